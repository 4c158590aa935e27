/*
 * Receives the result of an external sign-in started from the account details screen. An error is
 * shown in a dialog. A success clears the cached linked accounts, reloads the data, and may open
 * the email consent dialog.
 */
package accounts;

import android.os.Bundle;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import app.authorization.EmailConsentDialogController;
import auth.ExternalAuthProvider;

public class LoginCallback implements ExternalAuthProvider.PurchaseCallback {
    public final AccountDetailsController fragment;

    public LoginCallback(AccountDetailsController accountDetailController) {
        this.fragment = accountDetailController;
    }

    @Override
    public void onError(String str) {
        AppComponent2.current().getLibraryAdapter().createDialog(this.fragment.getActivity(), this.fragment.getStringOrNull(R.string.error_dialog_title), str).show();
    }

    @Override
    public void onSuccess(String str, boolean needsConsent) {
        this.fragment.socialAccounts = null;
        this.fragment.loadData();
        // The consent dialog is pushed on the controller's router with an empty bundle, and the
        // details controller becomes its listener.
        if (needsConsent) {
            ((EmailConsentDialogController) AppComponent2.current().getUserSettings().showEmailConsentDialog(this.fragment.getRouter(), new Bundle(), -1)).listener = this.fragment;
        }
    }
}

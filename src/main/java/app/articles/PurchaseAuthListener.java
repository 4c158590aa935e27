/*
 * Receives the outcome of an external purchase sign-in. Errors are shown in a dialog. On success,
 * a non-device account just closes the purchase screen, while a device account goes on to
 * authorize the current device for the product.
 */
package app.articles;

import android.app.Activity;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import nn.Intrinsics;
import app.auth.DeviceAuthorization;
import app.tasks.TaskCallback;
import app.navigation.Navigator2;
import auth.ExternalAuthProvider;
import app.di3.AppComponent2;
import articles.PurchaseFragment;

public final class PurchaseAuthListener implements ExternalAuthProvider.PurchaseCallback {
    public final Service host;
    public final String productId;
    public final PurchaseFragment result;

    public PurchaseAuthListener(Service service, PurchaseFragment purchaseFragment, String str) {
        host = service;
        this.result = purchaseFragment;
        this.productId = str;
    }

    @Override // auth.ExternalAuthProvider.PurchaseCallback
    public void onError(String str) {
        // No dialog is shown once the activity is gone, and a null message falls back to the
        // generic authorization error text.
        if (!this.result.isActivityGone()) {
            AppComponent2.current().getLibraryAdapter()
                    .createDialog(this.result.getActivity(), this.result.getString(R.string.error_dialog_title),
                    str == null ? this.result.getString(R.string.error_user_authorization) : str).show();
        }
    }

    @Override // auth.ExternalAuthProvider.PurchaseCallback
    public void onSuccess(String str, boolean z) {
        Intrinsics.e(str, "authKey");
        Service service = this.host;
        Intrinsics.c(service);
        if (!service.isDeviceAccount()) {
            this.result.finish();
            return;
        }
        Navigator2 navigator = AppComponent2.current().getUserSettings();
        Activity activity = this.result.getActivity();
        Intrinsics.c(activity);
        DeviceAuthorization authorization = navigator.createHost(activity);
        // The task callback gets the success flag and product id. Dismissing the authorization
        // dialog finishes the purchase screen through the purchase handler.
        authorization.listener = new TaskCallback(z, this.productId, this.result);
        authorization.dismissListener = new ProductPurchaseHandler(this.result, 1);
        authorization.authorizeCurrent(str, AppComponent2.current().appSettings.clientId, this.productId);
    }
}

/*
 * Listens to a dismissable dialog opened from account details. An error shows a long toast (1 is
 * Toast.LENGTH_LONG), a success refreshes the screen, and cancel and completion do nothing.
 */
package accounts;

import android.os.Bundle;
import android.widget.Toast;

import auth.DismissableDialogController;

public class ProgressCallback implements DismissableDialogController.DismissListener {
    public final AccountDetailsController fragment;

    public ProgressCallback(AccountDetailsController accountDetailController) {
        this.fragment = accountDetailController;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(String str) {
        Toast.makeText(this.fragment.getActivity(), str, 1).show();
    }

    @Override
    public void onSuccess(Bundle bundle) {
        this.fragment.refresh();
    }
}

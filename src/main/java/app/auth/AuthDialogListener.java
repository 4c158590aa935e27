package app.auth;

import android.content.DialogInterface;

import app.common.DialogController;

/**
 * Cancel button of the sign-in error dialogs: the pending request is dropped, the run ends and the
 * authorization's dismiss listener hears of it. kind tells the dialogs apart.
 */
public final class AuthDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DeviceAuthorization auth;

    public AuthDialogListener(DeviceAuthorization auth, int kind) {
        this.kind = kind;
        this.auth = auth;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        auth.cancelRequest();
        auth.onCancelled();
        auth.loading = false;
        DialogController.DismissListener dismissListener = auth.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}

/*
 * Routes a dialog's cancel event to one of two behaviours, picked by the constructor used. For an
 * ErrorDialog it dismisses once and notifies the dialog's dismiss listener. For a BaseController
 * it reports the cancelled progress dialog and then forwards to an optional wrapped listener.
 */
package app.common;

import android.content.DialogInterface;

import app.articles.BaseController;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final int kind;

    public final Object owner;
    public final Object target;

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Kind 1 (BaseController) takes the default branch, and the controller hears of the cancel
        // before the wrapped listener does.
        switch (kind) {
            default: {
                BaseController controller = (BaseController) owner;
                DialogInterface.OnCancelListener listener = (DialogInterface.OnCancelListener) target;
                controller.onProgressDialogCanceled();
                if (listener != null) {
                    listener.onCancel(dialogInterface);
                }
                break;
            }

            case 0: {
                DialogController dialog = (ErrorDialog) owner;
                MutableValue cancelled = (MutableValue) target;
                // The flag is shared with the dialog's buttons, so whichever of them fires first
                // acts and later calls do nothing.
                if (!(Boolean) cancelled.value) {
                    cancelled.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    DialogController.DismissListener dismissListener = dialog.dismissListener;
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                break;
            }
        }
    }

    public CancelDialogListener(ErrorDialog owner, MutableValue target) {
        kind = 0;
        this.owner = owner;
        this.target = target;
    }

    public CancelDialogListener(BaseController owner, DialogInterface.OnCancelListener target) {
        kind = 1;
        this.owner = owner;
        this.target = target;
    }
}

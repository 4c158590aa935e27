/*
 * Handles a click on an order update dialog by ending processing on IssueOrderHelper, acting at
 * most once per handled flag. Mode 0 acts only while the activity is not finishing and also clears
 * requesting. Any other mode dismisses and ends processing unconditionally.
 */
package app.common;

import android.content.DialogInterface;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final IssueOrderHelper orderHelper;
    public final MutableValue handled;

    public UpdateDialogClickListener(IssueOrderHelper order, MutableValue value, int mode) {
        this.mode = mode;
        this.orderHelper = order;
        this.handled = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.mode == 0) {
            IssueOrderHelper order = this.orderHelper;
            MutableValue value = this.handled;
            if (!(Boolean) value.value) {
                value.value = Boolean.TRUE;
                // The flag is already set here, so a click during finishing consumes it and leaves
                // the dialog open.
                if (!order.activity.isFinishing()) {
                    dialog.dismiss();
                    order.requesting = false;
                    order.notifyProcessingDone(false);
                }
            }
        } else {
            IssueOrderHelper order = this.orderHelper;
            MutableValue value = this.handled;
            if (!(Boolean) value.value) {
                value.value = Boolean.TRUE;
                dialog.dismiss();
                order.notifyProcessingDone(false);
            }
        }
    }
}

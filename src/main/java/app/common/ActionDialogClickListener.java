/*
 * Handles a click on an order dialog by driving IssueOrderHelper. Mode 0 clears the helper's
 * requesting flag and starts the order again. Mode 1 clears the flag and reports processing as
 * done. Any other mode reports done without checking the activity or touching the flag. The
 * handled MutableValue makes the listener act at most once, and listeners built with the same
 * MutableValue act at most once between them.
 */
package app.common;

import android.content.DialogInterface;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final IssueOrderHelper orderHelper;
    /**
     * Must hold a Boolean before the first click, because a null value fails on unboxing.
     */
    public final MutableValue handled;

    public ActionDialogClickListener(IssueOrderHelper order, MutableValue value, int mode) {
        this.mode = mode;
        this.orderHelper = order;
        this.handled = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                IssueOrderHelper order = this.orderHelper;
                MutableValue value = this.handled;
                // The flag is set before the finishing check, so a click while the activity is
                // closing uses up the flag but leaves the dialog open and the order untouched.
                if (!(Boolean) value.value) {
                    value.value = Boolean.TRUE;
                    if (!order.activity.isFinishing()) {
                        dialog.dismiss();
                        order.requesting = false;
                        order.startOrder();
                    }
                }
                break;
            case 1:
                IssueOrderHelper order2 = this.orderHelper;
                MutableValue value2 = this.handled;
                if (!(Boolean) value2.value) {
                    value2.value = Boolean.TRUE;
                    if (!order2.activity.isFinishing()) {
                        dialog.dismiss();
                        order2.requesting = false;
                        order2.notifyProcessingDone(false);
                    }
                }
                break;
            default:
                IssueOrderHelper order3 = this.orderHelper;
                MutableValue value3 = this.handled;
                if (!(Boolean) value3.value) {
                    value3.value = Boolean.TRUE;
                    dialog.dismiss();
                    order3.notifyProcessingDone(false);
                }
                break;
        }
    }
}

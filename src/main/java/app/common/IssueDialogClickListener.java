/*
 * Handles a click on the dialog that ends an issue order. Both modes mark the shared handled flag,
 * dismiss the dialog and report processing as done before telling the optional order listener the
 * outcome. Mode 0 reports success with the stored response, and any other mode reports failure
 * with it. Unlike the other order listeners, it neither checks whether the activity is finishing
 * nor clears requesting.
 */
package app.common;

import android.content.DialogInterface;

import com.evsanor.dravino.android.core.GetIssuesResponse;

public final class IssueDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final IssueOrderHelper orderHelper;
    public final MutableValue handled;
    /**
     * The response handed to the listener, in both modes.
     */
    public final GetIssuesResponse response;

    public IssueDialogClickListener(IssueOrderHelper order, MutableValue value, GetIssuesResponse response, int mode) {
        this.mode = mode;
        this.orderHelper = order;
        this.handled = value;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                IssueOrderHelper order = this.orderHelper;
                MutableValue value = this.handled;
                GetIssuesResponse response = this.response;
                // Only the first click on listeners that share this MutableValue gets through;
                // later clicks do nothing.
                if (!(Boolean) value.value) {
                    value.value = Boolean.TRUE;
                    dialog.dismiss();
                    order.notifyProcessingDone(false);
                    IssueOrderHelper.OrderListener orderListener = order.orderListener;
                    // Without a registered listener, the outcome is dropped after processing ends.
                    if (orderListener != null) {
                        orderListener.onOrderSuccess(response);
                    }
                }
                break;
            default:
                IssueOrderHelper order2 = this.orderHelper;
                MutableValue value2 = this.handled;
                GetIssuesResponse response2 = this.response;
                if (!(Boolean) value2.value) {
                    value2.value = Boolean.TRUE;
                    dialog.dismiss();
                    order2.notifyProcessingDone(false);
                    IssueOrderHelper.OrderListener orderListener2 = order2.orderListener;
                    if (orderListener2 != null) {
                        orderListener2.onOrderFailure(response2);
                    }
                }
                break;
        }
    }
}

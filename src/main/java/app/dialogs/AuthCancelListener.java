package app.dialogs;

import android.content.DialogInterface;

import app.common.IssueOrderHelper;
import app.common.MutableValue;

/**
 * Cancelling the authorization dialog of an issue order ends the order, unless one of its buttons
 * already acted: the shared handled flag lets only the first action through.
 */
public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final IssueOrderHelper orderHelper;
    public final MutableValue<Boolean> handled;

    public AuthCancelListener(IssueOrderHelper orderHelper, MutableValue<Boolean> handled) {
        this.orderHelper = orderHelper;
        this.handled = handled;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!handled.value) {
            handled.value = Boolean.TRUE;
            orderHelper.requesting = false;
            orderHelper.notifyProcessingDone(false);
        }
    }
}

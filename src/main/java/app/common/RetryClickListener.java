package app.common;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final IssueOrderHelper helper;
    public final MutableValue restore;

    public RetryClickListener(IssueOrderHelper helper, MutableValue restore) {
        this.helper = helper;
        this.restore = restore;
    }

    /**
     * Uses the same one-shot guard as the confirm listener. Only the first click dismisses the
     * dialog and retries the order.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!((Boolean) this.restore.value).booleanValue()) {
            this.restore.value = Boolean.valueOf(true);
            dialog.dismiss();
            this.helper.retryOrder();
        }
    }
}

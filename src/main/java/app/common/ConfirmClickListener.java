/*
 * Handles a press that abandons an order request: it dismisses the dialog, clears the helper's
 * requesting flag and reports an unsuccessful result to any processing listener.
 */
package app.common;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final IssueOrderHelper helper;
    public final MutableValue restore;

    public ConfirmClickListener(IssueOrderHelper helper, MutableValue restore) {
        this.helper = helper;
        this.restore = restore;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // restore is a one-shot flag holding a Boolean, so only the first press acts. It must
        // already hold a non-null Boolean, or unboxing throws.
        if (!((Boolean) this.restore.value).booleanValue()) {
            this.restore.value = Boolean.valueOf(true);
            dialog.dismiss();
            this.helper.requesting = false;
            if (this.helper.processingListener != null) {
                this.helper.processingListener.onProcessingDone(false);
                // Clearing the listener after the call means it hears about this request only
                // once.
                this.helper.processingListener = null;
            }
        }
    }
}

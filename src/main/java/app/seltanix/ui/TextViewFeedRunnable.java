/*
 * Runnable whose mode, fixed at construction, picks one action on the text feed view. Modes 0 and
 * 2 turn refreshing on, mode 1 shows an error result, and any other mode turns refreshing off.
 */
package app.seltanix.ui;

import app.common.Resource;

import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView;

public final class TextViewFeedRunnable implements Runnable {
    public final int mode;
    public final TextViewFeedView view;

    public TextViewFeedRunnable(TextViewFeedView textViewFeedView, int mode) {
        this.mode = mode;
        this.view = textViewFeedView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.setRefreshing(true);
                return;
            case 1:
                // The content is set to an error result with an empty message, not retryable.
                this.view.updateContent(new Resource.Error<>("", false, null, false, 12), null);
                return;
            case 2:
                this.view.setRefreshing(true);
                return;
            default:
                // Any mode other than 0, 1 or 2, negative values included, turns refreshing off.
                this.view.setRefreshing(false);
        }
    }
}

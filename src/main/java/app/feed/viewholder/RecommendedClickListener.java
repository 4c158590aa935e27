package app.feed.viewholder;

import android.view.View;

import app.seltanix.ui.FlowListener;

/**
 * The recommended card's button. Action 0 (no interests chosen yet) goes to the feed's empty-state
 * action; action 1 (interests chosen) opens the feed settings, where more are added.
 */
public final class RecommendedClickListener implements View.OnClickListener {
    public final FlowListener listener;
    public final int action;

    public RecommendedClickListener(FlowListener listener, int action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            listener.onSettingsClick();
        } else {
            listener.onEmptyStateClick();
        }
    }
}

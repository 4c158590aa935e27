/*
 * When a tablet search row leaves the window, removes the summary and title layout-change
 * listeners from their views so they stop running while the row is detached.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

public final class ArticleDetachListener implements View.OnAttachStateChangeListener {
    public final SearchTabletArticleViewHolder owner;

    public ArticleDetachListener(SearchTabletArticleViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        owner.summaryView.removeOnLayoutChangeListener(owner.descriptionLayoutListener);

        TextView titleView = owner.titleView;
        // Only the title view may be null here, so it is the only one checked.
        if (titleView != null) {
            titleView.removeOnLayoutChangeListener(owner.titleLayoutListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {}
}

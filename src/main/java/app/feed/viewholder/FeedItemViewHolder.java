package app.feed.viewholder;

import android.view.View;

import items.FeedItem;

/**
 * A feed row that can show any kind of feed item and releases its loads in recycle().
 */
public abstract class FeedItemViewHolder extends ArticleViewHolder<FeedItem> {

    public FeedItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Drops the image loads and subscriptions of the last bind.
     */
    public abstract void recycle();

    @Override
    public void unbind() {
        recycle();
    }
}

/*
 * Adds nothing to GroupArticlesViewHolder except passing it the row view and the article count 4.
 */
package app.feed.composite;

import android.view.View;

import app.viewholder.GroupArticlesViewHolder;

/**
 * A two-column composite of 4 articles.
 */
public final class TwoColumnFourArticlesLargeSmallViewHolder extends GroupArticlesViewHolder {
    public TwoColumnFourArticlesLargeSmallViewHolder(View view) {
        super(view, 4);
    }
}

/*
 * Adds nothing to GroupArticlesViewHolder except passing it the row view and the article count 3.
 */
package app.feed.composite;

import android.view.View;

import app.viewholder.GroupArticlesViewHolder;

/**
 * A two-column composite of 3 articles.
 */
public final class TwoColumnThreeArticlesViewHolder extends GroupArticlesViewHolder {
    public TwoColumnThreeArticlesViewHolder(View view) {
        super(view, 3);
    }
}

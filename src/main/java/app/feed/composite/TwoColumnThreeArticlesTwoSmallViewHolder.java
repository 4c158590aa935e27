/*
 * Only hands the row view and the article count 3 to GroupArticlesViewHolder; all other behaviour
 * is inherited.
 */
package app.feed.composite;

import android.view.View;

import app.viewholder.GroupArticlesViewHolder;

/**
 * A two-column composite of 3 articles.
 */
public final class TwoColumnThreeArticlesTwoSmallViewHolder extends GroupArticlesViewHolder {
    public TwoColumnThreeArticlesTwoSmallViewHolder(View view) {
        super(view, 3);
    }
}

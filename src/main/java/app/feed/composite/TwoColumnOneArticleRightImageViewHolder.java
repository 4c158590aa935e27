/*
 * Adds nothing to GroupArticlesViewHolder except handing it the row view and the article count 1.
 */
package app.feed.composite;

import android.view.View;

import app.viewholder.GroupArticlesViewHolder;

/**
 * A two-column composite of 1 article.
 */
public final class TwoColumnOneArticleRightImageViewHolder extends GroupArticlesViewHolder {
    public TwoColumnOneArticleRightImageViewHolder(View view) {
        super(view, 1);
    }
}

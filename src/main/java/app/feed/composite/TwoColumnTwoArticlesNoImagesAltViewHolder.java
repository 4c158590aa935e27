/*
 * Only hands the row view and the article count 2 to GroupArticlesViewHolder; all other behaviour
 * is inherited.
 */
package app.feed.composite;

import android.view.View;

import app.viewholder.GroupArticlesViewHolder;

/**
 * A two-column composite of 2 articles.
 */
public final class TwoColumnTwoArticlesNoImagesAltViewHolder extends GroupArticlesViewHolder {
    public TwoColumnTwoArticlesNoImagesAltViewHolder(View view) {
        super(view, 2);
    }
}

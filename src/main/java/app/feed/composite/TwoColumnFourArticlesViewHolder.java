/*
 * Only passes the row view and the article count 4 on to GroupArticlesViewHolder; nothing else is
 * added.
 */
package app.feed.composite;

import android.view.View;

import app.viewholder.GroupArticlesViewHolder;

/**
 * A two-column composite of 4 articles.
 */
public final class TwoColumnFourArticlesViewHolder extends GroupArticlesViewHolder {
    public TwoColumnFourArticlesViewHolder(View view) {
        super(view, 4);
    }
}

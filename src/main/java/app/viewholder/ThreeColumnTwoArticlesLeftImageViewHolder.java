/*
 * Uses slots article1 and article2 only; the group needs an item for each present slot.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 2 articles.
 */
public final class ThreeColumnTwoArticlesLeftImageViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnTwoArticlesLeftImageViewHolder(View view) {
        super(view, 2);
    }
}

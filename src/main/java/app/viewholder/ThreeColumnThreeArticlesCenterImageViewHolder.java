/*
 * Binds group items 0 to 2 into slots article1 to article3; the group needs an item for each slot
 * the layout has.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 3 articles.
 */
public final class ThreeColumnThreeArticlesCenterImageViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnThreeArticlesCenterImageViewHolder(View view) {
        super(view, 3);
    }
}

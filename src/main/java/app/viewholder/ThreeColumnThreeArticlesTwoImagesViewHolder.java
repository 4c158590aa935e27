/*
 * Uses slots article1 to article3; the group must hold an item for each of those slots the layout
 * has.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 3 articles.
 */
public final class ThreeColumnThreeArticlesTwoImagesViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnThreeArticlesTwoImagesViewHolder(View view) {
        super(view, 3);
    }
}

/*
 * Binds group items 0 to 3 into slots article1 to article4; item 0 takes the main-article binding.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 4 articles.
 */
public final class ThreeColumnFourArticlesTwoImagesViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnFourArticlesTwoImagesViewHolder(View view) {
        super(view, 4);
    }
}

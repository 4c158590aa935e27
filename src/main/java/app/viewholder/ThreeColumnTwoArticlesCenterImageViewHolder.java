/*
 * Binds group items 0 and 1 into article1 and article2; item 0 gets the main-article binding.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 2 articles.
 */
public final class ThreeColumnTwoArticlesCenterImageViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnTwoArticlesCenterImageViewHolder(View view) {
        super(view, 2);
    }
}

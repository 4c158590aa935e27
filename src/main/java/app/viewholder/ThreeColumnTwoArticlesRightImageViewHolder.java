/*
 * Binds group items 0 and 1 into article1 and article2, the first through the main-article
 * binding.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 2 articles.
 */
public final class ThreeColumnTwoArticlesRightImageViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnTwoArticlesRightImageViewHolder(View view) {
        super(view, 2);
    }
}

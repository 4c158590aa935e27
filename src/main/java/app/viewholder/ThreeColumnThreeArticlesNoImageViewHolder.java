/*
 * Binds group items 0 to 2 into slots article1 to article3; item 0 takes the main-article binding.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 3 articles.
 */
public final class ThreeColumnThreeArticlesNoImageViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnThreeArticlesNoImageViewHolder(View view) {
        super(view, 3);
    }
}

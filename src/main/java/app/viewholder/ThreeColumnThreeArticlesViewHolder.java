/*
 * Binds group items 0 to 2 into article1 to article3; slots beyond the third are never looked up.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 3 articles.
 */
public final class ThreeColumnThreeArticlesViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnThreeArticlesViewHolder(View view) {
        super(view, 3);
    }
}

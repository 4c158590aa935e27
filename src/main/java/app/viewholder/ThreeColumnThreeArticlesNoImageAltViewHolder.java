/*
 * Uses slots article1 to article3 only; a slot missing from the layout is skipped, and each
 * present slot reads its group item by index.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 3 articles.
 */
public final class ThreeColumnThreeArticlesNoImageAltViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnThreeArticlesNoImageAltViewHolder(View view) {
        super(view, 3);
    }
}

/*
 * Binds three group items into article1 to article3, the first through the main-article binding;
 * missing slots are skipped.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 3 articles.
 */
public final class ThreeColumnThreeArticlesNoImageFirstNoDescViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnThreeArticlesNoImageFirstNoDescViewHolder(View view) {
        super(view, 3);
    }
}

/*
 * Fills all six slots, article1 to article6, from group items 0 to 5; item 0 gets the main-article
 * binding.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 6 articles.
 */
public final class ThreeColumnSixArticlesViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnSixArticlesViewHolder(View view) {
        super(view, 6);
    }
}

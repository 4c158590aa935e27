/*
 * Binds two group items into article1 and article2; a slot missing from the layout is skipped.
 */
package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 2 articles.
 */
public final class ThreeColumnTwoArticlesNoImageViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnTwoArticlesNoImageViewHolder(View view) {
        super(view, 2);
    }
}

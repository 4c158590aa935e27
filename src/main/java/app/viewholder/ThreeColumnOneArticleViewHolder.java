package app.viewholder;

import android.view.View;

/**
 * A three-column composite of 1 article.
 */
public final class ThreeColumnOneArticleViewHolder extends GroupArticlesViewHolder {
    public ThreeColumnOneArticleViewHolder(View view) {
        super(view, 1);
    }
}

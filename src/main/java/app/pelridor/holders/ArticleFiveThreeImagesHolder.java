package app.pelridor.holders;

import android.view.View;

/**
 * Five articles, three of them with images.
 */
public final class ArticleFiveThreeImagesHolder extends ArticleGridHolder {

    public ArticleFiveThreeImagesHolder(View itemView) {
        super(itemView, 5, 5, false);
    }
}

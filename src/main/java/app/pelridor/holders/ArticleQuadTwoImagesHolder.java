package app.pelridor.holders;

import android.view.View;

/**
 * Four articles, two of them with images.
 */
public final class ArticleQuadTwoImagesHolder extends ArticleGridHolder {

    public ArticleQuadTwoImagesHolder(View itemView) {
        super(itemView, 4, 5, false);
    }
}

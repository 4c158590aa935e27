package app.pelridor.holders;

import android.view.View;

/**
 * Four articles, two of them with images, in the long layout.
 */
public final class ArticleQuadTwoImagesLongHolder extends ArticleGridHolder {

    public ArticleQuadTwoImagesLongHolder(View itemView) {
        super(itemView, 4, 5, false);
    }
}

package app.pelridor.holders;

import android.view.View;

/**
 * Four articles, each with its image.
 */
public final class ArticleQuadFourImagesHolder extends ArticleGridHolder {

    public ArticleQuadFourImagesHolder(View itemView) {
        super(itemView, 4, 5, false);
    }
}

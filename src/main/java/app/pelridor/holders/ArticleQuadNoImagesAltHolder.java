package app.pelridor.holders;

import android.view.View;

/**
 * Four articles without images, the alternative arrangement of the same layout.
 */
public final class ArticleQuadNoImagesAltHolder extends ArticleGridHolder {

    public ArticleQuadNoImagesAltHolder(View itemView) {
        super(itemView, 4, 5, false);
    }
}

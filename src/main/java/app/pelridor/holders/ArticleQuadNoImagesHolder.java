/*
 * Binds four slots, each a full preview with five summary lines.
 */
package app.pelridor.holders;

import android.view.View;

/**
 * Four articles without images.
 */
public final class ArticleQuadNoImagesHolder extends ArticleGridHolder {

    public ArticleQuadNoImagesHolder(View itemView) {
        super(itemView, 4, 5, false);
    }
}

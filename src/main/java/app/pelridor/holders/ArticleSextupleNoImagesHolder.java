/*
 * Binds six slots, each a full preview with five summary lines.
 */
package app.pelridor.holders;

import android.view.View;

/**
 * Six articles without images.
 */
public final class ArticleSextupleNoImagesHolder extends ArticleGridHolder {

    public ArticleSextupleNoImagesHolder(View itemView) {
        super(itemView, 6, 5, false);
    }
}

/*
 * Binds three slots: the first a nine-line preview, the other two compact.
 */
package app.pelridor.holders;

import android.view.View;

/**
 * Three articles without images.
 */
public final class ArticleTripleNoImageHolder extends ArticleGridHolder {

    public ArticleTripleNoImageHolder(View itemView) {
        super(itemView, 3, 9, true);
    }
}

package app.pelridor.holders;

import android.view.View;

/**
 * Three articles without images, in two columns.
 */
public final class ArticleTripleNoImageTwoColumnHolder extends ArticleGridHolder {

    public ArticleTripleNoImageTwoColumnHolder(View itemView) {
        super(itemView, 3, 9, true);
    }
}

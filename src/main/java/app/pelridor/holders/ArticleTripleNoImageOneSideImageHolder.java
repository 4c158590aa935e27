package app.pelridor.holders;

import android.view.View;

/**
 * Three articles without a lead image, one side article with its image.
 */
public final class ArticleTripleNoImageOneSideImageHolder extends ArticleGridHolder {

    public ArticleTripleNoImageOneSideImageHolder(View itemView) {
        super(itemView, 3, 9, true);
    }
}

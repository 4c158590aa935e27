package app.pelridor.holders;

import android.view.View;

/**
 * Three articles without a lead image, both side articles with their images.
 */
public final class ArticleTripleNoImageTwoSideImageHolder extends ArticleGridHolder {

    public ArticleTripleNoImageTwoSideImageHolder(View itemView) {
        super(itemView, 3, 9, true);
    }
}

package app.pelridor.holders;

import android.view.View;

/**
 * Three articles: the first in the centre, the other two at its sides.
 */
public final class ArticleTripleCenterTwoSideHolder extends ArticleGridHolder {

    public ArticleTripleCenterTwoSideHolder(View itemView) {
        super(itemView, 3, 9, true);
    }
}

package app.pelridor.holders;

import android.view.View;

/**
 * Three articles in one row: the first in the centre, the other two at its sides.
 */
public final class ArticleTripleCenterTwoSideOneRowHolder extends ArticleGridHolder {

    public ArticleTripleCenterTwoSideOneRowHolder(View itemView) {
        super(itemView, 3, 9, true);
    }
}

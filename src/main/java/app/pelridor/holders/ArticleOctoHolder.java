package app.pelridor.holders;

import android.view.View;

/**
 * Eight articles, each with its image.
 */
public final class ArticleOctoHolder extends ArticleGridHolder {

    public ArticleOctoHolder(View itemView) {
        super(itemView, 8, 5, false);
    }
}

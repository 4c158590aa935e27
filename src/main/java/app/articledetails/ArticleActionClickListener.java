/*
 * Routes a click to one of two actions on an ArticleDetailsView, chosen by the kind given at
 * construction: kind 0 opens the source link of the bound item, and every other kind opens the
 * image gallery for it. The view and the item are fixed for each listener instance.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

import app.article.model.Article2;
import app.article.model.PlaceholderArticle;

import java.util.Objects;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleDetailsView details;
    public final Article2 item;

    public ArticleActionClickListener(ArticleDetailsView articleDetailsView, Article2 article2, int n) {
        this.kind = n;
        this.details = articleDetailsView;
        this.item = article2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ArticleDetailsView articleDetailsView = this.details;
                Article2 article2 = this.item;
                ColorDrawable drawable = ArticleDetailsView.SCRIM_DRAWABLE;
                // A listener built with a null view fails here with NullPointerException, before
                // the link is opened.
                Objects.requireNonNull(articleDetailsView);
                // For kind 0 the item must be a PlaceholderArticle, or this cast throws
                // ClassCastException.
                articleDetailsView.openLink(((PlaceholderArticle)article2).source);
                return;
            }
            default: {
                ArticleDetailsView articleDetailsView = this.details;
                Article2 article2 = this.item;
                ColorDrawable drawable = ArticleDetailsView.SCRIM_DRAWABLE;
                articleDetailsView.showImageGallery(article2);
                return;
            }
        }
    }
}

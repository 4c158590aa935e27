/*
 * Forwards tools-block callbacks to the presenter it was built with: share goes to
 * bookmarkArticle, note to the options dialog, info to onBookmark, anchoring to openArticle, and
 * dismissal back to the flow controller. Each callback reads getCurrentArticle, so it throws when
 * no article is bound.
 */
package app.articledetails;

import android.view.View;

import app.article.model.Article;
import com.evsanor.dravino.android.reading.seltanix.ArticleActions;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleToolsCallbacks implements ArticleToolsBlock.Listener {

    public final ArticleDetailsPresenter presenter;

    public ArticleToolsCallbacks(ArticleDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onShareClicked() {
        app.article.ArticleActions.bookmarkArticle(presenter.viewController.getActivity(),
                presenter.service,
                presenter.getCurrentArticle());
    }

    @Override
    public void onNoteClicked() {
        presenter.onArticleOptions(presenter.getCurrentArticle());
    }

    @Override
    public void onInfoClicked() {
        presenter.onBookmark(presenter.getCurrentArticle());
    }

    @Override
    public void onToolsAnchored(View anchor) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        Article article = this.presenter.getCurrentArticle();
        // Coordinates round to the nearest int, so 12.5 gives 13 and 12.4 gives 12. NaN is
        // rejected, since Math.round would turn it into 0.
        float x = anchor.getX();
        if (Float.isNaN(x)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        int roundedX = Math.round(x);
        float y = anchor.getY();
        if (Float.isNaN(y)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        this.presenter.openArticle(article, roundedX, Math.round(y), anchor, false);
    }

    @Override
    public void onDismissed() {
        Article article = presenter.getCurrentArticle();
        ArticleActions flowController = presenter.flowController;
        // Without a flow controller the dismissal is dropped.
        if (flowController != null) {
            flowController.openArticle(article);
        }
    }
}

/*
 * Routes article action callbacks from ArticleActions to an ArticleDetailsPresenter. It reads the
 * current ArticleDetailsView through the presenter's viewProvider, which may return null. Opening
 * an article prints it, and clicking one shows the translation dialog. Annotation, close, menu and
 * popup callbacks do nothing.
 */
package app.articledetails;

import android.view.View;

import app.article.model.Article;

import com.evsanor.dravino.android.reading.seltanix.ArticleActions;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import opinion.Opinion;

public final class ArticleFlowListener implements ArticleActions.ArticleActionListener {
    public final ArticleDetailsPresenter host;

    public ArticleFlowListener(ArticleDetailsPresenter host) {
        super();
        this.host = host;
    }

    @Override
    public void onAnnotationSelected(Opinion annotation) {
    }

    @Override
    public void onArticleClosed(Article article) {
    }

    @Override
    public void onArticleOpened(Article article) {
        // Opening an article starts printing rather than navigation.
        host.onPrint(article);
    }

    @Override
    public void onArticleClicked(Article article, View externalActionsView) {
        // The external actions view is ignored; only the article reaches the translation dialog.
        host.showTranslationDialog(article);
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        ArticleDetailsView view = host.viewProvider.invoke();
        ArticleHtmlController.ViewMode mode;
        if (view == null) {
            mode = null;
        } else {
            mode = view.getMode();
        }
        // A missing view or a null mode both yield ViewMode.None, so callers never get null.
        return mode == null ? ArticleHtmlController.ViewMode.None : mode;
    }

    // Rebinds the current view with its own state.
    @Override
    public void onLinkClicked(String link, int position) {
        ArticleDetailsView view = host.viewProvider.invoke();
        if (view != null) {
            // The link and position are not used; the effect is a full rebind that keeps the
            // current article, service, issue, image, mode and translation language.
            view.bindArticle(view.article, view.service, view.issueId, view.defaultImage, view.mode, view.translationLanguage);
        }
    }

    @Override
    public void onMenuOpened(androidx.appcompat.widget.Toolbar menu) {
    }

    // Returns the stored state, or a new one when none is stored.
    @Override
    public Object saveState() {
        ArticleDetailsPresenter presenter = host;
        Object state = presenter.state;
        return state == null ? presenter.createState() : state;
    }

    @Override
    public void onPopupShown(androidx.appcompat.widget.Toolbar anchor) {
    }
}

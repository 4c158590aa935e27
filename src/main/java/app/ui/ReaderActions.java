/*
 * Relays reading events from an article view back to the NewspaperView that owns it, keeping the
 * article and page number it was created for. Most callbacks forward straight to NewspaperView
 * methods. onDismiss clears reading state and undoes the article highlight. onRefresh reopens the
 * issue in the search controller at that article or page. onArticleViewClicked shows the article
 * either in the native view or in a separate ArticleViewer dialog.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import app.article.model.Article;
import articleview.ArticleView;
import articleview.ReadingListenerAdapter;
import bookmarks.ArticleViewer;
import app.callback.DispatchCallback;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import opinion.Opinion;

/**
 * Reading listener for the {@link NewspaperView}.
 */
public class ReaderActions extends ReadingListenerAdapter
{
    public final NewspaperView view;
    public final int page;
    public final Article article;

    public ReaderActions(NewspaperView view, Article article, int page)
    {
        this.view = view;
        this.article = article;
        this.page = page;
    }

    @Override
    public void onTextSelected(final String articleDocId, final int textSelectionMode)
    {
        view.updateCommentsCount(articleDocId, textSelectionMode, false);
    }

    @Override
    public void onQuery(final String language, final String articleDocId)
    {
        NewspaperView.updateBookmark(view, language, articleDocId, true);
    }

    @Override
    public void onDismiss()
    {
        view.readingMap.clear();
        // Uses the article captured at construction, so the highlight turned off is the one this
        // listener was created for.
        view.renderView.setHighlightCurrentArticle(false, article);

        // Toolbars are hidden only when singleTapZoom is on; otherwise their visibility is left as
        // is.
        if (view.settings.singleTapZoom)
        {
            view.setToolbarsVisible(false);
        }
        // Nulling the field after removal lets a later dismiss skip the marker.
        if (view.touchMarker != null)
        {
            view.windowContainer.removeView(view.touchMarker);
            view.touchMarker = null;
        }
    }

    @Override
    public void onRefresh()
    {
        // view.issue must be non-null here, since its title, ids and service name are read without
        // a check.
        final Bundle args = view.newspaperNavigator.createIssueBundle(view.issue.getTitle(), view.issue.getCid(),
                view.issue.getCatalogId(), view.issue.getServiceName(), true);
        // Exactly one position key is set: the article's primary name when an article exists, or
        // the page under issue_page when article is null.
        if (article != null)
        {
            args.putString("issue_article_id", article.getPrimaryName());
        }
        else
        {
            args.putInt("issue_page", page);
        }

        view.showSystemToolbar(true);
        view.articleNavigator.openArticleCatalog(view, CatalogItem.fromMyLibrary(view.issue));
        view.newspaperNavigator.pushSearchController(view.router, args, 3);
    }

    @Override
    public void onArticleLoaded(Article article)
    {
        view.openArticle(article);
    }

    @Override
    public void onArticleViewClicked(Article article, View clickTarget)
    {
        view.dismissPopup(view.actionDialog);
        ArticleView articleView = view.pelriDorView;
        // A NativePelriDor shows the article in text mode in place and brings back the system
        // toolbar. Any other view type, or a null one, opens a new ArticleViewer in PelriDor mode,
        // whose DispatchCallback receives the newspaper view and article.
        if (articleView instanceof NativePelriDor)
        {
            articleView.showArticle(article, ArticleHtmlController.ViewMode.TextView);
            view.pelriDorView.bindArticleView(article, clickTarget);
            view.showSystemToolbar(true);
        }
        else
        {
            final ArticleViewer dialog = new ArticleViewer(view.windowContent.getContext(), null);
            dialog.article = article;
            dialog.viewMode = ArticleHtmlController.ViewMode.PelriDor;
            dialog.issue = view.issue;
            dialog.callback = new DispatchCallback(view, article);
            dialog.show();
        }
    }

    @Override
    public void onOpinionPosted(Opinion opinion)
    {
        if (view.pelriDorView != null)
        {
            view.pelriDorView.showOpinion(opinion);
        }
    }

    @Override
    public void onArticleRemoved(Article article)
    {
        view.openArticle(article);
    }

    @Override
    public void onToolbarDetached(androidx.appcompat.widget.Toolbar oldToolbar)
    {
        // This expects pelriDorView to be set. Auto-hide is turned off before the toolbars are
        // shown.
        view.pelriDorView.setActionBar(oldToolbar);
        view.autoHideEnabled = false;
        view.setToolbarsVisible(true);
    }

    @Override
    public void onBackPressed()
    {
        view.loadArticles();
    }
}

/*
 * Handles article actions raised from the search results article list. Opening an article turns
 * its issue id into newspaper info and hands it to the library helpers to load and open. Clicking
 * an article shows it in an article viewer in search mode, and clicking a link finds the matching
 * article row in the adapter and redraws it. The remaining callbacks do nothing, and no state is
 * saved.
 */
package app.publications.binding;

import android.view.View;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView;
import com.evsanor.dravino.android.reading.seltanix.ArticleActions;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.article.TaggedCallback;
import app.article.model.Article;
import app.article.model.IssueInfo;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import app.navigation.Navigator2.ContextRouters;
import items.ArticleItem;
import items.FeedItem;
import items.ArticleViewItem;
import items.ViewItem;
import app.ui.ReaderBaseActivity;
import bookmarks.ArticleViewer;
import kotlin.jvm.internal.Intrinsics;
import opinion.Opinion;

import java.util.Iterator;
import java.util.List;

public final class SearchResultsActionListener implements ArticleActions.ArticleActionListener {
    public final SearchResultsArticlesView articlesView;

    public SearchResultsActionListener(SearchResultsArticlesView searchResultsArticlesView) {
        this.articlesView = searchResultsArticlesView;
    }

    @Override
    public void onArticleOpened(Article article) {
        // A null article is ignored.
        if (article == null) {
            return;
        }
        IssueInfo issueInfo = article.issueInfo;
        // The article must carry issue info; a missing one fails here, before any parsing.
        Intrinsics.checkNotNull(issueInfo);
        NewspaperInfo newsPaperInfo = NewspaperInfo.parse(issueInfo.getIssueId());
        // The parsed edition is replaced with the article's title or name.
        newsPaperInfo.edition = article.getTitleOrName();
        // The cast requires that the view's context resolves to a ReaderBaseActivity.
        ReaderBaseActivity activity = (ReaderBaseActivity) ContextRouters.findActivity(this.articlesView.getContext());
        IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newsPaperInfo);
        options.openImmediately = true;
        options.forceDownload = true;
        // No completion callback is passed to the loader.
        MyLibraryUtils.loadThenOpen(activity, options, null);
    }

    @Override
    public void onLinkClicked(String articleId, int i) {
        SearchResultsArticlesAdapter adapter;
        // A missing id or a view without an adapter makes the click a no-op.
        if (articleId == null || (adapter = this.articlesView.adapter) == null) {
            return;
        }
        Intrinsics.checkNotNullParameter(articleId, "articleId");
        List<ViewItem> data = adapter.data;
        Intrinsics.checkNotNullExpressionValue(data, "data");
        Iterator<ViewItem> iterator = data.iterator();
        int index = 0;
        // Position of the first article item with the given id, or -1.
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            ViewItem item = iterator.next();
            FeedItem feed = item.feedItem;
            // Only article rows whose feed item is an ArticleItem are compared, matching the
            // article's display name against the id.
            if (item instanceof ArticleViewItem && feed instanceof ArticleItem
                    && Intrinsics.areEqual(((ArticleItem) feed).article.getDisplayName(), articleId)) {
                break;
            }
            // Every row is counted, including non-article rows, so the index stays equal to the
            // adapter position; a header row followed by the match gives index 1.
            index++;
        }
        // When no row matches, the index is -1 and nothing is redrawn.
        if (index >= 0 && index < adapter.data.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        // The article controls are always told they run in search mode.
        return ArticleHtmlController.ViewMode.Search;
    }

    @Override
    public void onArticleClicked(Article article, View view) {
        // A new viewer is created on each click, with null as its second argument.
        ArticleViewer articleViewer = new ArticleViewer(this.articlesView.getContext(),
                null);
        articleViewer.article = article;
        articleViewer.viewMode = ArticleHtmlController.ViewMode.Search;
        SearchResultsArticlesView view1 = this.articlesView;
        // The callback is tagged with the list view and the clicked article; the clicked row's
        // view is not used.
        articleViewer.callback = new TaggedCallback(view1, article);
        articleViewer.show();
    }

    @Override
    public void onAnnotationSelected(Opinion opinionTab) {
    }

    @Override
    public void onMenuOpened(androidx.appcompat.widget.Toolbar popupMenu) {
    }

    /**
     * Returns null, so there is no state for the caller to restore.
     */
    @Override
    public Object saveState() {
        return null;
    }

    @Override
    public void onPopupShown(androidx.appcompat.widget.Toolbar popupMenu) {
    }

    @Override
    public void onArticleClosed(Article article) {
    }
}

/*
 * Forwards every FlowListener callback, including those inherited from
 * TextActionPanel.TextActionHandler, to a single wrapped listener with its arguments unchanged.
 * Neither the class nor its methods are final, so a subclass can override just the callbacks it
 * handles and keep forwarding for the rest. The delegate adds no state or logic of its own beyond
 * the wrapped listener.
 */
package app.seltanix.ui;

import android.view.View;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import app.article.model.Article;
import app.article.model.Article2;
import app.catalog3.Category;
import comments.Comment;
import comments.CommentsTarget;
import opinion.Opinion;

import java.util.List;

public class FlowListenerDelegate implements FlowListener {
    /**
     * Fixed for the life of the delegate. Every call lands on this listener.
     */
    public final FlowListener listener;

    /**
     * The wrapped listener is stored as given. Each later callback depends on it, so it must be a
     * usable FlowListener for as long as this delegate is in use.
     */
    public FlowListenerDelegate(FlowListener listener) {
        nn.h_2.e((Object)listener, "listener");
        this.listener = listener;
    }

    @Override
    public void openArticleInfo(Article article, Comment comment) {
        this.listener.openArticleInfo(article, comment);
    }

    @Override
    public void showItemMenu(CommentsTarget target, View anchor) {
        this.listener.showItemMenu(target, anchor);
    }

    @Override
    public void onSettingsClick() {
        this.listener.onSettingsClick();
    }

    @Override
    public void onNewspaperClicked(NewspaperInfo newspaperInfo, boolean isMainAction) {
        this.listener.onNewspaperClicked(newspaperInfo, isMainAction);
    }

    @Override
    public void onCollectionChanged(Opinion opinion) {
        this.listener.onCollectionChanged(opinion);
    }

    @Override
    public void onBackClick() {
        this.listener.onBackClick();
    }

    @Override
    public void onArticleClick(Article article) {
        this.listener.onArticleClick(article);
    }

    @Override
    public void onArticleMenuClick(Article article, View anchor) {
        this.listener.onArticleMenuClick(article, anchor);
    }

    @Override
    public void onSectionClick(HomeFeedSection homeFeedSection) {
        this.listener.onSectionClick(homeFeedSection);
    }

    @Override
    public void onQueryChanged(String query) {
        this.listener.onQueryChanged(query);
    }

    @Override
    public void onRefresh() {
        this.listener.onRefresh();
    }

    @Override
    public void onArticleBookmarkToggle(Article article, Article2 fragment) {
        this.listener.onArticleBookmarkToggle(article, fragment);
    }

    /**
     * Not declared in FlowListener itself. The override comes from
     * TextActionPanel.TextActionHandler, which FlowListener extends.
     */
    @Override
    public void onFilterChanged(String filter) {
        this.listener.onFilterChanged(filter);
    }

    @Override
    public void onEmptyStateClick() {
        this.listener.onEmptyStateClick();
    }

    @Override
    public void onCollectionsLoaded(String title, List<Collection> collections, Collection collection) {
        this.listener.onCollectionsLoaded(title, collections, collection);
    }

    @Override
    public void onArticleOptionsClick(Article article, View anchor) {
        this.listener.onArticleOptionsClick(article, anchor);
    }

    @Override
    public void onPageSelected(Category category) {
        this.listener.onPageSelected(category);
    }

    @Override
    public void onFlowDismissed() {
        this.listener.onFlowDismissed();
    }

    @Override
    public void onArticleOpened(Article article) {
        this.listener.onArticleOpened(article);
    }

    /**
     * Passes the reporting view along with the article, so the wrapped listener can tell which
     * list shown the article.
     */
    @Override
    public void setLastArticleDisplayed(FlowBlockListView dataProviderView, Article article) {
        this.listener.setLastArticleDisplayed(dataProviderView, article);
    }

    /**
     * The share URL string goes through unchanged. The delegate does not build or check it.
     */
    @Override
    public void onArticleShare(Article article, String externalShareUrl) {
        this.listener.onArticleShare(article, externalShareUrl);
    }

    @Override
    public void onLoadMore() {
        this.listener.onLoadMore();
    }

    @Override
    public void onRetryLoad() {
        this.listener.onRetryLoad();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        this.listener.onLoadingChanged(isLoading);
    }

    @Override
    public void onAuthorClick(String channelId) {
        this.listener.onAuthorClick(channelId);
    }

    /**
     * The comment id is passed on as is. Scrolling to that comment, or not, is left to the wrapped
     * listener.
     */
    @Override
    public void onCommentsClick(Article article, String commentId) {
        this.listener.onCommentsClick(article, commentId);
    }

    /**
     * The issue menu model and its anchor view go straight through, like the other forwarding
     * methods.
     */
    @Override
    public void onIssueMenuClick(qi.IssueMenuModel model, View anchor) {
        this.listener.onIssueMenuClick(model, anchor);
    }
}

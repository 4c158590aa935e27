/*
 * Declares the callbacks through which reading-flow screens report user actions, page and query
 * changes, and loading state. Because it extends TextActionPanel.TextActionHandler, implementers
 * also take that handler's callbacks. FlowListenerDelegate implements all of them by forwarding to
 * a wrapped FlowListener, and ArticleActionListener extends this interface with section-typed
 * article callbacks.
 */
package app.seltanix.ui;

import android.view.View;

import app.article.model.Article;
import app.article.model.Article2;
import app.catalog3.Category;
import comments.Comment;
import comments.CommentsTarget;
import app.dialogs.TextActionPanel;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import opinion.Opinion;

import java.util.List;

/**
 * Parameters are named v1, v2 and so on. FlowListenerDelegate gives them readable names such as
 * anchor, channelId and commentId.
 */
public interface FlowListener extends TextActionPanel.TextActionHandler {
    void onArticleBookmarkToggle(Article v1, Article2 v2);

    void onArticleClick(Article v1);

    void onArticleMenuClick(Article v1, View v2);

    void onArticleOptionsClick(Article v1, View v2);

    void onArticleOpened(Article v1);

    void onArticleShare(Article v1, String v2);

    /**
     * The author's channel id.
     */
    void onAuthorClick(String v1);

    void onBackClick();

    void onCollectionChanged(Opinion v1);

    void onCollectionsLoaded(String v1, List<Collection> v2, Collection v3);

    /**
     * Opens the article's comments, scrolled to the comment with the given id when there is one.
     */
    void onCommentsClick(Article v1, String v2);

    void onEmptyStateClick();

    void onFlowDismissed();

    void onIssueMenuClick(qi.IssueMenuModel v1, View v2);

    void onLoadMore();

    /**
     * Takes the new loading flag, which FlowListenerDelegate passes through as isLoading.
     */
    void onLoadingChanged(boolean v1);

    void onNewspaperClicked(NewspaperInfo v1, boolean v2);

    void onPageSelected(Category v1);

    void onQueryChanged(String v1);

    void onRefresh();

    void onRetryLoad();

    void onSectionClick(HomeFeedSection v1);

    void onSettingsClick();

    void openArticleInfo(Article v1, Comment v2);

    void setLastArticleDisplayed(FlowBlockListView v1, Article v2);

    void showItemMenu(CommentsTarget v1, View v2);
}

/*
 * Gives every reading-view callback an empty default body, so a listener passed to
 * ArticleActionsView.setListener overrides only the events it needs and ignores the rest. The
 * callbacks cover the article's life (opened, loaded, closed, removed, hidden), sharing, comment
 * counts and bookmarks, attaching and detaching the toolbar, searching, and requests to show the
 * text view, an opinion or a user profile.
 */
package articleview;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import app.search.ArticleSearchQuery;

import app.article.model.Article;
import opinion.Opinion;

public class ReadingListenerAdapter {

    public void onDismiss() {
    }

    public void onPageChanged() {
    }

    public void onTextSelected(final String text, final int pageNo) {
    }

    public void onQuery(String text, String name) {
    }

    public void onOpinionPosted(final Opinion opinion) {
    }

    public void onArticleOpened(Article text) {
    }

    public void onBackPressed() {

    }

    public void onRefresh() {
    }

    public void onArticleClosed(Article item) {
    }

    public void onArticleShared(Article item) {
    }

    public void onArticleLoaded(Article text) {
    }

    public void onToolbarAttached(Toolbar toolbar) {

    }

    public void onToolbarDetached(Toolbar toolbar) {
    }

    public void onArticleViewClicked(Article text, View v) {
    }

    public void onArticleRemoved(Article article) {
    }

    public void onArticleHidden(Article article) {
    }

    public void onListen() {
    }

    public void onCommentsCountChanged(String articleId, Integer count) {
    }

    /**
     * The article was bookmarked (bookmarkId) or its bookmark removed (null).
     */
    public void onBookmarkChanged(String articleId, String bookmarkId) {
    }

    public void showTextView(Article article) {
    }

    public void showOpinion(Opinion opinion) {
    }

    public void showUserProfile(ArticleSearchQuery profile) {
    }

    public void onSearch(ArticleSearchQuery search) {
    }
}

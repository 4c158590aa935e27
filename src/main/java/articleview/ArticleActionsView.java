/*
 * Declares the article actions menu: it shows an article's actions or its sharing options, reports
 * events to a ReadingListenerAdapter, and exposes the ActionsConfig that decides which actions it
 * offers.
 */
package articleview;

import android.content.Intent;
import android.view.View;

import app.article.model.Article;
import comments.CommentsTarget;

public interface ArticleActionsView {
    void showArticleAction(Article article, final CommentsTarget target, int position, int top, final String translateFromLanguage, final int highlightIndex);

    void showTitle(String name);

    void close();

    void setFlags(boolean p, boolean s);

    ActionsConfig getActionsConfig();

    void showSharing(final int pageNo, final int articleId, final String articleUrl, final int top, final boolean isFullArticle, final boolean isPage, boolean isRestrictedContent);

    void addView(View view);

    void showComment(Article article, String text);

    void dismissMenu();

    void setListener(final ReadingListenerAdapter listener);

    void onActivityResult(int REQ_ADD_COMMENT, int resultCode, Intent data);
}

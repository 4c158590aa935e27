/*
 * Callback contract for receiving a single Article.
 */
package app.feed;

import app.article.model.Article;

public interface ArticleListener {
    void onArticle(Article article);
}

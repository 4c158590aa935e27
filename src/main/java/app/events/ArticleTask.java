package app.events;

import app.article.model.Article;

/**
 * Posted on the EventBus when an article's own state changed (opened, its collections updated);
 * screens that show the article react to it.
 */
public final class ArticleTask {
    public final Article article;

    public ArticleTask(Article article) {
        this.article = article;
    }
}

package app.events;

import app.article.model.Article;

/**
 * Posted on the EventBus when an article's bookmark collections (selectedIds) have changed.
 */
public final class ArticleUpdatedEvent {
    public final Article article;

    public ArticleUpdatedEvent(Article article) {
        this.article = article;
    }
}

package handlers;

import app.article.model.Article;
import app.events.ArticleUpdatedEvent;
import app.rx.EventBus;
import io.reactivex.functions.Consumer;

/**
 * Handed the answer of a network fetch of the article: the views showing the article are told
 * that it changed (ArticleUpdatedEvent on the EventBus). Every kind does the same.
 */
public final class ArticleHandler implements Consumer<Object> {
    public final Article article;
    public final int kind;

    public ArticleHandler(Article article, int kind) {
        this.article = article;
        this.kind = kind;
    }

    @Override
    public void accept(Object fetched) {
        EventBus.instance.post(new ArticleUpdatedEvent(article));
    }
}

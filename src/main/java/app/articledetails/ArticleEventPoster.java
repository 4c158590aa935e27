/*
 * A Function0 that, when invoked, puts an ArticleTask for its article on the EventBus dispatcher
 * and returns Unit. onBookmark passes one to trackArticleOpen.
 */
package app.articledetails;

import app.article.model.Article;
import app.rx.EventBus;
import app.events.ArticleTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArticleEventPoster extends Lambda implements Function0 {
    public final Article article;

    public ArticleEventPoster(Article article) {
        super(0);
        this.article = article;
    }

    @Override
    public Object invoke() {
        EventBus eventBus = EventBus.INSTANCE;
        ArticleTask task = new ArticleTask(article);
        eventBus.dispatcher.onNext(task);
        return Unit.INSTANCE;
    }
}

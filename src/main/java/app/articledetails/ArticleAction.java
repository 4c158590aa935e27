/*
 * Posts an ArticleTask wrapping the held article to the shared EventBus subject each time it is
 * invoked, as a no-argument function that returns null.
 */
package app.articledetails;

import app.article.model.Article;
import app.rx.EventBus;

import app.events.ArticleTask;

public final class ArticleAction implements kotlin.jvm.functions.Function0 {
    public final Article article;

    public ArticleAction(Article article) {
        this.article = article;
    }

    @Override
    public final Object invoke() {
        Article article = this.article;
        EventBus eventBus = EventBus.instance;
        ArticleTask task = new ArticleTask(article);
        eventBus.subject.onNext(task);
        return null;
    }
}

package app.article;

import io.reactivex.Observable;
import app.article.model.Article;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The articles opened for reading in this run, by their full id (getPrimaryName). markAsRead
 * records the article and hands it on to the subscriber.
 */
public final class ReadingHistory {
    private final Set<String> readIds = Collections.synchronizedSet(new HashSet<String>());

    public Observable<Article> markAsRead(Article article) {
        readIds.add(article.getPrimaryName());
        return Observable.just(article);
    }
}

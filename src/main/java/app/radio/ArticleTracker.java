/*
 * One shared INSTANCE adds each completed article's key to a set under its own lock, then emits
 * the article on a serialized PublishSubject outside that lock. PagePosition filters that subject
 * for its shown article, and only subscribers present at the time see the emission.
 */
package app.radio;

import java.util.HashSet;
import java.util.Set;

import app.radio.model.Article;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Remembers the articles the radio read to their end, and tells the sources when one is.
 */
public final class ArticleTracker {
    public static final ArticleTracker INSTANCE = new ArticleTracker();

    public final Set<String> completed = new HashSet<>();
    public final Subject<Article> completions = PublishSubject.<Article>create().toSerialized();

    public synchronized boolean isCompleted(Article article) {
        return article != null && completed.contains(keyOf(article));
    }

    public void markCompleted(Article article) {
        synchronized (this) {
            completed.add(keyOf(article));
        }
        completions.onNext(article);
    }

    /**
     * An article with no id is keyed by its identity hash, so it is matched through that object
     * rather than by its content.
     */
    private static String keyOf(Article article) {
        return article.id != null ? article.id : String.valueOf(System.identityHashCode(article));
    }
}

/*
 * Callable for ArticleSourceFeedProvider's path without a language; it returns the source's own
 * loaded articles for mapping into feed items.
 */
package app.feed;

import java.util.concurrent.Callable;

public class SourceArticlesCallable implements Callable {

    public final ArticleSourceFeedProvider owner;

    public SourceArticlesCallable(ArticleSourceFeedProvider owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        return owner.source.loadArticles();
    }
}

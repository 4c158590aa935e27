/*
 * Builds a feed from the articles of one document source. With a language set, the article ids are
 * requested in pages through the source's service and the zipped page results are flattened by
 * ArticleListMapper. Without a language, SourceArticlesCallable has the source load its articles
 * itself. Either list is turned into feed items with a header for each page name, and repeated
 * titles are dropped within a page. The loaded flag marks the load as done for isFinished until
 * reset clears it.
 */
package app.feed;

import android.text.TextUtils;

import app.publication.tasks.ArticleTasks;
import com.evsanor.dravino.android.core.Service;
import app.di3.AppComponent2;
import items.ArticleItem;
import items.FeedItem;
import items.PlainBlockItem;
import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;
import app.rx.RetryFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import io.reactivex.internal.operators.single.SingleZipIterable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableJust;

public class ArticleSourceFeedProvider extends ItemLoader {

    public final DocumentEvent source;
    /**
     * Set once a fetched list is mapped into items; isFinished returns it and reset clears it.
     */
    public boolean loaded;

    public ArticleSourceFeedProvider(Service service, DocumentEvent source) {
        super(service);
        this.source = source;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        io.reactivex.Single single;
        // language is inherited; when it is set, every article is requested again with it as the
        // "language" parameter.
        if (language != null) {
            List<io.reactivex.Single> singles = new ArrayList<>();
            // articles are requested in pages of 40 ids
            for (int i = 0; i < source.getArticleIds().size(); i += 40) {
                // The set drops repeated ids within a page. With 95 ids the loop runs for i = 0,
                // 40 and 80, so three requests are made.
                HashSet<String> set = new HashSet<>();
                set.addAll(source.getArticleIdsPage(i));
                // The service is looked up by the source's service name, which is the same for
                // every page.
                Service service = AppComponent2.current().getDbManager().findByKey(source.getSource().getServiceName());
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);
                // retryWhen wraps each page request on its own, so a retried page does not refetch
                // the others.
                singles.add(ArticleTasks.fetchArticles(service, set, "text", params)
                        .retryWhen(new RetryFunction(3, 2000)));
            }
            // The zip waits for every page and hands their results to ArticleListMapper as an
            // Object[] in page order. A page that still fails after its retries fails the whole
            // load. With no ids the list is empty, and RxJava's zip then signals an error rather
            // than an empty result.
            single = new SingleZipIterable<Object, Object>((List) singles, new ArticleListMapper(this));
        } else {
            single = new SingleFromCallable<>(new SourceArticlesCallable(this));
        }
        return single.flatMapObservable(new io.reactivex.functions.Function() {
            @Override public Object apply(final Object o) throws Exception {
                List<Article> articles = (List<Article>) o;
                // Set before mapping, so the load counts as finished even if mapping throws
                // further down.
                loaded = true;
                List<FeedItem> items = new LinkedList<>();
                String date = null;
                HashSet<String> series = new HashSet<>();
                for (Article a : articles) {
                    ArticleMeta meta = a.lastPage;
                    // A page header (its page number, for the page picker's jump, and its name)
                    // is added whenever the page name differs from the previous article's, so
                    // articles must arrive in page order to get one header per page.
                    if (!TextUtils.equals(date, meta.pageName)) {
                        date = meta.pageName;
                        items.add(new PlainBlockItem(meta.pageNumber, date));
                        // Titles are de-duplicated only within one page run. The same display
                        // name under a new header is kept.
                        series.clear();
                    }
                    // Example: on page A, titles X, Y, X give items X and Y; a later X under page
                    // B's header is kept because the set was cleared.
                    String title = a.getDisplayName();
                    if (!series.contains(title)) {
                        items.add(new ArticleItem(a));
                        series.add(title);
                    }
                }
                return new ObservableJust<>(items);
            }
        });
    }

    @Override
    public String getSourceName() {
        return "";
    }

    @Override
    public boolean isFinished() {
        return loaded;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> resolveRegions(List<FeedItem> item) {
        // A null list throws NullPointerException at once, before any Observable is built.
        Objects.requireNonNull(item, "item is null");
        return new ObservableJust<>(item);
    }

    @Override
    public void reset() {
        loaded = false;
    }
}

/*
 * Feed loader that makes no request of its own, working in one of two modes fixed by the
 * constructor. Mode 0, built from a service, emits one empty list. Mode 1, built from ready lists,
 * emits its current items and rewrites its lists when an article is updated. It always reports
 * itself finished, and reset does nothing.
 */
package app.feed;

import app.article.model.Article;
import items.ArticleItem;
import items.FeedItem;
import com.evsanor.dravino.android.core.Service;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class PreloadedLoader extends ItemLoader {
    public final int mode;

    @Override
    public io.reactivex.Observable fetchItems() {
        switch (this.mode) {
            case 0:
                ArrayList arrayList = new ArrayList();
                return new ObservableJust(arrayList);
            default:
                return io.reactivex.Observable.just(this.items);
        }
    }

    /**
     * Only mode 1 applies updates. Every loaded article, and every ArticleItem whose article's
     * getTitleOrName equals the updated one's, is replaced.
     */
    @Override
    public void onArticleUpdated(Article article) {
        switch (this.mode) {
            case 1:
                Iterable<Article> loadedArticles = this.articles;
                // collectionSizeOrDefault gives the list's size as the starting capacity, or 10
                // for an iterable that is not a collection.
                ArrayList<Article> updatedArticles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(loadedArticles, 10));
                for (Article loadedArticle : loadedArticles) {
                    if (nn.h_2.a(loadedArticle.getTitleOrName(), article.getTitleOrName())) {
                        loadedArticle = article;
                    }
                    updatedArticles.add(loadedArticle);
                }
                // New lists replace the fields instead of being changed in place, so lists
                // obtained earlier through getArticles, getItems or the constructor keep their old
                // entries.
                this.articles = updatedArticles;
                List<FeedItem> loadedItems = this.items;
                ArrayList<FeedItem> updatedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(loadedItems, 10));
                for (FeedItem feedItem : loadedItems) {
                    if (feedItem instanceof ArticleItem
                            && nn.h_2.a(((ArticleItem) feedItem).article.getTitleOrName(), article.getTitleOrName())) {
                        // A fresh ArticleItem is built around the new article; other item types
                        // pass through untouched.
                        feedItem = new ArticleItem(article);
                    }
                    updatedItems.add(feedItem);
                }
                this.items = updatedItems;
                return;
            default:
                return;
        }
    }

    public PreloadedLoader(Service service) {
        super(service);
        this.mode = 0;
    }

    /**
     * The given lists are stored as they are, not copied, and no service is set.
     */
    public PreloadedLoader(List articles, List items) {
        super(null);
        this.mode = 1;
        this.articles = articles;
        this.items = items;
    }

    @Override
    public String getSourceName() {
        return "";
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void reset() {

    }
}

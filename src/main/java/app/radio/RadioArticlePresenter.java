/*
 * Presents a flat list of radio articles one at a time, keeping the list in articles and the index
 * of the shown article in position. The constructor loads the first list in the background, and
 * ArticleListConsumer action 0 sets the starting position. Moving forward near the end of the list
 * fetches another page from the provider and appends it. Moving back near the start prepends an
 * earlier page, but only when the provider is a BaseHomeFeedProvider. Both paging paths convert
 * FeedItem lists through FlowMapper and toArticles. Section queries return fixed values, since the
 * articles are not grouped into sections.
 */
package app.radio;

import io.reactivex.Observable;

import app.di3.AppComponent2;

import kotlin.collections.CollectionsKt;

import app.library.download.ResultMapper;

import items.ArticleItem;
import items.FeedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.ui.MappingFunction;

import io.reactivex.internal.operators.observable.ObservableMap;

import app.radio.model.Article;

import nn.h_2;

import app.feed.BaseHomeFeedProvider;
import app.feed.ItemLoader;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.callback.TaskCallable;

import app.events.ArticleTransition;
import transition.NoTransition;
import transition.SlideLeft;
import transition.SlideRight;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.functions.Functions;

public final class RadioArticlePresenter extends BaseArticlePresenter {
    /**
     * Shared with ArticleListConsumer, which appends or prepends pages. The reference is final;
     * only its contents change.
     */
    public final List<Article> articles;
    public final ItemLoader provider;
    public final String radioId;
    public final String region;
    /**
     * Index into articles of the article being shown. ArticleListConsumer shifts it whenever a
     * page is prepended, so it keeps pointing at the same article.
     */
    public int position;

    public RadioArticlePresenter(String radioId, ItemLoader provider, String region) {
        super();
        h_2.e(provider, "provider");
        this.radioId = radioId;
        this.provider = provider;
        this.region = region;
        ArrayList arrayList = new ArrayList();
        this.articles = arrayList;
        // Loads the initial list on the background scheduler. Action 0 of the consumer sets
        // position and fills articles on the main thread.
        this.disposables.add(new SingleFromCallable<>(new TaskCallable(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ArticleListConsumer(this, 0), Functions.ON_ERROR_MISSING));
    }

    @Override
    public int getArticleIndex() {
        return this.position;
    }

    @Override
    public int getSectionIndex() {
        return 0;
    }

    @Override
    public String getLanguage() {
        return "en";
    }

    @Override
    public List getArticles(int i) {
        return null;
    }

    @Override
    public List getSections() {
        return null;
    }

    @Override
    public boolean isBooksEnabled() {
        return AppComponent2.current().getBooksProvider().isRadioEnabled();
    }

    @Override
    public void selectSection(int i) {
    }

    @Override
    public void showCurrent() {
        // position is used as-is, so this needs articles to already hold an item at that index.
        this.showArticle(new ArticleTransition(this.articles.get(this.position), NoTransition.INSTANCE));
    }

    @Override
    public void next(Boolean bool) {
        this.moveNext(bool.booleanValue());
    }

    @Override
    public void autoNext() {
        this.moveNext(false);
    }

    @Override
    public void refresh() {
    }

    public void moveNext(boolean force) {
        // Without force, the move happens only once the tracker reports the current article as
        // completed. autoNext passes false, while next passes the caller's flag.
        if (force || this.articleTracker.isCompleted(this.articles.get(this.position))) {
            int current = this.position;
            // At the last article nothing happens, so position never goes past the end of the
            // list.
            if (current < this.articles.size() - 1) {
                int target = current + 1;
                this.position = target;
                this.showArticle(new ArticleTransition(this.articles.get(target), SlideLeft.INSTANCE));
                // near the end of the list: load the next page
                if (this.position >= this.articles.size() - 2) {
                    this.disposables.add(new ObservableMap<>(this.provider.fetchItems(), new FlowMapper(this, 0)).subscribe(new ArticleListConsumer(this, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                }
            }
        }
    }

    @Override
    public void previous() {
        int current = this.position;
        // At the first article nothing happens, so position never goes below 0.
        if (current != 0) {
            int target = current - 1;
            this.position = target;
            this.showArticle(new ArticleTransition(this.articles.get(target), SlideRight.INSTANCE));
            // near the start of the list: prepend earlier items when the provider supports it
            if (this.position <= 2) {
                ItemLoader itemLoader = this.provider;
                // Only BaseHomeFeedProvider offers loadNextPage (the page before the first one loaded), so other
                // providers never prepend.
                if (itemLoader instanceof BaseHomeFeedProvider) {
                    io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
                    BaseHomeFeedProvider baseHomeFeedProvider = (BaseHomeFeedProvider) itemLoader;
                    Observable source = baseHomeFeedProvider.loadNextPage();
                    MappingFunction mappingFunction = new MappingFunction(baseHomeFeedProvider);
                    Objects.requireNonNull(source);
                    // The page passes through the provider's MappingFunction, then ResultMapper,
                    // then FlowMapper action 1. ArticleListConsumer action 2 then prepends the
                    // resulting articles and shifts position.
                    compositeDisposable.add(new ObservableMap<>(new ObservableMap<>(new ObservableMap<>(source, mappingFunction), new ResultMapper(baseHomeFeedProvider, false)), new FlowMapper(this, 1)).subscribe(new ArticleListConsumer(this, 2), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                }
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Keeps only the ArticleItem entries and wraps each one's article, together with this
     * presenter's region, as an Article, preserving input order. Other FeedItem types are dropped,
     * so a page with no ArticleItem gives an empty list.
     */
    public final List<Article> toArticles(List<? extends FeedItem> list) {
        List filtered = CollectionsKt.filterIsInstance(list, ArticleItem.class);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        Iterator it = filtered.iterator();
        while (it.hasNext()) {
            arrayList.add(new Article(this.region, ((ArticleItem) it.next()).article));
        }
        return CollectionsKt.toList(arrayList);
    }
}

/*
 * Item loader that serves article search results held in the search view model's live data rather
 * than loading them itself. Construction registers an observer on that live data, and onPrepare
 * removes it. fetchItems opens a new subject and asks the view model to load the next page. The
 * item and article getters read the live data's current value on every call, so they reflect
 * whatever the view model last published and fall back to empty lists when any link on the way is
 * missing.
 */
package app.hub.adapters;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.article.model.Article;
import app.common.Resource;
import app.feed.ItemLoader;
import items.ArticleItem;
import items.FeedItem;
import app.search.SearchViewModel;
import app.ui2.ResultObserver;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import io.reactivex.subjects.PublishSubject;

public final class SearchArticlesDataSource extends ItemLoader {
    public final Observer<Resource<ArticlesSearchResult>> resultsObserver;
    /**
     * Replaced on every fetchItems call, so only the most recent subject is held here.
     */
    public PublishSubject<List<FeedItem>> pendingResult;
    /**
     * Held weakly, so each use fetches it again and copes with it having been collected.
     */
    public final WeakReference<SearchViewModel> viewModel;
    public boolean exhausted;

    public SearchArticlesDataSource(Service service, WeakReference<LifecycleOwner> weakReference, WeakReference<SearchViewModel> weakReference2) {
        super(service);
        Intrinsics.checkNotNullParameter(weakReference, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(weakReference2, "vm");
        this.viewModel = weakReference2;
        this.resultsObserver = new ResultObserver(this);
        // The observer is attached only if the owner, the view model and its live data all still
        // exist; otherwise this loader's observer receives no results.
        LifecycleOwner lifecycleOwner = weakReference.get();
        if (lifecycleOwner != null) {
            SearchViewModel searchViewModel = weakReference2.get();
            if (searchViewModel != null) {
                LiveData<Resource<ArticlesSearchResult>> liveData = searchViewModel.articlesSearchLive;
                if (liveData != null) {
                    liveData.observe(lifecycleOwner, this.resultsObserver);
                }
            }
        }
    }

    @Override
    public void onPrepare() {
        SearchViewModel searchViewModel = this.viewModel.get();
        if (searchViewModel != null) {
            LiveData<Resource<ArticlesSearchResult>> liveData = searchViewModel.articlesSearchLive;
            if (liveData != null) {
                // Detaching here stops the observer that the constructor registered.
                liveData.removeObserver(this.resultsObserver);
            }
        }
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        PublishSubject<List<FeedItem>> create = PublishSubject.create();
        this.pendingResult = create;
        SearchViewModel searchViewModel = this.viewModel.get();
        if (searchViewModel != null) {
            // If the view model is gone, nothing is requested, and the returned subject gets no
            // items from this method.
            searchViewModel.loadMoreArticles();
        }
        return create;
    }

    @Override
    public List<Article> getArticles() {
        List<FeedItem> list = currentItems();
        List<Article> list2 = null;
        if (list != null) {
            // Keep only article entries and take the article of each.
            list2 = SequencesKt.toList(SequencesKt.map(SequencesKt.filter(CollectionsKt.asSequence(list), item -> item instanceof ArticleItem), item -> ((ArticleItem) item).article));
        }
        if (list2 == null) {
            return new ArrayList<>();
        }
        return list2;
    }

    @Override
    public String getSourceName() {
        return "search_article_list";
    }

    @Override
    public List<FeedItem> getItems() {
        List<FeedItem> list = currentItems();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    @Override
    public boolean isFinished() {
        return this.exhausted;
    }

    @Override
    public void reset() {
    }

    /**
     * Returns null when the view model, its live data, the current value or that value's data is
     * absent.
     */
    public final List<FeedItem> currentItems() {
        Resource<ArticlesSearchResult> resource;
        LiveData<Resource<ArticlesSearchResult>> liveData;
        SearchViewModel searchViewModel = this.viewModel.get();
        if (searchViewModel == null) {
            liveData = null;
        } else {
            liveData = searchViewModel.articlesSearchLive;
        }
        if (liveData == null) {
            resource = null;
        } else {
            resource = liveData.getValue();
        }
        if (resource == null) {
            return null;
        }

        ArticlesSearchResult data = resource.getData();
        if (data != null) {
            return data.getItems();
        } else {
            return null;
        }
    }
}

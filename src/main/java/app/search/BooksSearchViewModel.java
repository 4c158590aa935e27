/*
 * Backs a search screen that does one of three things depending on the current filter: it pages
 * through books, shows a filtered publication's issues, or runs a text search over publications.
 * search picks the branch. loadPublications requests pages of books on an io thread and hands each
 * page to CallbackDispatcher on the main thread, observeIssues on paging handles filtered issues,
 * and searchState runs the free-text search. filter and restricted are set from outside after
 * construction, and most methods require them to be non-null. RxJava work is collected in
 * disposables so that onCleared can cancel it along with the search controller and paging.
 */
package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.books.BookRepository;
import app.callback.LiveDataPoster;
import app.callback.ServiceProvider;
import app.common.StringResolver;
import app.common.Resource;
import app.di.AppConfig;
import app.article.TaggedCallback;
import app.catalog2.LatestIssuesRepository;
import app.catalog2.PublicationsSearchController;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;

import catalog.filters.FilterItemBase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.CallbackDispatcher;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class BooksSearchViewModel extends ViewModel implements HubFilterSource {
    /**
     * Must be set before search, loadPublications, getServiceQuery, isBookSearch or
     * hasActiveFilter runs. Each of them reads it through checkNotNull and throws
     * NullPointerException while it is null.
     */
    public NewspaperFilter filter;
    /**
     * Read only while mapping a non-empty list in toHubItems, where it must be non-null. An empty
     * or null list never touches it.
     */
    public Boolean restricted;
    public Boolean limited;
    public String title;
    /**
     * Assigned only through setSearchResult. getSearchResult throws
     * UninitializedPropertyAccessException until then.
     */
    public LiveData<Resource<SearchResultState>> searchResult;
    public String subtitle;
    /** The current service's name and thumbnail URL, as HubViewModel keeps them (ThumbnailRefresher). */
    public String serviceName;
    public String thumbnailUrl = "";
    public final BookRepository booksRepository;
    public final StringResolver resourcesManager;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public final boolean isEnabled;
    public final Lazy<Service> serviceLazy;
    public String query;
    /** The token of the next page of books; null on the last page. */
    public String nextPageToken;
    public final LatestIssuesRepository paging;
    public final PublicationsSearchController searchState;
    public final androidx.lifecycle.MutableLiveData<FilterItemBase> suggestions;
    public final androidx.lifecycle.MutableLiveData<HubFilterSource.FilterData> navigationEvents;
    public final androidx.lifecycle.MutableLiveData<Resource<SearchResultState>> searchResults;

    public BooksSearchViewModel(BookRepository booksRepository, StringResolver resourcesManager, AppConfig appConfiguration) {
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.isEnabled = appConfiguration.features.searchEnabled;
        // The service is read on the first access of serviceLazy, not here. That is why the lambda
        // can refer to searchState even though that field is assigned further down in this
        // constructor.
        this.serviceLazy = LazyKt.lazy(new Function0<Service>() {
            @Override
            public Service invoke() {
                return BooksSearchViewModel.this.searchState.filter.service;
            }
        });
        this.query = "";
        this.paging = new LatestIssuesRepository(0, 0, 3);
        this.searchState = new PublicationsSearchController(true, false, false, false, true, 14);
        this.suggestions = new androidx.lifecycle.MutableLiveData<>();
        this.navigationEvents = new androidx.lifecycle.MutableLiveData<>();
        this.searchResults = new androidx.lifecycle.MutableLiveData<>();
    }

    @Override
    public LiveData<HubFilterSource.FilterData> filterData() {
        return this.navigationEvents;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<FilterItemBase> favoriteStatus() {
        return this.suggestions;
    }

    /**
     * Disposing the pending subscriptions here stops CallbackDispatcher and TaggedCallback from
     * receiving book pages after the view model is gone.
     */
    @Override
    public void onCleared() {
        this.disposables.clear();
        this.searchState.cancelAll();
        this.paging.clear();
    }

    /**
     * Wraps each catalog item as a publication hub item and passes the inverse of restricted for
     * both flags, so restricted false gives true and true. Null data yields an empty list rather
     * than null. The list is presized to the input size, or to 10 when the data is not a
     * Collection.
     */
    public final List<HubItemView<?>> toHubItems(Resource<List<CatalogItem>> resource) {
        List itemViews;
        List<CatalogItem> catalogItems = resource.getData();
        if (catalogItems == null) {
            itemViews = null;
        } else {
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(catalogItems, 10));
            for (CatalogItem catalog : catalogItems) {
                Boolean bool = this.restricted;
                Intrinsics.checkNotNull(bool);
                boolean showRestricted = !bool.booleanValue();
                Boolean bool2 = this.restricted;
                Intrinsics.checkNotNull(bool2);
                arrayList2.add(new HubItemView.Publication(new HubItem.Newspaper(catalog, false, showRestricted, !bool2.booleanValue(), false)));
            }
            itemViews = arrayList2;
        }
        return itemViews == null ? EmptyList.INSTANCE : itemViews;
    }

    /**
     * Returns null when there is no current service or the filter names no cid at all, so callers
     * must treat null as nothing to observe.
     */
    public final Pair<Service, String> getServiceQuery() {
        Service service = ServiceProvider.getService();
        if (service == null) {
            return null;
        }
        NewspaperFilter newspaperFilter = this.filter;
        Intrinsics.checkNotNull(newspaperFilter);
        // A non-empty cids list wins over the single cid. It is joined with commas and no prefix,
        // suffix or truncation, so cids "12" and "34" give "12,34".
        if (!newspaperFilter.cids.isEmpty()) {
            NewspaperFilter newspaperFilter2 = this.filter;
            Intrinsics.checkNotNull(newspaperFilter2);
            return new Pair<>(service, CollectionsKt.joinToString(newspaperFilter2.cids, ",", "", "", -1, "...", null));
        }
        NewspaperFilter newspaperFilter3 = this.filter;
        Intrinsics.checkNotNull(newspaperFilter3);
        String cid = newspaperFilter3.cid;
        if (cid == null) {
            return null;
        }
        return new Pair<>(service, cid);
    }

    public final LiveData<Resource<SearchResultState>> getSearchResult() {
        LiveData<Resource<SearchResultState>> liveData = this.searchResult;
        if (liveData != null) {
            return liveData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchResult");
        throw null;
    }

    public final boolean isBookSearch() {
        NewspaperFilter newspaperFilter = this.filter;
        Intrinsics.checkNotNull(newspaperFilter);
        return newspaperFilter.publicationType == CatalogItem.PublicationType.Book;
    }

    /** A filter is active when it has a single cid or a non-empty list of cids. */
    public final boolean hasActiveFilter() {
        NewspaperFilter newspaperFilter = this.filter;
        Intrinsics.checkNotNull(newspaperFilter);
        if (newspaperFilter.cid == null) {
            NewspaperFilter newspaperFilter2 = this.filter;
            Intrinsics.checkNotNull(newspaperFilter2);
            if (newspaperFilter2.cids.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * str is the page token passed to getBooksPage, and search passes null to request the first
     * page. Each call asks for 20 books.
     */
    public final void loadPublications(String str) {
        // Reads the current value before the post below replaces it, so `CallbackDispatcher` receives
        // the previous state.
        Resource<SearchResultState> resourceValue = this.searchResults.getValue();
        // The value is replaced before the request is subscribed, so the replacement is in place
        // even if the request later fails.
        LiveDataPoster.postResult(null, false, 3, this.searchResults);
        BookRepository bookRepository = this.booksRepository;
        NewspaperFilter newspaperFilter = this.filter;
        Intrinsics.checkNotNull(newspaperFilter);
        // Fetching runs on the io scheduler and the callbacks run on the main thread. A success
        // goes to CallbackDispatcher with the token and the earlier value, and an error goes to
        // TaggedCallback with the same token. Adding the disposable lets onCleared cancel a page
        // that is still outstanding.
        this.disposables.add(bookRepository.getBooksPage(newspaperFilter, str, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(str, resourceValue, this), new TaggedCallback(this, str)));
    }

    /**
     * The branches are tried in order: book search, then an active cid filter, then free text.
     * Only the last branch uses str; the other two ignore it.
     */
    public final void search(String str) {
        if (isBookSearch()) {
            loadPublications(null);
            return;
        }
        if (hasActiveFilter()) {
            Pair<Service, String> serviceQuery = getServiceQuery();
            // When getServiceQuery finds no service or cid, the search ends here and does not fall
            // through to the text search.
            if (serviceQuery != null) {
                this.paging.observeIssues(serviceQuery, null);
                return;
            }
            return;
        }
        this.searchState.search(str);
    }

    public final void setSearchResult(LiveData<Resource<SearchResultState>> liveData) {
        this.searchResult = liveData;
    }
}

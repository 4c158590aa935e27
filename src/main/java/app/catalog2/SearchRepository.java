/*
 * Runs article search and autocomplete and publishes each outcome as a Resource through LiveData.
 * Values emitted into paramsRelay and queryRelay are debounced for 300 ms and then handled on the
 * main thread by SearchStateConsumer. Those handlers call search or the autocomplete API. search
 * builds either a v2 request or a legacy request, retries it, and maps the JSON response to
 * FeedItems with SearchResponseMapper, which also updates continuationToken and queryTerms here.
 * addResults appends a page to a displayed list, trimming it to whole rows of gridColumns and
 * keeping the overflow in pendingItems.
 */
package app.catalog2;

import app.search.ArticleSearchQuery;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.catalog3.FilterFactory;
import app.catalog3.SearchSuggestion;
import app.common.Resource;
import items.FeedItem;
import nn.Intrinsics;
import app.paging.PagingHelper;
import app.dravino.dispatch.ServiceProvider;
import app.publication.tasks.ArticleSearchApi;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import app.query.Term;
import app.search.SearchParams;
import app.service.rx.LiveDataUtils;
import app.ui2.ResultObserver;
import com.evsanor.dravino.android.core.net.AutocompleteApi;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.SortOrder;
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

public final class SearchRepository {
    /**
     * Set by the v2 mapper on each response: the raw query string first, followed by any
     * queryTokens the server returned.
     */
    public List<String> queryTerms;
    /**
     * In v2 mode this is copied from the response's continuationToken. In legacy mode it is
     * incremented by one for every response. It is reset to 0 when a new params search starts.
     */
    public int continuationToken;
    /**
     * Read by the v2 mapper to obtain the query text; mapping a v2 response throws while this is
     * still null.
     */
    public SearchParams searchArticleParams;
    public final boolean useV2Api;
    public final long debounceMillis;
    public final CompositeDisposable disposables;
    /**
     * Holds only the in-flight article search; it is cleared before each new search, so a stale
     * response is disposed instead of delivered.
     */
    public final CompositeDisposable articlesDisposables;
    /**
     * Holds only the in-flight autocomplete request and is cleared on every debounced query
     * change.
     */
    public final CompositeDisposable suggestionsDisposables;
    public final PagingHelper pagingHelper;
    public final PublicationsSearchViewModel viewModel;
    public final PublicationsSearchController searchController;
    public final int publicationsOffset;
    /**
     * Receives raw search parameters; the constructor subscribes it with a 300 ms debounce, so
     * only the last value of a burst triggers a search.
     */
    public final PublishSubject<SearchParams> paramsRelay;
    public final PublishSubject<String> queryRelay;
    public Resource<List<SearchSuggestion>> suggestions;
    public Resource<List<Term>> results;
    public final int firstPage;
    public MutableLiveData<Resource<List<AutocompleteApi.Entry>>> autocompleteLiveData;
    public final MutableLiveData<Resource<ArticlesSearchResult>> articlesLiveData;
    public MediatorLiveData<Resource<PublicationsSearchResult>> resultLiveData;
    /**
     * Items from the last addResults call that did not fit into a complete row; rebuilt on every
     * call.
     */
    public final List<FeedItem> pendingItems;
    /**
     * Row width used by addResults to decide how many new items to append.
     */
    public final int gridColumns;
    public SortOrder sortOrder;
    public String lastQuery;
    public LiveData<Resource<PublicationsSearchResult>> publicationsLiveData;
    public Disposable paramsDisposable;
    public Disposable queryDisposable;

    /**
     * Uses the legacy search API.
     */
    public SearchRepository() {
        this(false);
    }

    /**
     * Appends new items so that the list size stays a multiple of {@link #gridColumns};
     * the items that do not fit are kept in {@link #pendingItems}.
     */
    public final void addResults(List<FeedItem> list, List<? extends FeedItem> list2) {
        // Cleared before anything else, even when list2 is empty, so leftovers from a previous
        // call are dropped rather than carried into this one.
        this.pendingItems.clear();
        if (!list2.isEmpty()) {
            int size = list.size();
            // The largest multiple of gridColumns that fits the combined size, for example (10 +
            // 5) / 6 * 6 = 12.
            int size2 = ((list2.size() + size) / this.gridColumns) * this.gridColumns;
            // Everything is appended when the new items cannot reach the next whole row, or when
            // the combined size is already a whole number of rows. For example, size 12 plus 3 new
            // items gives size2 = 12 <= 12, so all 3 are added and the list ends with 15 items.
            if (size2 <= size || size2 == list2.size() + size) {
                list.addAll(list2);
                return;
            }
            int i = 0;
            for (Object obj : list2) {
                int i2 = i + 1;
                if (i >= 0) {
                    FeedItem feedItem = (FeedItem) obj;
                    // With size 10, five new items and size2 12: indices 0 and 1 fill positions 10
                    // and 11, and indices 2 to 4 go to pendingItems.
                    if (i + size < size2) {
                        list.add(feedItem);
                    } else {
                        this.pendingItems.add(feedItem);
                    }
                    i = i2;
                } else {
                    // Reached only if the index wraps past Integer.MAX_VALUE.
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        }
    }

    /**
     * Here i is the page limit and i2 the continuation token. Both paths map the response into
     * FeedItems and deliver the result on the Android main thread, with the request itself running
     * on the io scheduler.
     */
    public final Single<List<FeedItem>> search(ArticleSearchQuery params, int i, int i2, SortOrder sortOrder) {
        Single r;
        if (this.useV2Api) {
            Intrinsics.e(params, "params");
            Intrinsics.e(sortOrder, "sorting");
            ServiceRequest2 serviceRequest2 = new ServiceRequest2(ServiceProvider.current(), "v2/search");
            String o = params.o();
            // A null query is sent as an empty Query parameter rather than omitted.
            if (o == null) {
                o = "";
            }
            serviceRequest2.uriBuilder.appendQueryParameter("Query", o);
            serviceRequest2.uriBuilder.appendQueryParameter("DocumentsType", "1");
            serviceRequest2.uriBuilder.appendQueryParameter("ArticleSearchFields", "All");
            serviceRequest2.uriBuilder.appendQueryParameter("AdditionalFields", "All");
            String valueOf = String.valueOf(200);
            serviceRequest2.uriBuilder.appendQueryParameter("ShortTextLength", valueOf != null ? valueOf : "");
            // JSONObject.optString yields an empty string for a missing key, so filters such as
            // author, countries and hideSimilar are sent only when set.
            if (((JSONObject) params.c).optString("author").length() > 0) {
                String optString = ((JSONObject) params.c).optString("author");
                if (optString == null) {
                    optString = "";
                }
                serviceRequest2.uriBuilder.appendQueryParameter("Author", optString);
            }
            String languages = ((JSONObject) params.c).optString("languages");
            Intrinsics.d(languages, "languages");
            // Languages are skipped both when empty and when the stored text is the literal
            // "null".
            if ((languages.length() > 0) && !Intrinsics.a(languages, "null")) {
                serviceRequest2.uriBuilder.appendQueryParameter("Languages", languages);
            }
            if (((JSONObject) params.c).optString("countries").length() > 0) {
                String optString2 = ((JSONObject) params.c).optString("countries");
                if (optString2 == null) {
                    optString2 = "";
                }
                serviceRequest2.uriBuilder.appendQueryParameter("Countries", optString2);
            }
            // With no start and no stop, the request sends a Period taken from "date", defaulting
            // to "AllTime". If either bound is set, both StartDate and EndDate are sent, and a
            // missing one is sent as an empty string.
            if (((JSONObject) params.c).optString("start").length() == 0
                    && ((JSONObject) params.c).optString("stop").length() == 0) {
                String optString3 = ((JSONObject) params.c).optString("date", "AllTime");
                if (optString3 == null) {
                    optString3 = "";
                }
                serviceRequest2.uriBuilder.appendQueryParameter("Period", optString3);
            } else {
                String optString5 = ((JSONObject) params.c).optString("start");
                if (optString5 == null) {
                    optString5 = "";
                }
                serviceRequest2.uriBuilder.appendQueryParameter("StartDate", optString5);
                String optString6 = ((JSONObject) params.c).optString("stop");
                serviceRequest2.uriBuilder.appendQueryParameter("EndDate", optString6 != null ? optString6 : "");
            }
            if (((JSONObject) params.c).optString("hideSimilar").length() > 0) {
                String optString4 = ((JSONObject) params.c).optString("hideSimilar");
                serviceRequest2.uriBuilder.appendQueryParameter("HideSame", optString4 != null ? optString4 : "");
            }
            // Every sort order other than Relevance is sent as Date.
            serviceRequest2.uriBuilder.appendQueryParameter("SortOrder", sortOrder == SortOrder.Relevance ? "Relevance" : "Date");
            String valueOf2 = String.valueOf(i2);
            serviceRequest2.uriBuilder.appendQueryParameter("ContinuationToken", valueOf2 != null ? valueOf2 : "");
            String valueOf3 = String.valueOf(i);
            serviceRequest2.uriBuilder.appendQueryParameter("Limit", valueOf3 != null ? valueOf3 : "");
            // retry(3) resubscribes up to three more times on a request error. It sits before map,
            // so an exception thrown while mapping is not retried. Mapper action 0 reads the v2
            // response shape.
            r = serviceRequest2.execute().retry(3L).map(new SearchResponseMapper(this, 0));
        } else {
            // Mapper action 1 reads the legacy response shape and fetches the matching articles.
            r = ArticleSearchApi.buildSearchArticles(params, i, i2, sortOrder).retry(3L).map(new SearchResponseMapper(this, 1));
        }
        return r.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * z selects the v2 endpoint in search for the lifetime of the object.
     */
    public SearchRepository(boolean z) {
        this.useV2Api = z;
        this.debounceMillis = 300L;
        this.disposables = new CompositeDisposable();
        this.articlesDisposables = new CompositeDisposable();
        this.suggestionsDisposables = new CompositeDisposable();
        this.pagingHelper = new PagingHelper(29);
        this.viewModel = new PublicationsSearchViewModel(0, 1);
        this.searchController = new PublicationsSearchController(false, false, false, false, false, 31);
        // Taken from the view model's page size, which is set just above, so this line must come
        // after the viewModel assignment.
        this.publicationsOffset = this.viewModel.pageSize;
        this.paramsRelay = PublishSubject.create();
        this.queryRelay = PublishSubject.create();
        this.suggestions = new Resource.Idle<>();
        this.results = new Resource.Idle<>();
        this.firstPage = 1;
        this.autocompleteLiveData = new MutableLiveData<>();
        this.articlesLiveData = new MutableLiveData<>();
        this.resultLiveData = new MediatorLiveData<>();
        this.pendingItems = new ArrayList<>();
        this.gridColumns = 6;
        this.sortOrder = SortOrder.Relevance;
        this.lastQuery = "";
        this.viewModel.filter = FilterFactory.create();
        // Gives articlesLiveData a loading state. The params handler reads its current value and
        // requires it to be non-null before it builds the next loading state.
        LiveDataUtils.postLoading(this.articlesLiveData);
        this.publicationsLiveData = this.viewModel.resultLiveData;
        // resultLiveData mirrors the controller's results, passed through ResultObserver with
        // access to this repository.
        this.resultLiveData.addSource(this.searchController.resultLiveData, new ResultObserver(this));
        // Debounced on the computation scheduler and delivered on the main thread, so
        // SearchStateConsumer action 1 can set LiveData values directly.
        this.paramsDisposable = this.paramsRelay.debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchStateConsumer(this, 1));
        // Action 2 handles autocomplete; an empty query resets the suggestions to Idle instead of
        // sending a request.
        this.queryDisposable = this.queryRelay.debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchStateConsumer(this, 2));
    }
}

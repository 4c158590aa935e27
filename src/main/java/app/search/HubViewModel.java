/*
 * Holds the state behind a hub of publication sections. A set of cids selects per-section issue
 * lists, kept in a cache keyed by service and cid; with no cids the view model runs a publication
 * search through the controller instead. Section requests for further pages arrive through a
 * subject that feeds the cache. Clearing the view model disposes subscriptions, cancels the
 * controller's work and empties the cache. cids, latestIssuesLiveDataList and searchResult start
 * unset and must be assigned before their getters are called.
 */
package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.catalog2.LatestIssuesRepository;
import app.catalog2.PublicationsSearchController;
import app.common.Resource;
import app.common.StringResolver;
import app.dravino.dispatch.ServiceProvider;
import app.ui3.BundleUtils;

import catalog.filters.FilterItemBase;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HubViewModel extends ViewModel implements HubFilterSource {
    public NewspaperFilter filter;
    public List<String> cids;
    public List<String> titles;
    /**
     * One live data per section; it is read through getLatestIssuesLiveDataList, which throws
     * while this field is unset.
     */
    public List<? extends MutableLiveData<Resource<SearchResultState>>> latestIssuesLiveDataList;
    public String serviceName;
    public LiveData<Resource<SearchResultState>> searchResult;
    public final StringResolver resourcesManager;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final boolean initialized = true;
    /**
     * Kotlin's lazy computes the services once, on first access, so later changes to the
     * controller's filter are not seen through it.
     */
    public final Lazy resources$delegate = LazyKt.lazy(new ResourcesLookup());
    public String thumbnailUrl = "";
    public final LatestIssuesRepository cache = new LatestIssuesRepository(8, 0, 2);
    public final PublicationsSearchController repository = new PublicationsSearchController(true, false, false, false, true, 14);
    public final MutableLiveData<FilterItemBase> favoriteStatus = new MutableLiveData<>();
    public final MutableLiveData<FilterData> filterData = new MutableLiveData<>();
    /** The sections' requests for their next page of issues, by service and cid. */
    public final io.reactivex.subjects.PublishSubject<Pair<Service, String>> nextPageRequests = io.reactivex.subjects.PublishSubject.create();

    public HubViewModel(StringResolver resourcesManager) {
        Intrinsics.e(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        // Each emitted key asks the cache to load all issues for that service and cid; the
        // subscription stays in disposables until onCleared.
        this.disposables.add(nextPageRequests.subscribe(key -> cache.loadAllIssuesIfNeeded(key)));
    }

    /**
     * True while the issues of a section are loading.
     */
    public final boolean isLoading() {
        // Walks a copy of the cache's keys, so changes to the map during the loop don't disturb
        // it. It returns true at the first loading key, and an empty cache gives false.
        for (Pair<Service, String> key : new ArrayList<>(cache.issueSubjects.keySet())) {
            if (BundleUtils.isLoading(cache.getIssuesValue(key))) {
                return true;
            }
        }
        return false;
    }

    // Reads the services of the repository's current filter, lazily.
    final class ResourcesLookup extends Lambda implements Function0 {
        ResourcesLookup() {
            super(0);
        }

        @Override
        public Object invoke() {
            return HubViewModel.this.repository.filter.services;
        }
    }

    @Override // app.search.HubFilterSource
    public LiveData<FilterData> filterData() {
        return this.filterData;
    }

    @Override // app.search.FavoriteStatusSource
    public MutableLiveData<FilterItemBase> favoriteStatus() {
        return this.favoriteStatus;
    }

    @Override // androidx.lifecycle.ViewModel
    public void onCleared() {
        // Disposing first stops page requests from reaching the cache while the cache is being
        // emptied.
        this.disposables.clear();
        this.repository.cancelAll();
        this.cache.clear();
    }

    /**
     * Turns the resource's issues into one publication view per catalog item, in order; showDate
     * is passed through while the other flags are fixed. Missing data yields the shared empty
     * list, so a resource with null data gives an empty list, not null.
     */
    public final List<HubItemView<?>> makeItems(Resource<List<CatalogItem>> $this$toHubItemViews, boolean showDate) {
        Iterable $this$mapNotNull$iv = (List<CatalogItem>) $this$toHubItemViews.getData();
        List destination$iv$iv;
        if ($this$mapNotNull$iv == null) {
            destination$iv$iv = null;
        } else {
            ArrayList destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$mapNotNull$iv, 10));
            for (CatalogItem catalogItem : (Iterable<CatalogItem>) $this$mapNotNull$iv) {
                HubItemView.Publication publication = new HubItemView.Publication(new HubItem.Newspaper(catalogItem, showDate, true, true, false));
                destination$iv$iv2.add(publication);
            }
            destination$iv$iv = destination$iv$iv2;
        }
        return destination$iv$iv == null ? EmptyList.INSTANCE : destination$iv$iv;
    }

    /**
     * Never returns null: an unset field ends in a throw instead.
     */
    public final List<String> getCids() {
        List<String> allCids = this.cids;
        if (allCids != null) {
            return allCids;
        }
        Intrinsics.l("cids");
        throw null;
    }

    public final List<MutableLiveData<Resource<SearchResultState>>> getLatestIssuesLiveDataList() {
        List<? extends MutableLiveData<Resource<SearchResultState>>> it = this.latestIssuesLiveDataList;
        if (it != null) {
            return (List) it;
        }
        Intrinsics.l("latestIssuesLiveDataList");
        throw null;
    }

    public final LiveData<Resource<SearchResultState>> getSearchResult() {
        LiveData<Resource<SearchResultState>> liveData = this.searchResult;
        if (liveData != null) {
            return liveData;
        }
        Intrinsics.l("searchResult");
        throw null;
    }

    /**
     * Requires cids to be set, since it reads them through getCids.
     */
    public final boolean hasNoCids() {
        return getCids().isEmpty();
    }

    /**
     * With no cids the query goes to the search controller. Otherwise the query is not used: the
     * issues for each cid under the active service are refreshed in the cache, and nothing happens
     * when there is no active service.
     */
    public final void refreshIssues(String query) {
        if (hasNoCids()) {
            this.repository.search(query);
            return;
        }
        Service preferredService = ServiceProvider.getActiveService();
        if (preferredService == null) {
            return;
        }
        for (String cid : getCids()) {
            LatestIssuesRepository cache = this.cache;
            Pair key = new Pair<>(preferredService, cid);
            Objects.requireNonNull(cache);
            Intrinsics.e(key, "key");
            Resource<List<CatalogItem>> resource = cache.getIssuesValue(key);
            // Keys whose resource is in the empty state are skipped. An idle key starts
            // observation with no callback, and any other state asks for a full load if needed.
            if (BundleUtils.isEmptyState(resource)) {
                continue;
            }
            if (resource instanceof Resource.Idle) {
                cache.observeIssues(key, null);
                continue;
            }
            cache.loadAllIssuesIfNeeded(key);
        }
    }
}

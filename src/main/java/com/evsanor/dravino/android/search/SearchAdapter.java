/*
 * Backs the search suggestion list. The filter's performFiltering sends out publications, hot
 * spot, history and recommendation requests, or only local history and suggestions when offline,
 * and merges them into one stream; the mergers write into a shared results object. publishResults
 * then rebuilds the item list section by section, a header followed by rows, and refreshes the
 * list. getView hands each row to its item's bindView, and the view type is the item's
 * SearchItemType ordinal. A bus subscription keeps opinion rows current until dispose is called.
 */
package com.evsanor.dravino.android.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.net.ResponseMapper;
import com.evsanor.dravino.android.core.net.SearchApi;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.opinion.events.OpinionEvent;

import app.common.NetworkUtils;

import app.di3.AppComponent2;

import app.dravino.dispatch.ServiceProvider;

import app.rx.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.navigation.Navigator2;

import opinion.Opinion;

import searchcore.BaseSearchAdapter;
import searchcore.HistoryEntry;
import searchcore.HistoryLoader;
import searchcore.ResultCallback;
import searchcore.ResultHolder;
import searchcore.SearchService;

import app.ui.UiUtils;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class SearchAdapter extends BaseSearchAdapter {

    /**
     * Calling clear here disposes the current search subscriptions but still lets later searches
     * add new ones.
     */
    public final io.reactivex.disposables.CompositeDisposable searchDisposables = new io.reactivex.disposables.CompositeDisposable();
    /** How many entries each suggestion, history or recommendation request asks for. */
    public final int limit = 10;
    /**
     * Rows in display order; publishResults clears and refills it, and every position-based method
     * indexes into it.
     */
    public List<SearchItem> items = new ArrayList<>();
    /**
     * Comes from the search view, so it follows whichever activity hosts that view.
     */
    public final Context getContext() {
        return searchView.getContext();
    }

    /**
     * Holds the opinion-event subscription made in the constructor; dispose ends it for good.
     */
    public io.reactivex.disposables.CompositeDisposable opinionDisposables = new io.reactivex.disposables.CompositeDisposable();


    /**
     * Subscribes to OpinionEvents on the main thread for the adapter's lifetime. Each event swaps
     * the new Opinion into the first Opinions row with the same opinionId, then refreshes the
     * list.
     */
    public SearchAdapter(SearchView searchView) {
        this.searchView = searchView;

        opinionDisposables.add(
                EventBus.shared.ofType(OpinionEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                OpinionEvent event = (OpinionEvent) o;
                                Opinion opinion = event.opinion;
                                for (int i = 0; i < items.size(); i++) {
                                    SearchItem item = items.get(i);
                                    if (item.type.equals(SearchItemType.Opinions)) {
                                        // Assumes every Opinions row carries an Opinion as its
                                        // data.
                                        if (opinion.opinionId == ((Opinion) item.data).opinionId) {
                                            ((SearchItem) item).data = opinion;
                                            notifyDataSetChanged();
                                            // Only the first match is updated; later rows with the
                                            // same id keep their old data.
                                            break;
                                        }
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Builds the history part of a search. Server history is capped at getLimit(), which is 4
     * rows, and local history comes from HistoryLoader on the io scheduler. Zip waits for both and
     * emits once. A server error becomes an empty list, which lets the local list through
     * HistoryMerger, but a local error is not caught and fails the stream.
     */
    public static io.reactivex.Observable search(SearchAdapter searchAdapter, SearchResults results, String query) {
        // Server history, merged with the local history when the server returns nothing
        io.reactivex.Single sourcesRequest = SearchApi.searchHistory(query, searchAdapter.getLimit(), 5)
                .onErrorReturn(new SourcesErrorFallback(searchAdapter));

        SearchService searchService = AppComponent2.current().getRadioManager();
        HistoryLoader historyLoader = new HistoryLoader(searchService, query, 5, 1);
        io.reactivex.Single historyRequest = new SingleFromCallable(historyLoader).subscribeOn(Schedulers.io());

        return io.reactivex.Single.zip(sourcesRequest, historyRequest, new HistoryMerger(searchAdapter, results)).toObservable();
    }

    @Override
    public void dispose() {
        // Here clear, not dispose, keeps this container reusable, while opinionDisposables is
        // disposed for good.
        searchDisposables.clear();
        opinionDisposables.dispose();
    }

    /**
     * Row cap for server history in search(). It is separate from the limit field of 10 used for
     * suggestions and recommendations.
     */
    public int getLimit() {
        return 4;
    }

    public final SearchView searchView;
    /**
     * Shared object that the mergers write into. performFiltering replaces it for empty or offline
     * queries. A non-empty online query reuses it, so any list no request rewrites keeps its
     * earlier value.
     */
    public SearchResults results = new SearchResults();

    public final Activity getActivity() {
        // publishResults treats a null result as no activity and skips the refresh.
        return Navigator2.getActivity(getContext());
    }

    /**
     * Returns a fresh list of every category in declaration order, which sets the section order in
     * publishResults: Sources, HotSpots, History, Recommendations.
     */
    public List<SearchCategory> getSearchCategories() {
        List<SearchCategory> categories = new ArrayList<>();
        for (SearchCategory category : SearchCategory.values()) {
            categories.add(category);
        }
        return categories;
    }

    public io.reactivex.Single<List<HotSpotInfo>> fetchHotSpots(String query) {
        // Always yields one empty list, so no hot spot section appears unless a subclass overrides
        // this.
        return new SingleJust(new ArrayList<HotSpotInfo>());
    }

    public final SearchFilter<SearchResults> filter = new SearchFilter() {

        @Override
        public io.reactivex.Observable<SearchResults> performFiltering(String query) {
            ArrayList list = new ArrayList<>();
            // A null or empty query starts from fresh results.
            if (TextUtils.isEmpty(query)) {
                results = new SearchResults();
            }
            // Offline, the results are always replaced and only the two on-device sources are
            // queried, whatever the query is.
            if (!NetworkUtils.isNetworkConnected()) {
                // Local history and local suggestions only
                results = new SearchResults();
                SearchService searchService = AppComponent2.current().getRadioManager();
                HistoryLoader historyLoader = new HistoryLoader(searchService, query, 5, 1);
                list.add(new SingleFromCallable(historyLoader).subscribeOn(Schedulers.io()).map(new ResultCallback(this, 0)).toObservable());
                list.add(AppComponent2.current().getRadioManager().getSuggestions(query, limit).map(new ResultCallback(this, 1)).toObservable());
                return new ObservableFromIterable<>(list).flatMap(Functions.identity());
            }
            // Online with an empty query, only the history request runs, and it writes into the
            // fresh results made above.
            if (TextUtils.isEmpty(query)) {
                return search(SearchAdapter.this, results, query);
            }
            // Publications: the top 5 catalog entries by rank, mapped by ResponseMapper. Any error
            // becomes an empty list before ResultCallback, so one failing source does not end the
            // merged stream.
            ServiceRequest2 request = new ServiceRequest2(ServiceProvider.get(), "catalog/publications");
            request.uriBuilder.appendQueryParameter("orderBy", "rank desc");
            request.uriBuilder.appendQueryParameter("q", null != query ? query : "");
            request.uriBuilder.appendQueryParameter("limit", String.valueOf(5));
            list.add(request.execute().map(new ResponseMapper())
                    .onErrorReturn(new PublicationsErrorFallback(SearchAdapter.this)).map(new ResultCallback(this, 2)).toObservable());
            list.add(fetchHotSpots(query).map(new ResultCallback(this, 3)).toObservable());
            list.add(search(SearchAdapter.this, results, query));
            // Server recommendations, with an empty-list fallback, are zipped with local
            // suggestions. An error from the local suggestions is not caught here and fails the
            // merged stream.
            list.add(io.reactivex.Single.zip(
                    SearchApi.getRecommendations(query, limit)
                            .onErrorReturn(new RecommendationsErrorFallback(SearchAdapter.this)),
                    AppComponent2.current().getRadioManager().getSuggestions(query, limit),
                    new RecommendationsMerger(SearchAdapter.this, results)).toObservable());
            return new ObservableFromIterable<>(list).flatMap(Functions.identity());
        }

        @Override
        public void publishResults(ResultHolder result) {
            SearchResults data = (SearchResults) result;
            items.clear();

            // Builds the item list category by category; opinions, trends and channels add no items
            if (data != null) {
                for (SearchCategory category : getSearchCategories()) {
                    if (SearchCategory.Sources.equals(category)) {
                        List<CatalogItem> sources = data.data.sources;
                        if (sources != null && !sources.isEmpty()) {
                            // One formatter in the device locale is created per publish and shared
                            // by every source row in this pass.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
                            items.add(new HeaderItem(null, SearchItemType.SourcesHeader, getContext().getString(R.string.local_store_title)));
                            for (int i = 0; i < sources.size(); i++) {
                                items.add(new SourceItem(SearchAdapter.this, sources.get(i), SearchItemType.Sources, dateFormat));
                            }
                        }
                    } else if (SearchCategory.HotSpots.equals(category)) {
                        List<HotSpotInfo> hotSpots = data.data.hotSpots;
                        if (hotSpots != null && !hotSpots.isEmpty()) {
                            items.add(new HeaderItem(null, SearchItemType.HotSpotsHeader, getContext().getString(R.string.hotspots)));
                            for (int i = 0; i < hotSpots.size(); i++) {
                                items.add(new HotSpotItem(SearchAdapter.this, hotSpots.get(i), SearchItemType.HotSpots));
                            }
                        }
                    } else if (SearchCategory.History.equals(category)) {
                        List<HistoryEntry> history = data.data.history;
                        if (history != null && !history.isEmpty()) {
                            items.add(new HeaderItem(null, SearchItemType.HistoryHeader, getContext().getString(R.string.history)));
                            for (int i = 0; i < history.size(); i++) {
                                items.add(new HistoryItem(SearchAdapter.this, history.get(i), SearchItemType.History));
                            }
                            // The clear-history row appears only when the device is online and the
                            // history list is non-empty.
                            if (NetworkUtils.isNetworkConnected()) {
                                items.add(new ClearHistoryItem(SearchAdapter.this, null, SearchItemType.ClearSearch));
                            }
                        }
                    } else if (SearchCategory.Recommendations.equals(category)) {
                        List<SearchApi.Recommendation> recommendations = data.data.recommendations;
                        if (recommendations != null && !recommendations.isEmpty()) {
                            items.add(new HeaderItem(null, SearchItemType.RecommendationsHeader, getContext().getString(R.string.suggestions)));
                            for (int i = 0; i < recommendations.size(); i++) {
                                items.add(new RecommendationItem(SearchAdapter.this, recommendations.get(i), SearchItemType.Recommendations));
                            }
                        }
                    }
                }
            }

            // Added after all sections, even when the result was null.
            if (NetworkUtils.isNetworkConnected() && UiUtils.isLargeScreen()) {
                items.add(new AdvancedSearchItem(SearchAdapter.this, null, SearchItemType.AdvancedSearch));
            }

            Activity activity = getActivity();
            // The refresh is skipped when no activity is found or it is finishing. Any error it
            // throws is printed and reported, not rethrown.
            if (null != activity && !activity.isFinishing()) {
                try {
                    notifyDataSetChanged();
                } catch (Throwable t) {
                    t.printStackTrace();
                    AppComponent2.current().settingsProvider.report(t);
                }
            }
        }
    };

    public void onHotSpotSelected(HotSpotInfo hotSpot) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift whenever items is rebuilt.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type per SearchItemType constant (17), so every ordinal from getItemViewType, 0 to
        // 16, stays inside this count.
        return SearchItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type comes from the item, the list recycles a view only into rows of the
        // same type, which is what makes the convertView casts in bindView hold.
        return items.get(position).type.ordinal();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItem item = items.get(position);
        // The item either rebinds the recycled view or builds a new one.
        convertView = item.bindView(convertView);
        return convertView;
    }

    /**
     * Ordinals are the view types, so reordering or adding constants changes the type numbers;
     * getViewTypeCount follows automatically.
     */
    public enum SearchItemType {
        SourcesHeader,
        Sources,
        SourcesNMore,
        OpinionsHeader,
        Opinions,
        ChannelsHeader,
        Channels,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        TrendsHeader,
        Trends,
        RecommendationsHeader,
        Recommendations,
        AdvancedSearch,
        ClearSearch;
    }

    /**
     * Declaration order is the section order used by publishResults.
     */
    public enum SearchCategory {
        Sources,
        Opinions,
        Channels,
        HotSpots,
        History,
        Trends,
        Recommendations;
    }

    /**
     * Per-section lists. Any of them may be null, and publishResults treats null like an empty
     * list.
     */
    public static class SearchResultsData {
        public List<CatalogItem> sources;
        public List<HotSpotInfo> hotSpots;
        public List<HistoryEntry> history;
        public List<SearchApi.Recommendation> recommendations;
    }

    public static class SearchResults extends ResultHolder<SearchResultsData> {
        /**
         * Always creates the inner data, so mergers and publishResults can dereference
         * results.data directly.
         */
        public SearchResults() {
            this.data = new SearchResultsData();
        }
    }

    /**
     * Inner, not static, so every item needs an owning adapter; subclasses such as HistoryItem
     * supply it through searchAdapter.super.
     */
    public abstract class SearchItem {
        /**
         * Mutable so the opinion-event handler can swap in a newer Opinion.
         */
        public Object data;
        public SearchItemType type;

        public SearchItem(Object data, SearchItemType type) {
            this.data = data;
            this.type = type;
        }

        /**
         * Must rebind convertView when one is given, since it is always of this item's view type,
         * or else build a fresh row.
         */
        public abstract View bindView(View convertView);
    }

    /**
     * Section title row; it ignores its data argument and stores null.
     */
    public class HeaderItem extends SearchItem {
        public String title;

        public HeaderItem(Object data, SearchItemType type, String title) {
            super(null, type);
            this.title = title;
        }

        @Override
        public View bindView(View convertView) {
            SearchHeaderListItem headerListItem = (convertView != null) ? (SearchHeaderListItem) convertView : new SearchHeaderListItem(getContext(), null);
            headerListItem.textView.setText(title);
            return headerListItem;
        }
    }
}

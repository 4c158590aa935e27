/*
 * Shows the local store as a page: a list of catalog items matching a NewspaperFilter kept in
 * LocalStoreState, beside a filter panel whose adapter comes from LocalStoreCallbacks. Items are
 * loaded through the static fetchListing, which queries the newspaper provider with a local-scoped
 * copy of the filter, and through attachItems, which wraps the results. Callbacks on the main
 * thread then build or refill the item adapter. Sort changes and catalog updates arrive through
 * EventBus subscriptions made in the constructor. loadDisposable holds the current listing load,
 * and cancelLoading is called before each new load is assigned to it.
 */
package com.evsanor.dravino.android.localstore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import utils.ActivityUtils;
import com.evsanor.dravino.android.china.R;
import app.rx.EventBus;
import com.newsstand.android.app.core.ItemStatusProvider;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.newsstand.android.app.core.catalog.filter.StoreScope;
import app.events.CatalogUpdatedEvent;
import com.newsstand.android.app.store.ViewFactory;
import app.popup.PopupMenu;
import app.di.AppComponent;
import com.newsstand.android.app.store.DetailsTooltip;
import app.reading.view.ListPopup;
import com.newsstand.android.app.store.ItemListAdapter;
import com.newsstand.android.app.store.ItemWrapper;
import com.newsstand.android.app.store.ListAdapter;
import io.reactivex.Single;
import com.newsstand.android.app.store.LocalStoreHost;
import com.newsstand.android.app.store.LocalStoreNavigator;
import com.newsstand.android.app.store.LocalStoreState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import handlers.ErrorLogger;
import app.ui.UiUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.search.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class LocalStoreDetailedList extends LocalStoreDetailedListBase implements LocalStoreHost {

    /**
     * Holds the filter and the saved scroll position; loads work on clones of its filter, and
     * getState returns a clone.
     */
    public final LocalStoreState state;
    public DetailsTooltip tooltip;
    /**
     * Passed to each LocalStoreAdapter that LocalStoreCallbacks creates, and cleared by release.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * May be null, in which case onPageChanged and FilterChangeListener skip navigation.
     */
    public final LocalStoreNavigator navigator;
    public ViewFlipper viewFlipper;
    public SearchView searchView;
    /** This page, as its adapters see it. */
    public final LocalStoreHost host = this;
    /** Makes the cells of the page's lists. */
    public ViewFactory factory;

    public LocalStoreDetailedList(Context context, ListArgs args, LocalStoreState state) {
        // The context itself is cast to the navigator, so it must implement LocalStoreNavigator or
        // construction throws ClassCastException; the view flipper and the search view stay null.
        this(context, args, state, (LocalStoreNavigator) context, null, null);
    }

    public LocalStoreDetailedList(Context context, ListArgs args, LocalStoreState state, LocalStoreNavigator navigator, ViewFlipper viewFlipper, SearchView searchView) {
        super(context, null);

        this.args = args;
        this.factory = new ViewFactory(context);
        this.state = state;
        // Marks the state's filter as coming from the local store before any load clones it.
        this.state.filter.fromLocalStore = true;
        this.navigator = navigator;
        this.viewFlipper = viewFlipper;
        this.searchView = searchView;

        listView.setEmptyHint(getContext().getString(R.string.local_store_nothing_found));
        listView.getCurrentList().setHasFixedSize(true);

        // On tablets the filter panel may also show a header, and its list is laid out vertically
        // by FilterLayoutManager.
        if (UiUtils.isTablet()) {
            if (args.withHeader) {
                filterPanel.showHeader();
            }
            filterPanel.getListLayout().getCurrentList().setLayoutManager(new FilterLayoutManager(this, getContext(), RecyclerView.VERTICAL, false));
        }

        setupViews();

        tooltip = new DetailsTooltip(this, ActivityUtils.getActivity(getContext()), LayoutInflater.from(getContext()).inflate(R.layout.tooltip_localstore_details, null));
        tooltip.showAfter(2000L);

        // Each subscription is kept in subscriptions and delivers on the main thread, so the
        // handlers may touch views directly.
        subscriptions.add(EventBus.instance.ofType(SortChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SortChangedEvent>() {
            @Override
            public void accept(SortChangedEvent event) throws Exception {
                setSortType(event.sortType);
            }
        }));
        // Catalog updates are split by whether they name an updater: with one, handleItemsUpdate
        // patches the shown items in place (forceReload false); without one, it fetches the
        // listing again (forceReload true).
        subscriptions.add(EventBus.instance.ofType(CatalogUpdatedEvent.class).filter(event -> event.updater != null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CatalogUpdatedEvent>() {
            @Override
            public void accept(CatalogUpdatedEvent event) throws Exception {
                handleItemsUpdate(false, event.items);
            }
        }));
        subscriptions.add(EventBus.instance.ofType(CatalogUpdatedEvent.class).filter(event -> event.updater == null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CatalogUpdatedEvent>() {
            @Override
            public void accept(CatalogUpdatedEvent event) throws Exception {
                handleItemsUpdate(true, event.items);
            }
        }));
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.local_store_detailed, this);
    }

    @Override
    public void loadFirstPage() {
        // When the list already has items, refreshList only redraws it; otherwise it starts its
        // own fetch, and cancelLoading is then called before this method's fetch replaces
        // loadDisposable.
        refreshList(false);

        final NewspaperFilter filter = state.filter.clone();
        filter.loadAll = true;

        cancelLoading();
        loadDisposable = fetchListing(filter).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ListingResult>() {
            @Override
            public void accept(ListingResult result) throws Exception {

                // A result that arrives after the activity is gone or finishing is dropped, as is
                // a null result.
                Activity activity = ActivityUtils.getActivity(getContext());
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                // An existing adapter keeps its instance and is given the new items with the
                // cloned filter's sort type; otherwise a new adapter is built from the whole
                // listing result, including its options.
                ItemAdapter adapter = (ItemAdapter) listView.getAdapter();
                if (adapter != null) {
                    List items = result.items;
                    adapter = (ItemAdapter) listView.getAdapter();
                    adapter.host = host;
                    adapter.setItems(items, filter.sortType);
                    filterPanel.updateVisibility();
                } else {
                    adapter = createAdapter(result);
                    listView.setAdapter(adapter);
                }
                // In both cases the filter panel's adapter is then created or reloaded with the
                // current search text.
                loadAdapter();
            }
        }, ErrorLogger.INSTANCE);
    }

    /**
     * Builds the listing description before any query runs: result.filter is a paged, local-scoped
     * clone of the argument, and result.options carries a page size of 20 on tablets or 10 on
     * phones, plus whether the filter groups its items. The returned Single queries the newspaper
     * provider only when subscribed, and maps the items through attachItems. The argument's own
     * loadAll flag is also set to true.
     */
    public static Single<ListingResult> fetchListing(NewspaperFilter filter) {
        filter.loadAll = true;
        final ListingResult<Object> result = new ListingResult<>();
        result.filter = filter.clone();
        result.filter.paged = true;
        result.options = new ItemListAdapter.Options();
        result.options.pageSize = UiUtils.isTablet() ? 20 : 10;

        NewspaperFilter filterCopy = result.filter;
        filterCopy.loadAll = true;
        // Grouping is read before the query check below, which may reset it; for example, a
        // grouped filter with the query "news" ends up with grouped false and paged false.
        result.options.grouped = filterCopy.isGrouped();

        // searching shows a flat, unpaged list
        if (!TextUtils.isEmpty(result.filter.query)) {
            result.filter.paged = false;
            result.options.grouped = false;
        }

        // The scope is set on result.filter, the same object that is passed to query below.
        result.filter.setScope(StoreScope.Local);

        if (filter.publicationType == CatalogItem.PublicationType.Book) {
            AppComponent.current().bookProvider.get();
            throw null;
        } else {
            return AppComponent.current().getNewspaperProvider().query(result.filter).map(items -> attachItems(result, items));
        }
    }

    /**
     * Ignores the event when the filter cannot be sorted or already has this sort type, so posting
     * the same SortChangedEvent twice changes nothing the second time.
     */
    private void setSortType(final NewspaperFilter.SortType sortType) {
        if (!state.filter.isSortable() || state.filter.sortType.equals(sortType)) {
            return;
        }
        state.filter.sortType = sortType;

        // With an adapter, its own current items go back through replaceItems with the new sort
        // type, so nothing is fetched; without one, the list is reloaded and onSortChanged runs.
        ItemListAdapter adapter = (ItemListAdapter) listView.getAdapter();
        if (adapter != null) {
            adapter.host = host;
            adapter.replaceItems(adapter.items, state.filter.sortType, true);
            filterPanel.updateVisibility();
        } else {
            refreshList(true);
            onSortChanged();
        }
    }

    @Override
    public void addMenuItems(List<PopupMenu> items, ListPopup menu) {
        addSortOptions(items, menu);
        addCommonItems(items, menu);
    }

    /**
     * Adds a header entry and three sort choices (title, rate, date), each flagged true when it
     * matches the current sort type. Choosing one dismisses the menu and goes through
     * setSortAndReload, which saves and broadcasts the choice so that every page still subscribed
     * applies it in setSortType.
     */
    public void addSortOptions(List<PopupMenu> items, ListPopup menu) {
        // An unsortable filter gets no sorting entries at all, not even the header.
        if (!state.filter.isSortable()) {
            return;
        }

        items.add(new PopupMenu(1, 0, getContext().getString(R.string.sorting), null, null));
        items.add(new PopupMenu(0, R.drawable.am_sorting_alphabet, AppComponent.current().context.getString(R.string.sort_alphabet), null,
                state.filter.sortType.equals(NewspaperFilter.SortType.Title), new PopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, PopupMenu item, int position) {
                menu.dismiss();
                LocalStoreDetailedList.setSortAndReload(LocalStoreDetailedList.this, NewspaperFilter.SortType.Title);
            }
        }));
        items.add(new PopupMenu(0, R.drawable.am_sorting_popular, getContext().getString(R.string.most_popular), null,
                state.filter.sortType.equals(NewspaperFilter.SortType.Rate), new PopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, PopupMenu item, int position) {
                menu.dismiss();
                LocalStoreDetailedList.setSortAndReload(LocalStoreDetailedList.this, NewspaperFilter.SortType.Rate);
            }
        }));
        items.add(new PopupMenu(0, R.drawable.ic_sorting_recent_black_24dp, getContext().getString(R.string.most_current), null,
                state.filter.sortType.equals(NewspaperFilter.SortType.Date), new PopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, PopupMenu item, int position) {
                menu.dismiss();
                LocalStoreDetailedList.setSortAndReload(LocalStoreDetailedList.this, NewspaperFilter.SortType.Date);
            }
        }));
    }

    @Override
    public void refreshList(final boolean forceReload) {
        Activity activity = ActivityUtils.getActivity(getContext());
        if (released || listView == null || activity == null || activity.isFinishing()) {
            return;
        }

        prepareToLoad();
        // Read before the asynchronous fetch, so the callback scrolls to the position saved at
        // call time.
        int firstVisiblePosition = state.firstVisiblePosition;

        // A forced call, a missing adapter or an empty adapter refetches the listing; otherwise
        // the existing adapter is only redrawn.
        boolean reloadPages = forceReload || listView.getAdapter() == null || listView.getAdapter().getItemCount() == 0;

        final NewspaperFilter filter = state.filter.clone();
        filter.loadAll = true;

        if (reloadPages) {
            cancelLoading();
            loadDisposable = fetchListing(filter).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ListingResult>() {
                @Override
                public void accept(ListingResult result) throws Exception {
                    // A fresh adapter replaces any old one, and the list then scrolls to the saved
                    // position, for example 15, when that position is above 0.
                    listView.setAdapter(createAdapter(result));
                    if (firstVisiblePosition > 0) {
                        listView.getCurrentList().scrollToPosition(firstVisiblePosition);
                    }
                    listView.setVisibility(View.VISIBLE);
                    filterPanel.updateVisibility();
                }
            }, ErrorLogger.INSTANCE);
        } else {
            ItemAdapter adapter = (ItemAdapter) listView.getAdapter();
            adapter.host = host;

            adapter.notifyDataSetChanged();
            filterPanel.updateVisibility();
            // The saved position is used once: it is reset to 0 before scrolling, so the next
            // redraw leaves the list where the user has put it.
            int savedPosition = state.firstVisiblePosition;
            if (savedPosition > 0) {
                state.firstVisiblePosition = 0;
                listView.getCurrentList().scrollToPosition(savedPosition);
            }
        }
    }

    /**
     * Wraps each catalog item with the item status provider, keeping their order, stores the
     * wrappers in result.items and returns the same result object; an empty item list gives an
     * empty wrapper list. When there is a search query, the group key is cleared.
     */
    public static ListingResult attachItems(ListingResult result, List<CatalogItem> items) throws Exception {
        List<ItemWrapper> wrappers = new ArrayList<>();
        for (CatalogItem item : items) {
            wrappers.add(new ItemWrapper(item, ItemStatusProvider.get()));
        }
        result.items = wrappers;

        if (!TextUtils.isEmpty(result.filter.query)) {
            result.filter.groupKey = null;
        }

        return result;
    }

    @Override
    public void release() {
        tooltip.dismiss();
        listView.release();
        filterPanel.getListLayout().release();
        disposables.clear();
    }

    @Override
    public void onShow() {
        onShown();
    }

    @Override
    public boolean refreshServices() {
        ArrayList<Service> services = new ArrayList<>(state.filter.services);
        for (int i = 0; i < services.size(); i++) {
            Service service = services.get(i);
            if (service != AppComponent.current().getServiceManager().findById(service.serviceId)) {
                Service s2 = AppComponent.current().getServiceManager().findByKey(service.name);
                if (s2 == null) {
                    return false;
                }
                services.remove(i);
                services.add(i, s2);
                filterPanel.getListLayout().setAdapter(null);
            }
        }
        state.filter.services = services;
        return true;
    }

    @Override
    public ViewFlipper getActivityViewFlipper() {
        return viewFlipper;
    }

    public RecyclerView.Adapter getAdapter() {
        return listView.getAdapter();
    }

    /**
     * Falls back to the filter's title when its path is null or empty.
     */
    public String getAnalyticsPath() {
        String analyticsPath = state.filter.path;

        if (TextUtils.isEmpty(analyticsPath)) {
            analyticsPath = state.filter.title;
        }
        return analyticsPath;
    }

    public String getSearchText() {
        return state.filter.query;
    }

    @Override
    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Returns a clone of the state whose firstVisiblePosition is the first visible item of a
     * non-empty list; it stays 0 when there is no adapter, there are no items, or no item is
     * visible (position -1).
     */
    @Override
    public LocalStoreState getState() {
        LocalStoreState s = (LocalStoreState) state.clone();
        s.firstVisiblePosition = 0;
        ItemAdapter adapter = (ItemAdapter) listView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            int pos = ((LocalStoreDetailedListBase.ItemsLayoutManager) listView.getCurrentList().getLayoutManager()).findFirstVisibleItemPosition();
            if (pos >= 0) {
                s.firstVisiblePosition = pos;
            }
        }
        return s;
    }

    @Override
    public String getTitle() {
        return state.filter.title;
    }

    @Override
    public LocalStoreDetailedListBase.ViewType getViewType() {
        return LocalStoreDetailedListBase.ViewType.LocalStore;
    }

    @Override
    public LibraryViewMode getViewMode() {
        return readViewMode("local_store_view_mode", LibraryViewMode.Grid);
    }

    @Override
    public int getPhoneTopMargin() {
        // Action bar height, plus 44 dp when the filter panel list has entries; with a missing or
        // empty panel adapter, only the action bar height is returned.
        RecyclerView.Adapter adapter = filterPanel.getListLayout().getAdapter();
        int stripHeight = adapter != null && adapter.getItemCount() > 0 ? UiUtils.dpToPx(44) : 0;
        return AppComponent.current().context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) + stripHeight;
    }

    public void setFirstVisiblePosition(int firstVisiblePosition) {
        state.firstVisiblePosition = firstVisiblePosition;
    }

    @Override
    public void onPageChanged(int position) {
        // Read into a local variable and checked for null, because a page may have been built
        // without a navigator.
        LocalStoreNavigator navigator = this.navigator;
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    /**
     * Stores the query in the shared state and reloads. loadFirstPage refetches the items and
     * calls loadAdapter again when that fetch succeeds; the loadAdapter call here updates the
     * filter panel at once, without waiting for the fetch.
     */
    public void setSearchText(String text) {
        state.filter.query = text;
        loadFirstPage();
        loadAdapter();
    }

    @Override
    public void setViewMode(final LibraryViewMode mode) {
        writeViewMode(mode, "local_store_view_mode");
    }

    @Override
    public void loadAdapter() {
        final ListAdapter adapter = (ListAdapter) filterPanel.getListLayout().getAdapter();
        if (adapter == null) {
            filterPanel.getListLayout().setAdapterFactory(new LocalStoreCallbacks(this));
        } else {
            String text = getSearchText();
            adapter.filter.query = text;
            adapter.reload();
        }
    }

    /**
     * One fetched listing: the wrapped items, the filter that was actually queried, and the list
     * options (page size, grouping) that createAdapter passes on to ItemListAdapter.
     */
    public static class ListingResult<T> {

        public List<T> items;
        public NewspaperFilter filter;
        public ItemListAdapter.Options options;
    }

    /**
     * Posted on EventBus by saveSortType; each page subscribes to it in its constructor and
     * applies it in setSortType.
     */
    public static class SortChangedEvent {

        public final NewspaperFilter.SortType sortType;

        public SortChangedEvent(NewspaperFilter.SortType sortType) {
            this.sortType = sortType;
        }
    }

    public static LocalStoreState getFilterState(LocalStoreDetailedList list) {
        return list.state;
    }

    /**
     * Saving already broadcasts the change, so the reload happens through setSortType on each
     * subscribed page.
     */
    public static void setSortAndReload(LocalStoreDetailedList list, NewspaperFilter.SortType sortType) {
        list.saveSortType(sortType);
    }

    public final void saveSortType(NewspaperFilter.SortType sortType) {
        // Stored as the enum's name under the "localstore_sort" preference key, then posted;
        // apply() writes the preference in the background.
        AppComponent.current().userSettings().preferences.edit().putString("localstore_sort", sortType.name()).apply();
        EventBus.instance.post(new SortChangedEvent(sortType));
    }

    /**
     * Handles a catalog update. The filter panel is reloaded first, and a missing or empty item
     * list is refetched in full. With items shown, forceReload fetches the listing again and
     * replaces the items; otherwise the updated items are patched into the adapter by cid, except
     * in Recently mode.
     */
    public final void handleItemsUpdate(boolean forceReload, List<CatalogItem> items) {
        loadAdapter();
        ItemListAdapter adapter = (ItemListAdapter) listView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            refreshList(true);
        } else {
            NewspaperFilter filter = state.filter.clone();

            if (forceReload) {
                cancelLoading();
                loadDisposable = fetchListing(filter).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ListingResult>() {
                          @Override
                          public void accept(ListingResult result) throws Exception {
                              Activity activity = ActivityUtils.getActivity(getContext());
                              // The same guards as in loadFirstPage, plus a check that the adapter
                              // has not gone away while the fetch ran.
                              if (activity == null || activity.isFinishing() || result == null) {
                                  return;
                              }
                              ItemListAdapter adapter = (ItemListAdapter) listView.getAdapter();
                              if (adapter == null) {
                                  return;
                              }
                              // The first visible item is captured before the replacement, so that
                              // its cid can be looked for in the new list.
                              int pos = ((LocalStoreDetailedListBase.ItemsLayoutManager) listView.getCurrentList().getLayoutManager()).findFirstVisibleItemPosition();
                              CatalogItem selectedItem = pos < 0 ? null : adapter.getItem(pos);

                              adapter.replaceItems(result.items, LocalStoreDetailedList.getFilterState(LocalStoreDetailedList.this).filter.sortType, true);
                              // scroll back to the top when the previously visible item is gone
                              if (selectedItem != null && adapter.getItemCount() > 0) {
                                  // A linear search by cid. If the top item had cid X and X is now
                                  // at index 7, newPos becomes 7 and the list does not scroll; an
                                  // empty cid leaves newPos at -1.
                                  int newPos = -1;
                                  String id = selectedItem.cid;
                                  if (!TextUtils.isEmpty(id)) {
                                      int pos2 = 0;
                                      for (ItemWrapper anItem : adapter.items) {
                                          if (id.equals(anItem.item.cid)) {
                                              newPos = pos2;
                                              break;
                                          }
                                          pos2++;
                                      }
                                  }

                                  if (newPos < 0) {
                                      listView.getCurrentList().getLayoutManager().scrollToPosition(0);
                                  }
                              }
                          }
                      }
                    , ErrorLogger.INSTANCE);
            } else {
                if (!NewspaperFilter.Mode.Recently.equals(filter.mode)) {
                    // Keyed by cid, so when two updated items share a cid, only the last one is
                    // kept.
                    HashMap<String, CatalogItem> m = new HashMap<>(items.size());
                    for (CatalogItem item : items) {
                        m.put(item.cid, item);
                    }
                    adapter.updateItems(m);
                }
            }
        }
    }

    /**
     * Builds an anonymous ItemListAdapter subclass from the listing's filter, items and options,
     * together with this page's list, factory, host and args.
     */
    public final ItemAdapter createAdapter(ListingResult listing) {
        ItemAdapter adapter;
        if (listing.filter.publicationType == CatalogItem.PublicationType.Book) {
            AppComponent.current().bookProvider.get();
            throw null;
        } else {
            adapter = new ItemListAdapter(getContext(), listView.getCurrentList(), factory, listing.filter, listing.items, listing.options, host, args) {

            };
        }
        adapter.host = host;
        return adapter;
    }
}

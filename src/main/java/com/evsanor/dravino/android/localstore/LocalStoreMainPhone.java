/*
 * Builds the phone version of the local store as one vertical RecyclerView whose rows are either
 * ready-made views (featured pager, service strip, category strip, personalization, hot-spot and
 * gift banners) or horizontal item lists, one per NewspaperFilter. The constructor inflates the
 * layout, wires swipe refresh and the filter panel, and subscribes to event-bus events. Sections
 * are first built when the view gets a non-zero size, through the layout listener and
 * resetSections, which walks the configured MainSection list. Each filter row is set up by
 * bindSection and later refilled on an io thread by reload and reloadSection. Banner rows are
 * placed at indexes counted from the personalization row, and Rx work is held in subscriptions,
 * disposables and subscription so release can dispose it.
 */
package com.evsanor.dravino.android.localstore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import utils.ActivityUtils;
import ui.BaseActivity;
import app.rx.EventBus;
import app.sponsorship.SponsorshipInfo;
import app.feed2.HotspotManager;
import common.app.shared.core.hotspot.PersonalizationViewFactory;
import common.app.shared.core.library.AdController;
import common.app.shared.core.library.LibraryAdapter;
import common.app.shared.core.library.LibrarySort;
import banner.CatalogRepository;
import common.app.shared.core.localstore.CategoryItemDecoration;
import common.app.shared.core.localstore.FeaturedOptions;
import common.app.shared.core.localstore.FilterListAdapter;
import common.app.shared.core.localstore.GridAdapterFactory;
import common.app.shared.core.localstore.GridItemDecoration;
import com.evsanor.dravino.android.localstore.ItemAdapter;
import common.app.shared.core.localstore.ItemListAdapter;
import com.newsstand.android.app.store.ItemWrapper;
import com.evsanor.dravino.android.localstore.ListArgs;
import common.app.shared.core.localstore.ListLayoutConfig;
import common.app.shared.core.localstore.LocalStoreListView;
import com.newsstand.android.app.store.LocalStoreNavigator;
import com.newsstand.android.app.store.LocalStoreState;
import common.app.shared.core.localstore.MainSection;
import common.app.shared.core.localstore.SectionLayoutListener;
import common.app.shared.core.localstore.SectionReloadFactory;
import common.app.shared.core.localstore.ServiceListAdapter;
import app.reader.mobile.shared.layout.ViewMode;
import common.app.shared.core.model.SectionItem;
import app.callback.ServiceProvider;
import app.analytics2.AnalyticsTracker;
import common.app.shared.core.model.catalog.CatalogIssue;
import app.catalog3.CatalogRegistry;
import app.catalog3.Category;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import app.events.CatalogUpdatedEvent;
import events.HotspotOpenedEvent;
import common.app.shared.core.model.events.PersonalizationDoneEvent;
import common.app.shared.core.model.events.ReloadEvent;
import app.events.ServiceChangedEvent2;
import app.events.CatalogClearedEvent;
import common.app.shared.core.model.hotzone.HotSpotState;
import app.reader.mobile.shared.core.image.ItemModel;
import common.app.shared.core.model.library.Library;
import app.reader.mobile.shared.core.model.LibraryItem;
import app.publication.tasks.ServiceHolder;
import common.app.shared.core.model.utils.CoreUtils;
import og.PermissionUtils;
import com.evsanor.dravino.android.china.R;
import common.app.shared.core.services.ServiceLocator;
import app.links.ClickableLinkMovementMethod;
import common.app.shared.core.widget.DiffAdapter;
import common.app.shared.core.widget.ScrollCallback;
import app.toolkit.android.ui.util.DeviceUtils;
import app.catalog3.FilterFactory;

import com.bluelinelabs.conductor.Router;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.mirovik.ui.HotSpotFloatingButton;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.Objects;

public class LocalStoreMainPhone extends LinearLayout implements LocalStoreListView {
    /**
     * Set when rebuildSections meets section 0 and nulled at the start of each rebuild;
     * reloadSection and onVisibilityChanged check it for null before use.
     */
    public LocalStoreFeatured featuredSection;
    /**
     * Horizontal service strip built for section 1; reloadSection compares lists against it by
     * reference to send them to ensureAdapter instead of a catalog load.
     */
    public ListLayoutRecyclerView listView;
    /**
     * Guards refreshContent and startRefresh; set true when a refresh chain starts and back to
     * false only in that chain's completion callback.
     */
    public boolean loading;
    /**
     * Personalization row, kept at index 0 of sectionAdapter while present; updateHotSpot counts
     * it as an offset of one for the later banner indexes.
     */
    public View personalizationBanner;
    /**
     * Inflated gift banner row, or null when it is not shown, after restricted mode removes it, or
     * after the preference check clears it.
     */
    public View giftBanner;
    /**
     * Hot-spot banner created by the hot-spot manager; removed and nulled when hot spots are off,
     * unavailable or restricted.
     */
    public View hotSpotView;
    /**
     * Hot-spot observer started by refreshHotSpot; a non-null value that is not disposed means an
     * observer is active, so refreshHotSpot does not subscribe a second time.
     */
    public Disposable subscription;
    /**
     * Holds the section loads started by reloadSection; reload clears it before starting new ones,
     * which disposes loads still running so an older result cannot land after a newer one.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Long-lived work: event-bus listeners, category loads, category image loads and refresh
     * chains; it is cleared only by release.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public HotspotManager hotSpotSource = ServiceLocator.INSTANCE.hotSpotManager;
    public PersonalizationViewFactory destinationHelper = new PersonalizationViewFactory(getContext());
    public AnalyticsTracker analyticsTracker = ServiceLocator.INSTANCE.analytics;
    /**
     * Ad controller with empty callbacks, handed to LibraryAdapter in createLocalAdapter and
     * destroyed in release; the cast requires the activity behind the context to be a
     * BaseActivity.
     */
    public AdController adManager = new AdController((BaseActivity) ActivityUtils.getActivity(getContext())) {
        @Override public void onAdClosed(boolean adClose) { }
        @Override public void onAdLoaded() { }
    };
    /**
     * Supplies the service list, header, host and scroll callback used by almost every method
     * here.
     */
    public final ListArgs appState;
    /**
     * Padding of the issue shadow drawable; createLocalAdapter subtracts its left inset from
     * filterConfig.horizontalPadding to get the adapter's left padding.
     */
    public final Rect shadowPadding;
    public final LocalStoreNavigator navigator;
    public View rootView;
    public FloatingActionButton hotSpotButton;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Horizontal list inside the filter panel; refreshFilterList installs or refreshes a
     * FilterListAdapter in it.
     */
    public final ListLayoutRecyclerView filterListView;
    /**
     * Layout metrics that the layout listener updates from the view's size; bindSection does
     * nothing while its width is not positive.
     */
    public final ListLayoutConfig filterConfig;
    public FilterPanelController filterPanel;
    /**
     * Adapter of contentList; every section row is added, moved and removed through it.
     */
    public SectionListAdapter sectionAdapter;
    /**
     * Vertical RecyclerView that shows every section row through sectionAdapter.
     */
    public final RecyclerView contentList;

    /**
     * Uses the context itself as the navigator, so the context passed here must implement
     * LocalStoreNavigator or the cast throws ClassCastException.
     */
    public LocalStoreMainPhone(Context context, ListArgs state) {
        this(context, state, (LocalStoreNavigator) context);
    }

    /**
     * Static accessor for the private featured height.
     */
    public static int phoneFeaturedHeightOf(LocalStoreMainPhone phone) {
        return phone.getPhoneFeaturedHeight();
    }

    @Override
    public LocalStoreState getState() {
        // Keeps no restorable state; callers always get null.
        return null;
    }

    @Override
    public void reload() {
        // reload is a no-op while filterConfig is not enabled.
        if (!filterConfig.enabled) {
            return;
        }
        refreshHotSpot();
        refreshFilterList(false);
        // Clearing disposes any loads from an earlier reload still in flight, so only the loads
        // started below can update the lists.
        disposables.clear();
        SectionListAdapter adapter = this.sectionAdapter;
        // Only filter rows currently bound are reloaded; rows that were unbound are set up again
        // by bindSection when onBindViewHolder runs for them.
        for (SectionHolder holder : adapter.boundHolders) {
            View itemView = holder.itemView;
            if (itemView instanceof ListLayoutRecyclerView) {
                reloadSection((ListLayoutRecyclerView) itemView);
            }
        }
    }

    @Override
    public void onHidden() {
        onVisibilityChanged(false);
    }

    @Override
    public void release() {
        Disposable current = subscription;
        // Disposes the hot-spot observer and nulls it, so a later refreshHotSpot would subscribe
        // anew.
        if (current != null && !current.isDisposed()) subscription.dispose();
        subscription = null;
        subscriptions.clear();
        disposables.clear();
        adManager.destroy();
        ListLayoutRecyclerView filterList = this.filterListView;
        if (filterList != null) {
            filterList.release();
        }
    }

    @Override
    public FilterPanelController getFilterPanelController() {
        return filterPanel;
    }

    /**
     * Section names come from the shared config, with separate arrays for tablets and phones;
     * rebuildSections parses them into MainSection values.
     */
    public String[] getMainSections() {
        return DeviceUtils.isTablet() ? ServiceLocator.INSTANCE.getConfig().mainSections.tablet
                : ServiceLocator.INSTANCE.getConfig().mainSections.phone;
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void notifyDataChanged() {
        // Full rebind of sectionAdapter; each filter row goes through bindSection again in
        // onBindViewHolder.
        contentList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onShown() {
        refreshHotSpot();
    }

    @Override
    public void onResume() {
        refreshHotSpot();
    }

    @Override
    public void setupToolbar() {
        // The store header on appState is switched on, and the action bar, when there is one,
        // loses its display options, title and up arrow.
        appState.header.setState(true, false);
        androidx.appcompat.app.ActionBar actionBar = ((BaseActivity) ActivityUtils.getActivity(getContext())).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(0);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Mirrors visibility onto the filter list and treats only VISIBLE (value 0) as shown, so
        // both INVISIBLE and GONE call onVisibilityChanged(false).
        super.setVisibility(visibility);
        ListLayoutRecyclerView filterList = this.filterListView;
        if (filterList != null) {
            filterList.setVisibility(visibility);
        }
        onVisibilityChanged(visibility == 0);
    }

    private int getPhoneFeaturedHeight() {
        // Height of the featured pager, 330 dp in pixels; rebuildSections adds 10 dp to it for the
        // featured list.
        return DeviceUtils.dp(330);
    }

    /**
     * Every position takes one span, forms its own span group and sits at position modulo
     * spanCount; e.g. position 5 with 3 spans gives group 5 and index 2. Used only for
     * Featured-mode lists in bindSection.
     */
    private GridLayoutManager.SpanSizeLookup getFeaturedListSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }

            @Override
            public int getSpanGroupIndex(int position, int spanCount) {
                return position * 1;
            }

            @Override
            public int getSpanIndex(int position, int spanCount) {
                return position % spanCount;
            }
        };
    }

    /**
     * Adapter for the vertical content list. items is the master list; each change is made while
     * holding its lock and then resubmits a copy for diffing. View type 1 marks NewspaperFilter
     * rows shown by a ListLayoutRecyclerView; type 0 rows host an existing View inside a
     * FrameLayout.
     */
    public class SectionListAdapter extends DiffAdapter {
        public final ArrayList<SectionItem<?>> items = new ArrayList<>();
        /**
         * Holders currently bound as filter rows; reload and updateTitles iterate over it to reach
         * the live lists.
         */
        public Set<SectionHolder> boundHolders = new HashSet<>();
        /**
         * Shared by the inner list of every filter row, so item views can be reused from one row
         * to another.
         */
        public RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();

        public SectionListAdapter() {
            super(new DiffUtil.ItemCallback<SectionItem<?>>() {
                @Override
                public boolean areContentsTheSame(SectionItem<?> oldItem, SectionItem<?> newItem) {
                    // Contents always compare equal, so a resubmit never rebinds a row whose value
                    // is still present; such rows change through reload, updateTitles or
                    // notifyDataChanged.
                    return true;
                }

                @Override
                public boolean areItemsTheSame(SectionItem<?> oldItem, SectionItem<?> newItem) {
                    // Row identity uses the value's equals; Views do not override it, so a View
                    // row matches only the same instance.
                    return oldItem.value.equals(newItem.value);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 selects a ListLayoutRecyclerView row for a filter, type 0 a FrameLayout host
            // for a View.
            return ((SectionItem<?>) differ.a().get(position)).value instanceof NewspaperFilter ? 1 : 0;
        }

        @Override
        public long getItemId(int position) {
            // Stable ids, enabled by setHasStableIds(true) in the constructor, come from the
            // value's hashCode; two values with the same hash get the same id.
            return ((SectionItem<?>) differ.a().get(position)).value.hashCode();
        }

        /**
         * Full-width, wrap-content params; used for the personalization banner view.
         */
        public FrameLayout.LayoutParams createLayoutParams() {
            return new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }

        /**
         * Appends a View row at the end and resubmits.
         */
        public void addView(View view) {
            synchronized (items) {
                items.add(new SectionItem<>(view));
                submit();
            }
        }

        /**
         * Inserts at pos; pos must lie in 0..items.size() or ArrayList.add throws
         * IndexOutOfBoundsException.
         */
        public void addView(View v, int pos) {
            synchronized (items) {
                items.add(pos, new SectionItem<>(v));
                submit();
            }
        }

        /**
         * Linear search by reference, so only the exact View instance matches; returns -1 when it
         * is absent.
         */
        public int indexOf(View view) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).value == view) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Does nothing when the view is not in the list.
         */
        public void removeView(View view) {
            int i = indexOf(view);
            if (i != -1) {
                items.remove(i);
                submit();
            }
        }

        public boolean contains(View view) {
            return indexOf(view) != -1;
        }

        public void clear() {
            synchronized (items) {
                items.clear();
                submit();
            }
        }

        /**
         * Passes a copy of items, so later edits to items do not change the list already
         * submitted.
         */
        public final void submit() {
            submitList(new ArrayList<>(items));
        }

        public void addFilter(NewspaperFilter filter) {
            synchronized (items) {
                items.add(new SectionItem<>(filter));
                submit();
            }
        }

        /**
         * Wraps the filters before taking the lock, then appends them all and submits once, so a
         * batch such as the category rows causes a single diff.
         */
        public void addFilters(List<NewspaperFilter> filterList) {
            List<SectionItem<?>> filters = new ArrayList<>();
            for (NewspaperFilter filter : filterList) {
                filters.add(new SectionItem<>(filter));
            }

            synchronized (items) {
                items.addAll(filters);
                submit();
            }
        }

        /**
         * Matches by reference and removes only the first match; the loop breaks right after
         * removing, so the for-each never continues over the changed list.
         */
        public void removeFilter(NewspaperFilter filter) {
            synchronized (items) {
                int i = 0;
                for (SectionItem<?> item : items) {
                    if (item.value == filter) {
                        items.remove(i);
                        submit();
                        break;
                    }
                    i++;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SectionHolder holder;
            // View rows get a full-width, wrap-content FrameLayout host; filter rows get a new
            // ListLayoutRecyclerView.
            if (viewType != 1) {
                RecyclerView.LayoutParams params =
                        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT);
                FrameLayout parentView = new FrameLayout(LocalStoreMainPhone.this.getContext());

                parentView.setLayoutParams(params);
                holder = new SectionHolder(parentView);
            }
            else {
                holder = new SectionHolder(createListView());
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SectionHolder sectionHolder = (SectionHolder) holder;
            SectionItem<?> section = (SectionItem<?>) differ.e.get(position);
            if (getItemViewType(position) != 1) {
                FrameLayout container = (FrameLayout) sectionHolder.itemView;
                // A View can have only one parent: the host is emptied and the view detached from
                // its previous host before adding, or addView would throw IllegalStateException.
                // The cast assumes that old parent is a FrameLayout host.
                container.removeAllViews();
                View v = ((View) section.value);
                if (v.getParent() != null) {
                    FrameLayout parent = (FrameLayout) v.getParent();
                    parent.removeView(v);
                }
                container.addView(v);
            }
            else {
                ListLayoutRecyclerView view = (ListLayoutRecyclerView) sectionHolder.itemView;
                // Inner item lists share one view pool across filter rows.
                view.getCurrentList().setRecycledViewPool(recycledPool);
                NewspaperFilter filter = (NewspaperFilter) section.value;
                view.setTitle(filter.title);
                // bindSection runs on every bind, replacing the layout listener, adapter factory
                // and see-all handler with ones for the filter now shown.
                bindSectionOf(LocalStoreMainPhone.this, view, filter, new ItemListAdapter.BindOptions(), new SectionOptions());
                boundHolders.add(sectionHolder);
            }
        }

        @Override
        public void b(RecyclerView.ViewHolder holder) {
            // Removes the holder from boundHolders, so reload and updateTitles no longer reach its
            // list.
            SectionHolder h = (SectionHolder) holder;
            boundHolders.remove(h);
        }
    }

    public ListLayoutRecyclerView createListView() {
        return new ListLayoutRecyclerView(getContext(), null);
    }

    public class SectionHolder extends RecyclerView.ViewHolder {

        public SectionHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the current width and height (match-parent and wrap-content when there are no params)
     * and sets 20 dp top and bottom margins as FrameLayout params for the row host.
     */
    public final void applyMargins(ListLayoutRecyclerView view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                lp == null ? FrameLayout.LayoutParams.MATCH_PARENT : lp.width,
                lp == null ? FrameLayout.LayoutParams.WRAP_CONTENT : lp.height
        );
        flp.topMargin = flp.bottomMargin = DeviceUtils.dp(20);
        view.setLayoutParams(flp);
    }

    /**
     * Mutable wrapper for an optional cap on the service strip, read by the adapter built in
     * ensureAdapter; a null limit means no cap.
     */
    public static class LimitHolder {
        public Integer limit;

        public LimitHolder(Integer limit) {
            this.limit = limit;
        }

        /**
         * Returns null whatever the field holds; the capped count reads the field directly.
         */
        public Integer getLimit() {
            return null;
        }
    }

    /**
     * On the first call installs a factory that builds a ServiceListAdapter over appState's
     * services; later calls only reload the existing adapter, so the limit passed then is not
     * read. The first adapter caps its count at limit.limit when set; e.g. a limit of 3 over 7
     * services shows 3.
     */
    public final void ensureAdapter(ListLayoutRecyclerView view, LimitHolder limit) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if(adapter == null) {
            view.setAdapterFactory(new ListLayoutRecyclerView.AdapterFactory() {
                @Override
                public RecyclerView.Adapter createAdapter() {
                    // A fresh filter from FilterFactory, bound to the current service list.
                    NewspaperFilter filter = FilterFactory.createFilter();
                    filter.setServices(appState.getServices());
                    ListArgs args = appState;
                    ServiceListAdapter localAdapter = new ServiceListAdapter(getContext(), args.host,
                            args.getServices(), filter, filterConfig) {
                        @Override
                        public int bindItem(ServiceListAdapter.ViewHolder viewHolder, int position) {
                            limit.getLimit();
                            return super.bindItem(viewHolder, position);
                        }

                        @Override
                        public int getItemCount() {
                            if (limit.limit == null)
                                return super.getItemCount();
                            return Math.min(limit.limit, super.getItemCount());
                        }
                    };
                    // A tap copies the entry's label onto its filter and opens a clone, so the
                    // navigator gets a copy separate from the adapter's filter.
                    localAdapter.onItemClickListener = new ServiceListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(FilterListAdapter.Entry item) {
                            NewspaperFilter f = item.filter;
                            f.label = item.label;
                            navigator.openFilter(f.clone());
                        }
                    };
                    return localAdapter;
                }
            });
        }
        else
            ((ServiceListAdapter) adapter).reload();
    }

    /**
     * Builds a Free-mode filter for the publication type; with topRated it switches to All mode
     * sorted by rating. Title and analytics key test only for Magazine, so any other type gets the
     * newspaper strings and key.
     */
    public final void addFreeSection(CatalogItem.PublicationType contentType, boolean topRated) {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Free);
        filter.publicationType = contentType;
        if(topRated) {
            filter.setMode(NewspaperFilter.Mode.All);
            filter.setSort(NewspaperFilter.SortType.Rate);
            filter.setTitle(getContext().getString(
                    contentType.equals(CatalogItem.PublicationType.Magazine) ?
                            R.string.top_magazines : R.string.top_newspapers));
        }
        else {
            filter.setTitle(getContext().getString(
                    contentType.equals(CatalogItem.PublicationType.Magazine) ?
                            R.string.free_magazines : R.string.free_newspapers));
        }
        filter.analyticsKey = contentType.equals(CatalogItem.PublicationType.Magazine) ? "magazines" : "newspapers";
        sectionAdapter.addFilter(filter);
    }

    /**
     * Clears every row and rebuilds them in the order of the configured main sections. The row
     * fields are nulled first so nothing from the previous build counts as present; the
     * personalization banner, which is not nulled, goes back to index 0 before the sections, and
     * refreshHotSpot is called once all rows exist.
     */
    public void rebuildSections() {
        giftBanner = null;
        hotSpotView = null;
        listView = null;
        featuredSection = null;

        sectionAdapter.clear();

        updatePersonalizationBanner();

        // sections are identified by their position in MainSection
        for (MainSection section : MainSection.parseSections(getMainSections())) {
            // The switch works on MainSection ordinals, so reordering that enum changes which
            // branch each section takes.
            switch (section.ordinal()) {
                case 0: {
                    // Featured row: a LocalStoreFeatured view whose top list is bound to a
                    // Featured-mode filter in featured order.
                    featuredSection = new LocalStoreFeatured(getContext(), null);
                    sectionAdapter.addView(featuredSection);
                    NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Featured);
                    filter.setSort(NewspaperFilter.SortType.FeaturedOrder);
                    ListLayoutRecyclerView list = featuredSection.getTopView();
                    // List height is the featured pager height plus 10 dp, i.e. 340 dp.
                    list.setHeight(getPhoneFeaturedHeight() + DeviceUtils.dp(10));
                    // The featured row shows one line, does not wrap positions, hides download
                    // progress and has no see-all link; its header is hidden through bindOptions.
                    SectionOptions featuredFilterOptions = new FeaturedOptions(this);
                    featuredFilterOptions.wrapPositions = false;
                    featuredFilterOptions.singleLine = true;
                    featuredFilterOptions.showDownloadProgress = false;
                    featuredFilterOptions.seeAllEnabled = false;
                    ItemListAdapter.BindOptions bindOptions = new ItemListAdapter.BindOptions();
                    bindOptions.headerVisible = false;
                    bindSection(list, filter, bindOptions, featuredFilterOptions);
                    break;
                }
                // Service strip: a horizontal list of the services with no cap, using
                // ensureAdapter rather than bindSection.
                case 1: {
                    listView = createListView();
                    listView.getCurrentList().setLayoutManager(new LinearLayoutManager(getContext(),
                            RecyclerView.HORIZONTAL, false));
                    listView.getCurrentList().addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // Only the first item gets a custom left offset of horizontalPadding
                            // minus 8 dp; e.g. 24 px padding at density 2 gives 24 - 16 = 8 px.
                            // All other items use the default offsets.
                            if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == 0) {
                                outRect.left = (int) (LocalStoreMainPhone.this.filterConfig.horizontalPadding
                                        - DeviceUtils.density * 8.0F);
                            } else {
                                super.getItemOffsets(outRect, view, parent, state);
                            }
                        }
                    });
                    // A LimitHolder with null means the strip shows every service.
                    ensureAdapter(listView, new LimitHolder(null));
                    applyMargins(listView);
                    sectionAdapter.addView(listView);
                    break;
                }
                case 2: {
                    // Favorites row with default options.
                    NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
                    sectionAdapter.addFilter(filter);
                    break;
                }
                case 3:
                    addFreeSection(CatalogItem.PublicationType.Magazine, true);
                    break;
                case 4:
                    addFreeSection(CatalogItem.PublicationType.Newspaper, true);
                    break;
                case 5: {
                    NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Recently);
                    sectionAdapter.addFilter(filter);
                    break;
                }
                case 6: {
                    // One date-sorted row per linked service other than the current provider,
                    // titled with its display name; with one service or none, no rows are added.
                    // The copy keeps the remove from changing appState's list.
                    List<Service> services = appState.getServices();
                    Collection<Service> linkedServices = new ArrayList<>(services);
                    if (linkedServices.size() > 1) {
                        linkedServices.remove(ServiceProvider.getService());
                        for (Service service : linkedServices) {
                            NewspaperFilter f = new NewspaperFilter(NewspaperFilter.Mode.LinkedServiceWithDates);
                            f.setSort(NewspaperFilter.SortType.Date);
                            f.setService(service);
                            f.setTitle(service.getDisplayName());
                            f.analyticsKey = "linked_service." + service.name;
                            sectionAdapter.addFilter(f);
                        }
                    }
                    break;
                }
                // Downloaded row titled from resources; its items come from the local library in
                // reloadSection.
                case 7: {
                    NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Downloaded);
                    filter.setTitle(getContext().getString(R.string.downloaded));
                    sectionAdapter.addFilter(filter);
                    break;
                }
                case 8: {
                    // All-mode row with limited switched off at creation.
                    NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
                    filter.limited = false;
                    sectionAdapter.addFilter(filter);
                    break;
                }
                case 9: {
                    NewspaperFilter filter3 = new NewspaperFilter(NewspaperFilter.Mode.PurchaseAdvices);
                    filter3.setTitle(getContext().getString(R.string.purchase_advice));
                    sectionAdapter.addFilter(filter3);
                    break;
                }
                case 10: {
                    NewspaperFilter filter3 = new NewspaperFilter(NewspaperFilter.Mode.Free);
                    filter3.setSort(NewspaperFilter.SortType.Rate);
                    filter3.setTitle(getContext().getString(R.string.top_free));
                    sectionAdapter.addFilter(filter3);
                    break;
                }
                case 11: {
                    // Categories load on an io thread, and on the main thread one All-mode row per
                    // category is appended at the end, after the rows this pass already added. On
                    // error the result is null and nothing is added.
                    subscriptions.add(Single.fromCallable(() -> CatalogRepository.getInstance().getCategories())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((categories, throwable) -> {
                                if (categories == null) {
                                    return;
                                }
                                List<NewspaperFilter> filters = new ArrayList<>();
                                for (Category category : categories) {
                                    NewspaperFilter categoryFilter = new NewspaperFilter(NewspaperFilter.Mode.All);
                                    categoryFilter.category = category;
                                    categoryFilter.setTitle(category.title);
                                    categoryFilter.categoryTitle = category.title;
                                    categoryFilter.analyticsKey = "category." + category.categoryId;
                                    filters.add(categoryFilter);
                                }
                                sectionAdapter.addFilters(filters);
                            }));
                    break;
                }
                case 12: {
                    NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
                    filter.publicationType = CatalogItem.PublicationType.Magazine;
                    filter.setSort(NewspaperFilter.SortType.Rate);
                    filter.setTitle(getContext().getString(R.string.top_magazines));
                    sectionAdapter.addFilter(filter);
                    break;
                }
                case 13: {
                    // The category strip is skipped entirely in restricted mode.
                    if (ServiceLocator.INSTANCE.getServiceManager().isRestricted()) {
                        break;
                    }
                    ListLayoutRecyclerView list = createListView();
                    list.getCurrentList().setLayoutManager(new LinearLayoutManager(getContext(),
                            RecyclerView.HORIZONTAL, false));
                    list.getCurrentList().addItemDecoration(new CategoryItemDecoration(this));
                    // CategoryAdapter loads its own categories when it is created.
                    list.setAdapter(new CategoryAdapter());
                    applyMargins(list);
                    sectionAdapter.addView(list);
                    break;
                }
                default:
                    break;
            }
        }

        refreshHotSpot();
    }

    public final void openFilter(NewspaperFilter filter) {
        navigator.openFilter(filter);
    }

    /**
     * Per-row display settings read by the grid adapter and the layout listener; a null Boolean or
     * Integer field means the adapter's default applies. Subclasses such as FeaturedOptions can
     * change the span count and react to item binding or list attachment.
     */
    public class SectionOptions {
        public Boolean showTitle;
        public Integer limit;
        public Integer maxCount;
        public Boolean singleLine;
        public boolean wrapPositions;
        public boolean showDownloadProgress = true;
        public boolean seeAllEnabled = true;

        public SectionOptions() {
        }

        /**
         * One span by default; bindSection applies it to the row's grid layout manager on every
         * bind.
         */
        public int getSpanCount() {
            return 1;
        }

        public void onBindItem(ItemModel itemModel, ViewMode viewMode, CatalogItem content) {
        }

        public void onListAttached(ListLayoutRecyclerView newList) {
        }
    }

    /**
     * Does nothing until the list exists and filterConfig has a positive width, which the layout
     * listener sets before calling resetSections. Then it forces a limited, default-layout,
     * non-expandable filter, makes every mode except Featured compact, and gives non-linked modes
     * appState's services.
     */
    public final void bindSection(ListLayoutRecyclerView list, NewspaperFilter filter,
                                  ItemListAdapter.BindOptions bindOptions, SectionOptions options) {
        if (list != null && filterConfig.width > 0) {
            filter.limited = true;
            filter.setLayout(CatalogIssue.Layout.DEFAULT);
            bindOptions.expandable = false;
            if(!filter.mode.equals(NewspaperFilter.Mode.Featured))
                filter.compact = true;
            if(filter.mode != NewspaperFilter.Mode.LinkedService && filter.mode != NewspaperFilter.Mode.LinkedServiceWithDates)
                filter.setServices(appState.getServices());
            // Raises bindOptions.limit to the filter's limit capped at 10, only when the filter
            // asks for more; e.g. a filter limit of 25 over 5 gives 10, while a filter limit of 3
            // leaves 5.
            if (filter.limit != null && filter.limit > 0 && filter.limit > bindOptions.limit) {
                bindOptions.limit = Math.min(10, filter.limit);
            }
            // The tag carries the filter for reloadSection, which ignores untagged lists.
            list.setTag(filter);
            list.setHideWhenEmpty(true);

            // The grid manager and its decoration are installed once per list; rebinding a
            // recycled list only updates the span count, so decorations do not pile up.
            if (!(list.getCurrentList().getLayoutManager() instanceof LocalStoreGridLayoutManager)) {
                GridLayoutManager layoutManager =
                        new LocalStoreGridLayoutManager(getContext(), -1);
                if (filter.mode.equals(NewspaperFilter.Mode.Featured))
                    layoutManager.setSpanSizeLookup(getFeaturedListSpanSizeLookup());
                list.getCurrentList().setLayoutManager(layoutManager);

                list.getCurrentList().addItemDecoration(new GridItemDecoration(this));
            }
            ((LocalStoreGridLayoutManager)list.getCurrentList().getLayoutManager())
                    .setSpanCount(options.getSpanCount());

            // The listener and adapter factory hold this filter and options, replacing those of
            // any filter bound before.
            list.setListener(new SectionLayoutListener(this, options, list, filter));
            list.setAdapterFactory(new GridAdapterFactory(this, filter, list, bindOptions, options));
            // LinkedServiceWithDates opens a clone switched to LinkedService; Downloaded and
            // PurchaseAdvices go to the navigator directly and the other modes through openFilter,
            // which also calls the navigator.
            if (options.seeAllEnabled) {
                list.setOnSeeAllClickListener(v -> {
                    NewspaperFilter.Mode mode = filter.mode;
                    if (mode == NewspaperFilter.Mode.LinkedServiceWithDates) {
                        NewspaperFilter newFilter = filter.clone();
                        newFilter.setMode(NewspaperFilter.Mode.LinkedService);
                        openFilter(newFilter);
                    }
                    else if (mode != NewspaperFilter.Mode.Downloaded && mode != NewspaperFilter.Mode.PurchaseAdvices) {
                        openFilter(filter);
                    }
                    else {
                        navigator.openFilter(filter);
                    }
                });
            }
            // Aligns the row title with the content's horizontal padding.
            list.setToolbarTitleMarginLeft(filterConfig.horizontalPadding);
        }

    }

    /**
     * The FilterListAdapter asks appState for the services on each call instead of keeping a copy;
     * a tap opens a clone carrying the entry's label, marked highlighted when the entry's count is
     * not zero.
     */
    public RecyclerView.Adapter createFilterAdapter(NewspaperFilter filter) {
        FilterListAdapter adapter = new FilterListAdapter(getContext(), filter, filterConfig,
                appState, subscriptions) {
            @Override
            public List<Service> getServices() {
                return LocalStoreMainPhone.this.appState.getServices();
            }
        };

        adapter.onItemClickListener = item -> {
            if(navigator != null) {
                NewspaperFilter f = item.filter.clone();
                f.label = item.label;
                f.highlighted = item.count != 0;
                navigator.openFilter(f);
            }
        };

        return adapter;
    }

    /**
     * Static bridge to createGridAdapter for callers that hold only a view reference.
     */
    public static RecyclerView.Adapter gridAdapterOf(LocalStoreMainPhone localStoreMainPhone,
                                                     ListLayoutRecyclerView recyclerView, NewspaperFilter filter,
                                                     ItemListAdapter.BindOptions simpleItemBindOptions, SectionOptions options) {
        return localStoreMainPhone.createGridAdapter(recyclerView, filter, simpleItemBindOptions,
                options);
    }

    /**
     * Static bridge to bindSection, used by the section adapter when it binds a filter row.
     */
    public static void bindSectionOf(LocalStoreMainPhone localStoreMainPhone,
                                     ListLayoutRecyclerView list, NewspaperFilter filter,
                                     ItemListAdapter.BindOptions bindOptions, SectionOptions options) {
        localStoreMainPhone.bindSection(list, filter, bindOptions, options);
    }

    public static CompositeDisposable subscriptionsOf(LocalStoreMainPhone localStoreMainPhone) {
        return localStoreMainPhone.subscriptions;
    }

    /**
     * Loads the filter's items synchronously on the calling thread from CatalogRepository, or uses
     * an empty list when the filter has no services, and wraps them for a horizontal, single-row
     * ItemListAdapter in grid mode. The overrides apply SectionOptions: limit, title, single line,
     * download progress and endless wrapping.
     */
    public final RecyclerView.Adapter createGridAdapter(ListLayoutRecyclerView recyclerView,
                                                        NewspaperFilter filter,
                                                        ItemListAdapter.BindOptions simpleItemBindOptions,
                                                        SectionOptions options) {
        List data = filter.services.isEmpty() ? new ArrayList<>() :
                CatalogRepository.getInstance().getItems(filter);
        return new FilteredGridAdapter(getContext(), recyclerView.getCurrentList(),
                filterConfig, filter, ItemWrapper.wrap(data),
                simpleItemBindOptions, ViewMode.Grid, appState) {

            @Override
            public void onBindItem(ItemModel itemModel, ViewMode viewMode, Object item) {
                ItemWrapper wrapper = (ItemWrapper) item;
                super.onBindItem(itemModel, viewMode, wrapper);
                // Passes the unwrapped CatalogItem to the row's options after the default binding.
                options.onBindItem(itemModel, viewMode, wrapper.item);
            }

            @Override
            public int getItemCount() {
                return countItems(true);
            }

            @Override
            public CatalogItem getItem(int position) {
                // With wrapPositions, an adapter position maps back onto the real items by modulo;
                // e.g. position 23 over 5 items returns item 3.
                if(options.wrapPositions)
                {
                    int positions = countItems(false);
                    if(positions > 0)
                        position = (position % positions);
                }
                return super.getItem(position);
            }

            @Override
            public boolean isSingleLine() {
                // A missing singleLine option means multi-line.
                if(options.singleLine != null)
                    return options.singleLine;
                return false;
            }

            @Override
            public boolean isTitleVisible() {
                if(options.showTitle != null)
                    return options.showTitle;
                return super.isTitleVisible();
            }

            @Override
            public int getInitialPosition() {
                // Starts in the middle of the wrapped range, rounded down to a multiple of the
                // item count so the first item shown is item 0; e.g. 5 items: middle =
                // Integer.MAX_VALUE / 2 = 1073741823, minus its remainder 3 gives 1073741820.
                if(options.wrapPositions) {
                    int positions = countItems(false);
                    if (positions > 0) {
                        int middle = getItemCount() / 2;
                        return middle - (middle % positions);
                    }
                }
                return super.getInitialPosition();
            }

            @Override
            public Integer getLimit() {
                // A row-level limit wins; otherwise the adapter's own limit, which is null in
                // FilteredGridAdapter.
                if(options.limit != null)
                    return options.limit;
                return super.getLimit();
            }

            // maxCount wins, capping the real count; otherwise, when considerLimit is set and
            // wrapping is on with at least one item, it reports Integer.MAX_VALUE so the row
            // scrolls without end. With considerLimit false it returns the real count used for the
            // modulo, already capped by getLimit.
            public final int countItems(boolean considerLimit) {
                if(options.maxCount != null)
                    return Math.min(options.maxCount, super.getItemCount());
                int count = super.getItemCount();
                if(considerLimit && options.wrapPositions && count > 0)
                    return Integer.MAX_VALUE;
                return count;
            }

            @Override
            public void onBindViewHolder(ItemAdapter.ViewHolder root, int position) {
                super.onBindViewHolder(root, position);
                // INVISIBLE rather than GONE keeps the progress view's space in the layout when
                // progress is hidden.
                root.issueView.getDownloadProgress().setVisibility(options.showDownloadProgress ? View.VISIBLE : View.INVISIBLE);
            }
        };
    }

    /**
     * LibraryAdapter over the library's downloaded items for Downloaded mode and purchased items
     * for any other mode, sorted by order date, with no header item.
     */
    public final RecyclerView.Adapter createLocalAdapter(ListLayoutRecyclerView recyclerView, NewspaperFilter filter) {
        LibraryAdapter getLocalAdapter = new LibraryAdapter(getContext(), recyclerView.getCurrentList(),
                filterConfig, new LibrarySort(
                LibrarySort.Field.OrderDate), adManager, ViewMode.Grid) {
            @Override
            public List<LibraryItem> getItems() {
                Library library = ServiceLocator.INSTANCE.getLibrary();
                return filter.mode == NewspaperFilter.Mode.Downloaded ? library.getDownloaded()
                        : library.getPurchased();
            }

            @Override
            public LibraryItem getHeaderItem() {
                return null;
            }
        };

        // Left padding is horizontalPadding less the shadow's left inset, never below 0; e.g. 16
        // px padding and a 6 px inset give 10 px. Only a changed value triggers a rebind.
        int pl = Math.max(0, filterConfig.horizontalPadding - shadowPadding.left);
        if(getLocalAdapter.leftPadding != pl) {
            getLocalAdapter.leftPadding = pl;
            getLocalAdapter.notifyDataSetChanged();
        }
        return getLocalAdapter;
    }

    /**
     * Static bridge to createLocalAdapter.
     */
    public static RecyclerView.Adapter createFilterAdapterOf(LocalStoreMainPhone localStoreMainPhone,
                                                             ListLayoutRecyclerView recyclerView, NewspaperFilter filter) {
        return localStoreMainPhone.createLocalAdapter(recyclerView, filter);
    }

    /**
     * Refreshes one row: lists without an adapter are skipped, the service strip and the featured
     * filter view only reload through ensureAdapter, and untagged lists are ignored. Tagged lists
     * reload their filter's items on an io thread and hand them to the existing ItemListAdapter on
     * the main thread.
     */
    public final void reloadSection(ListLayoutRecyclerView list) {
        if(list == null || list.getAdapter() == null)
            return;
        if(list == listView) {
            ensureAdapter(list, null);
            return;
        }
        LocalStoreFeatured featured = featuredSection;
        if(featured != null && featured.getFilterView() == list) {
            ensureAdapter(list, null);
            return;
        }
        if(list.getTag() == null)
            return;
        final NewspaperFilter filter = (NewspaperFilter) list.getTag();
        // Linked-service filters keep their own single service; the other modes take the current
        // service list before loading.
        if (filter.mode != NewspaperFilter.Mode.LinkedService && filter.mode != NewspaperFilter.Mode.LinkedServiceWithDates) {
            filter.setServices(appState.getServices());
        }
        Disposable disposable =
                Single
                        .fromCallable(() -> {
                            NewspaperFilter.Mode mode = filter.mode;
                            // Downloaded and PurchaseAdvices read the local library (downloaded or
                            // purchased items) converted to publications; every other mode queries
                            // CatalogRepository.
                            if (mode != NewspaperFilter.Mode.Downloaded && mode != NewspaperFilter.Mode.PurchaseAdvices) {
                                return CatalogRepository.getInstance().getItems(filter);
                            }
                            return ServiceLocator.INSTANCE.getCatalog()
                                    .toPublications(mode == NewspaperFilter.Mode.Downloaded ?
                                            ServiceLocator.INSTANCE.getLibrary().getDownloaded() :
                                            ServiceLocator.INSTANCE.getLibrary().getPurchased());
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(issues -> {
                            Activity activity = ActivityUtils.getActivity(getContext());
                            // Results are dropped when there is no activity, it is finishing, or
                            // the list lost its adapter in the meantime.
                            if(activity != null && !activity.isFinishing()) {
                                ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
                                if(adapter != null) {
                                    int before = adapter.getItemCount();
                                    adapter.setItems(ItemWrapper.wrap(issues), filter.isGrouped(), false);
                                    // The adapter is rebuilt through the factory when items arrive
                                    // for a list that is not visible, or when the count moves to
                                    // or from zero; e.g. 0 to 6 or 4 to 0 rebuilds, while 4 to 6
                                    // on a visible list only notifies.
                                    boolean scroll = (adapter.getItemCount() > 0 && list.getVisibility() != View.VISIBLE)
                                            || ((before != adapter.getItemCount()) && (adapter.getItemCount() == 0 || before == 0));
                                    if(scroll)
                                        list.setAdapterFactory(new SectionReloadFactory(this, adapter), false);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });

        // Kept in disposables so the next reload or release disposes it.
        disposables.add(disposable);
    }

    /**
     * ItemListAdapter fixed to one horizontal row whose count is capped by getLimit when that is
     * not null; getLimit and getInitialPosition are the hooks the subclass in createGridAdapter
     * overrides.
     */
    public class FilteredGridAdapter extends ItemListAdapter {

        public FilteredGridAdapter(Context context, RecyclerView list,
                                   ListLayoutConfig params,
                                   NewspaperFilter filter,
                                   List<ItemWrapper> issues, ItemListAdapter.BindOptions bind,
                                   ViewMode mode, ListArgs appState) {
            super(context, list, params, filter, issues, bind, mode, appState);
        }

        @Override
        public int getItemCount() {
            Integer limit = getLimit();
            if(limit != null)
                return Math.min(limit * 1, super.getItemCount());
            return super.getItemCount();
        }

        @Override
        public int getRowCount() {
            return 1;
        }

        @Override
        public boolean isHorizontal() {
            return true;
        }

        public int getInitialPosition() {
            return 0;
        }

        public Integer getLimit() {
            return null;
        }
    }

    /**
     * Full rebuild: rows first, then the filter list, then a scroll reset through the scroll
     * callback.
     */
    public void resetSections() {
        rebuildSections();
        refreshFilterList(false);
        resetScroll();
    }

    /**
     * Without force, an existing FilterListAdapter is only refreshed; with force, or before any
     * adapter exists, a new factory with a fresh filter is installed. The cast assumes the filter
     * list's adapter is a FilterListAdapter.
     */
    public final void refreshFilterList(boolean force) {
        ListLayoutRecyclerView filterList = this.filterListView;
        if (filterList == null) {
            return;
        }
        FilterListAdapter adapter = (FilterListAdapter) filterList.getAdapter();
        if (adapter != null && !force) {
            adapter.refresh();
        } else {
            NewspaperFilter filter = FilterFactory.createFilter();
            this.filterListView.setAdapterFactory(new ListLayoutRecyclerView.AdapterFactory() {
                @Override
                public RecyclerView.Adapter createAdapter() {
                    return LocalStoreMainPhone.this.createFilterAdapter(filter);
                }
            });
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Refreshes the featured section on every change, shown or hidden; the visible flag is not
        // read.
        LocalStoreFeatured featured = featuredSection;
        if(featured != null)
            featured.refresh();
    }

    /**
     * Service changes and a cleared catalog reset the repository and rebuild everything; a catalog
     * update instead patches the bound item lists in place, so updated must not be null in that
     * case.
     */
    public final void updateTitles(boolean updateServices, List<CatalogItem> updated) {
        if(updateServices) {
            CatalogRepository.getInstance().reset();
            rebuildSections();
            refreshFilterList(false);
            resetScroll();
        }
        else {
            HashMap<String, CatalogItem> data = new HashMap<>(updated.size());
            // Keyed by cid; a later item with the same cid replaces an earlier one.
            for(CatalogItem content : updated)
                data.put(content.cid, content);
            // Only bound filter rows whose adapter is an ItemListAdapter get the updated items.
            for(SectionHolder holder : sectionAdapter.boundHolders) {
                View v = holder.itemView;
                if(v instanceof ListLayoutRecyclerView) {
                    RecyclerView.Adapter adapter = ((ListLayoutRecyclerView) v).getAdapter();
                    if(adapter instanceof ItemListAdapter) {
                        ((ItemListAdapter) adapter).updateItems(data);
                    }
                }
            }
        }
    }

    public String getAnalyticsPath() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * When hot spots are enabled, subscribes once to the manager's updates on the main thread,
     * sending each to updateHotSpot, and refreshes the personalization banner. When they are
     * disabled it disposes the observer and removes the hot-spot row through updateHotSpot(null);
     * the disposed observer is replaced on the next enabled call.
     */
    @Override
    public void refreshHotSpot() {
        if(hotSpotSource.isEnabled()) {
            if (subscription == null || subscription.isDisposed()) {
                subscription =
                        hotSpotSource
                                .observe()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Consumer<SponsorshipInfo>) this::updateHotSpot);
                updatePersonalizationBanner();
            }
        }
        else {
            if (subscription != null)
                subscription.dispose();
            updateHotSpot((SponsorshipInfo) null);
        }
    }

    /**
     * Always tells the navigator personalization is hidden, but removes the row and records the
     * close event only while a banner exists, so repeated calls record one event.
     */
    public final void dismissPersonalizationBanner() {
        navigator.setPersonalizationVisible(false);
        if (personalizationBanner != null) {
            sectionAdapter.removeView(personalizationBanner);
            personalizationBanner = null;
            analyticsTracker.onPromoAction(AnalyticsTracker.PromotionType.PersonalizationCompleted,
                    AnalyticsTracker.DialogAction.Close, AnalyticsTracker.HomeTab.Publications);
        }
    }

    /**
     * Shows the banner when the navigator asks for it or the local-store destination is still
     * pending in PersonalizationViewFactory; a new view is created once and recorded as presented.
     * An existing banner that is missing from the list is put back at index 0 even if visible is
     * false; only dismissPersonalizationBanner clears it.
     */
    public final void updatePersonalizationBanner() {
        boolean shown = false;
        boolean visible = navigator.shouldShowPersonalization();
        visible = visible || PersonalizationViewFactory.pending.contains("DESTINATION_SCREEN_LOCAL_STORE");

        if (visible) {
            if (personalizationBanner == null) {
                personalizationBanner = destinationHelper.createView(
                        "DESTINATION_SCREEN_LOCAL_STORE",
                        null,
                        false,
                        sectionAdapter.createLayoutParams(),
                        this::dismissPersonalizationBanner
                );
                shown = true;
                analyticsTracker.onPromoAction(AnalyticsTracker.PromotionType.PersonalizationCompleted,
                                AnalyticsTracker.DialogAction.Presented, AnalyticsTracker.HomeTab.Publications);
            }
        }

        if (personalizationBanner != null && !sectionAdapter.contains(personalizationBanner)) {
            navigator.setPersonalizationVisible(true);
            sectionAdapter.addView(personalizationBanner, 0);

            if(shown) {
                // Only a freshly created banner scrolls the list to the top, 200 ms later, so it
                // is seen.
                postDelayed(() -> {
                    if (contentList != null) {
                        contentList.scrollToPosition(0);
                        resetScroll();
                    }
                }, 200);
            }
        }
    }

    /**
     * Places banners relative to the personalization row, whose presence makes offset 1. The
     * hot-spot row goes at 0 on tablets or 2 on phones, plus offset, and is inserted only when
     * that index is below the row count; e.g. a phone with the banner shown puts it at 3.
     */
    public void updateHotSpot(SponsorshipInfo location) {
        updatePersonalizationBanner();

        int offset = 0;
        if(sectionAdapter.contains(personalizationBanner))
            offset += 1;
        int pos;

        if(hotSpotSource.isEnabled() && location != null &&
                location.isAvailable()) {
            if (hotSpotView == null) {
                hotSpotView = hotSpotSource
                        .createBanner(contentList, DeviceUtils.isTablet(), this::refreshHotSpot,
                                AnalyticsTracker.HomeTab.Publications, location);
            }
            pos = (DeviceUtils.isTablet() ? 0 : 2) + offset;

            if(!sectionAdapter.contains(hotSpotView) && pos < sectionAdapter.getItemCount())
                sectionAdapter.addView(hotSpotView, pos);
        }
        else {
            if(hotSpotView != null) {
                sectionAdapter.removeView(hotSpotView);
                hotSpotView = null;
            }
            // With no hot-spot row, pos falls back to offset, the first row after the banner.
            pos = offset;
        }

        // Restricted mode removes both banner rows and stops here.
        if(ServiceLocator.INSTANCE.getServiceManager().isRestricted()) {
            if(giftBanner != null) {
                sectionAdapter.removeView(giftBanner);
                giftBanner = null;
            }
            if(hotSpotView != null) {
                sectionAdapter.removeView(hotSpotView);
                hotSpotView = null;
            }
            return;
        }
        HotSpotState spot = ServiceLocator.INSTANCE.getHotSpotState();
        // The gift banner shows while the user has not closed it (the HS.banner.off preference),
        // the hot-spot state enables it and no hot spot is connected.
        if (!ServiceLocator.INSTANCE.getSettings().preferences.getBoolean("HS.banner.off", false)
                && spot.bannerEnabled && !spot.isConnected()) {
            if (giftBanner == null) {
                View banner = LayoutInflater.from(getContext())
                        .inflate(R.layout.local_store_main_gift, contentList, false);

                // Closing saves the opt-out and removes the row; giftBanner stays set, so the next
                // pass sees the preference and clears it in the else branch.
                banner.findViewById(R.id.hotspot_banner_close).setOnClickListener(v ->{
                    ServiceLocator.INSTANCE.getSettings().preferences.edit()
                            .putBoolean("HS.banner.off", true).apply();
                    sectionAdapter.removeView(banner);

                    analyticsTracker.onPromoAction(AnalyticsTracker.PromotionType.HotSpotServices,
                            AnalyticsTracker.DialogAction.Close, AnalyticsTracker.HomeTab.Publications);
                });

                banner.findViewById(R.id.enable_local_services).setOnClickListener(v ->{
                    Activity activity = ActivityUtils.getActivity(getContext());
                    // Asks for fine location; the listener does not check the result.
                    PermissionUtils.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
                    analyticsTracker.onPromoAction(AnalyticsTracker.PromotionType.HotSpotServices,
                            AnalyticsTracker.DialogAction.Proceed, AnalyticsTracker.HomeTab.Publications);
                });
                TextView learMore = (TextView) banner.findViewById(R.id.hotspot_learmore);
                // A tap on the link in the learn-more text opens navigation entry 3 on the main
                // router and records a proceed event.
                learMore.setMovementMethod(ClickableLinkMovementMethod.create(link -> {
                    ServiceLocator.INSTANCE.navigation.open(getMainRouter(), 3);
                    analyticsTracker.onPromoAction(AnalyticsTracker.PromotionType.HotSpotServices,
                            AnalyticsTracker.DialogAction.Proceed, AnalyticsTracker.HomeTab.Publications);
                }));
                // The text resource is parsed as HTML so its link becomes a span the movement
                // method can handle.
                learMore.setText(Html.fromHtml(learMore.getText().toString()));

                analyticsTracker.onPromoAction(AnalyticsTracker.PromotionType.HotSpotServices,
                        AnalyticsTracker.DialogAction.Presented, AnalyticsTracker.HomeTab.Publications);
                giftBanner = banner;
            }
            // The gift banner aims two rows after pos, one more when that lands exactly two after
            // the offset; e.g. phone with hot-spot and banner: pos 3, gPos 5; no hot-spot and no
            // banner: pos 0, gPos 2 then 3.
            int gPos = pos + 2;
            if(gPos - offset == 2)
                gPos += 1;

            // Inserted or moved only when gPos is below the row count; a banner already at another
            // index is moved by removing and re-adding it.
            if(gPos < sectionAdapter.getItemCount()) {
                if (!sectionAdapter.contains(giftBanner))
                    sectionAdapter.addView(giftBanner, gPos);
                else if (gPos != sectionAdapter.indexOf(giftBanner)) {
                    sectionAdapter.removeView(giftBanner);
                    sectionAdapter.addView(giftBanner, gPos);
                }
            }
        }
        else {
            if(giftBanner != null) {
                sectionAdapter.removeView(giftBanner);
                giftBanner = null;
            }
        }
    }

    /**
     * Inflates the layout into this view, then wires swipe refresh, the filter panel, the content
     * list, a layout listener and event-bus subscriptions. No sections are built here; the layout
     * listener builds them once the view has a non-zero size.
     */
    public LocalStoreMainPhone(Context context, ListArgs state,
                               final LocalStoreNavigator navigator) {
        super(context);
        appState = state;
        // Shadow insets are read once and used for the left padding of library adapters.
        shadowPadding = CoreUtils.getPadding(getResources().getDrawable(R.drawable.issue_shadow));
        this.navigator = navigator;
        rootView = LayoutInflater.from(context).
                inflate(R.layout.local_store_main_phone, this);

        hotSpotButton = (FloatingActionButton) findViewById(R.id.hotSpot);
        // The mini button is bound to the hot-spot location; the cast requires the layout's view
        // to be a HotSpotFloatingButton.
        hotSpotButton.setSize(FloatingActionButton.SIZE_MINI);
        ((HotSpotFloatingButton)hotSpotButton).bind(ServiceLocator.INSTANCE.getHotSpotState().location);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Falls back to a detached SwipeRefreshLayout when the layout has none, so later
        // setRefreshing calls still have a target.
        if(refreshLayout == null)
            refreshLayout = new SwipeRefreshLayout(getContext());
        refreshLayout.setColorSchemeResources(R.color.dravino_main_green,
                R.color.blue, R.color.dravino_main_green, R.color.blue);
        refreshLayout.setOnRefreshListener(this::refreshContent);

        FilterPanelView filterPanelView = (FilterPanelView) rootView.findViewById(R.id.filterPanel);
        filterListView = filterPanelView.getListLayout();
        filterConfig = new ListLayoutConfig(getContext(), true);
        filterListView.getCurrentList().setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        refreshLayout.setProgressViewOffset(false, DeviceUtils.dp(44),
                DeviceUtils.dp(100));
        filterPanel = new FilterPanelController(filterPanelView, filterConfig, null);

        sectionAdapter = new SectionListAdapter();
        // Stable ids let the list keep row views across resubmits; getItemId derives them from
        // each value's hash.
        sectionAdapter.setHasStableIds(true);

        contentList = (RecyclerView) rootView.findViewById(R.id.localStoreScrollView);
        contentList.setHasFixedSize(true);
        // Type-0 holders (View hosts) are never pooled, so a new host is created each time one is
        // needed.
        contentList.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // Returning false stops the list from scrolling itself when a child asks for a rectangle
        // to be shown, e.g. on a focus change.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false){
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(sectionAdapter);
        contentList.addOnScrollListener(new ScrollListener());

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int prevLeft, int prevTop, int prevRight, int prevBottom) {
                // Reacts only when the width or height changed, comparing the edge differences; a
                // move without a resize is ignored.
                if(top - bottom != prevTop - prevBottom ||
                        left - right != prevLeft - prevRight) {
                    final int w = right - left;
                    final int h = bottom - top;
                    if (w > 0 && h > 0) {
                        // Runs after the current layout pass: reset the panel, update filterConfig
                        // with the new size (last argument 0 on tablets, 1 on phones), rebuild the
                        // sections, and scroll to the top 200 ms later.
                        LocalStoreMainPhone.this.post(() -> {
                            if(filterPanel != null)
                                filterPanel.reset();
                            filterConfig.update(w, h, DeviceUtils.isTablet() ? 0: 1);
                            resetSections();

                            postDelayed(() -> {
                                if (contentList != null) {
                                    contentList.scrollToPosition(0);
                                    resetScroll();
                                }
                            }, 200);
                        });

                    }
                }
            }
        });

        // Catalog updates patch rows in place; the next two events rebuild everything.
        subscriptions.add(EventBus.instance.ofType(CatalogUpdatedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> updateTitles(false, event.items)));

        subscriptions.add(EventBus.instance.ofType(ServiceChangedEvent2.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> updateTitles(true, null)));

        subscriptions.add(EventBus.instance.ofType(CatalogClearedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> updateTitles(true, null)));

        // Reload events refill bound rows, a hot-spot event re-checks the hot spot, and finished
        // personalization removes its banner.
        subscriptions.add(EventBus.instance.ofType(ReloadEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> reload()));

        subscriptions.add(EventBus.instance.ofType(HotspotOpenedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> refreshHotSpot()));
        subscriptions.add(EventBus.instance.ofType(PersonalizationDoneEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> dismissPersonalizationBanner()));
    }

    private Router getMainRouter() {
        return ActivityUtils.getRouter(getContext());
    }

    /**
     * Ignored while loading; otherwise shows the spinner and starts refreshContent 200 ms later on
     * the main handler. loading is set only inside refreshContent, so two calls within 200 ms both
     * post and the second refreshContent returns early.
     */
    @Override
    public void startRefresh() {
        if(loading)
            return;
        DeviceUtils.initMainHandler();
        DeviceUtils.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalStoreMainPhone.this.refreshLayout.setRefreshing(true);
                LocalStoreMainPhone.this.refreshContent();
            }
        }, 200L);
    }

    @Override
    public void resetScroll() {
        appState.scrollCallback.onScrolled(this, 0, -1);
    }

    /**
     * Dismisses personalization, then, unless a refresh is running, waits for every service's
     * catalog check on io threads and then refreshes the hot-spot state. onErrorComplete turns an
     * error into completion, so the callback still resets loading, stops the spinner and notifies
     * the navigator.
     */
    public final void refreshContent() {
        dismissPersonalizationBanner();
        if(loading) {
            return;
        }

        loading = true;
        // waits while a service is still being updated before refreshing the hot spot state
        Observable<Object> servicesReady = Observable.fromIterable(ServiceLocator.INSTANCE.getServiceManager().getServices())
                .flatMap((Function<Service, ObservableSource<Object>>) service -> Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    // A service whose catalog is updating waits 10 s once before completing; the
                    // others complete at once.
                    if (CatalogRegistry.getOrCreateCatalog(service, true).updating) {
                        try {
                            Thread.sleep(10000L);
                        } catch (Exception ignore) {
                        }
                    }
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()));
        Objects.requireNonNull(servicesReady, "observable is null");
        subscriptions.add(CoreUtils.wrap(servicesReady.ignoreElements())
                .andThen(Completable.fromAction(() -> ServiceLocator.INSTANCE.getHotSpotState().refresh()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
                .subscribe(() -> {
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    if(navigator != null)
                        navigator.onRefreshCompleted();
                }));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Horizontal category strip that loads categories on an io thread when created and shows each
     * as a 250 by 90 dp card with title and image; a tap opens an All-mode filter for that
     * category. The count is 0 until the load delivers, and stays 0 if it fails.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        public List<Category> categories;

        public CategoryAdapter() {
            LocalStoreMainPhone.this.subscriptions.add(Single
                    .fromCallable(() -> CatalogRepository.getInstance().getCategories())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result, throwable) -> {
                        this.categories = result;
                        notifyDataSetChanged();
                    }));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.local_store_menu_list_item_category, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder holder2 = (CategoryViewHolder) holder;
            Category category = categories.get(position);
            holder2.category = category;
            holder2.title.setText(category.title);
            Service service = ServiceProvider.getService();
            // A recycled holder may still have an image URL request pending; removing it from
            // subscriptions also disposes it before the new one starts.
            if (holder2.imageLoad != null) {
                subscriptions.remove(holder2.imageLoad);
                holder2.imageLoad = null;
            }
            // Images load only with a category id and a current service; otherwise Glide clears
            // the view so a recycled holder does not keep the previous picture.
            if (!TextUtils.isEmpty(category.categoryId) &&
                    service != null) {
                holder2.imageLoad = ServiceHolder.getBaseUrl(service)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(imagePath -> {
                            holder2.loadImage(category, imagePath);
                        });
                subscriptions.add(holder2.imageLoad);
            } else {
                com.bumptech.glide.Glide.with(holder2.image).clear(holder2.image);
            }
        }

        @Override
        public int getItemCount() {
            return categories != null ? categories.size() : 0;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public Category category;
            public Disposable imageLoad;
            public final ImageView image;
            public final TextView title;

            /**
             * Fixed card size of 250 by 90 dp set in code.
             */
            public CategoryViewHolder(View view) {
                super(view);
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        DeviceUtils.dp(250),
                        DeviceUtils.dp(90)));
                image = (ImageView) view.findViewById(R.id.image);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                title = (TextView) view.findViewById(R.id.title);
                // The click reads the holder's current category, set in onBindViewHolder, so a
                // recycled card opens the category it now shows.
                view.setOnClickListener((v) -> {
                    NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
                    filter.category = category;
                    filter.setTitle(category.title);
                    filter.categoryTitle = category.title;
                    filter.analyticsKey = "category." + category.categoryId;
                    LocalStoreMainPhone.this.navigator.openFilter(filter);
                });
            }

            /**
             * Image URL is the service base path plus cat-, the category id and .jpg; e.g. id 42
             * gives base + cat-42.jpg.
             */
            public void loadImage(Category category, String logoUrl) throws Exception {
                com.bumptech.glide.Glide.with(image).load(logoUrl + "cat-" + category.categoryId + ".jpg").into(image);
            }
        }
    }

    /**
     * Forwards every vertical scroll delta of the content list to appState's scroll callback with
     * dx 0; resetScroll sends dy -1 through the same callback.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        public ScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LocalStoreMainPhone phone = LocalStoreMainPhone.this;
            ScrollCallback callback = phone.appState.scrollCallback;
            if (callback != null) {
                // Skipped when no scroll callback is set.
                callback.onScrolled(phone, 0, dy);
            }
        }
    }
}

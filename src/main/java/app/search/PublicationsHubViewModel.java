/*
 * Builds the publications hub as a list of view items and publishes it through LiveData, together
 * with the filter data (categories, countries, category lists, filter buttons) behind the hub's
 * filters. buildHubItems walks a configured list of sections, reads each section's data from
 * caching repositories and hands them a callback that calls buildHubItems again, so the list is
 * rebuilt over and over as loads finish. A section that is still loading ends the walk, and the
 * result is published as Success, Loading or Error. loadCategories fills hubContent, and reset and
 * onCleared stop the subscriptions held in disposables and empty or stop the repositories.
 */
package app.search;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.LiveData;

import ads.AdManager;
import ads.AdUnit;
import ads.Placement;
import ads.Position;
import app.analytics2.CompositeTracker;
import app.books.BookRepository;
import app.callback.ServiceProvider;
import app.callbacks4.AdData;
import app.callbacks4.CardProvider;
import app.callbacks4.StaticCardState;
import app.callbacks4.PromoBannerProvider;
import app.callbacks4.TrialCallback;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog2.CatalogViewModel;
import app.catalog2.FeaturedErrorConsumer;
import app.catalog2.LatestIssuesRepository;
import app.catalog2.NewspaperCatalogRepository;
import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.catalog3.FilterFactory;
import app.common.Resource;
import app.common.StringResolver;
import app.common.SubscriptionState;
import app.di.AppConfig;
import app.di3.AppComponent2;
import app.errors.FeaturedContentErrorHandler;
import app.feed2.HotspotManager;
import app.frames.CategoriesStore;
import logging.Logger2;
import app.payment.DispatchingCallback;
import app.publication.tasks.JsonResponseParser;
import app.publication.tasks.MoshiProvider;
import app.publication.tasks.ServiceHolder;
import app.publication.tasks.SubscriptionRepository;
import app.service.rx.ServiceResultFunction;
import app.ui.DataSourceUtils;
import app.ui.ReaderBaseActivity;
import app.ui.ThrowingTask;
import app.ui3.BundleUtils;
import banner.CacheKey;
import banner.CatalogRepository;
import banner.FilterListBuilder;
import catalog.filters.FilterItemBase;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.publications.model.CidFilter;
import com.evsanor.dravino.android.publications.model.Document;
import com.evsanor.dravino.android.publications.model.FeaturedContent;
import com.evsanor.dravino.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.model.Mode;
import com.evsanor.dravino.android.publications.model.PubHubConfiguration;
import com.evsanor.dravino.android.publications.model.PubHubConfigurationKt;
import com.evsanor.dravino.android.publications.model.Section;
import com.evsanor.dravino.android.publications.model.Sort;
import com.evsanor.dravino.android.publications.model.SubConfig;
import com.evsanor.dravino.android.publications.model.Type;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import locale.LocaleSource;
import threading.MainThreadHandler;
import app.worker.TaskRunnable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.completable.CompletableMergeArray;
import io.reactivex.internal.operators.completable.CompletableFromObservable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

/**
 * Serves as the hub's HubFilterSource: filterData exposes hubContent and favoriteStatus exposes
 * hubState. All state is held in public fields that the section builders below read and overwrite
 * on every build.
 */
public final class PublicationsHubViewModel extends androidx.lifecycle.ViewModel implements HubFilterSource {

    public final BookRepository booksRepository;
    public final StringResolver resourcesManager;
    public final LocaleSource permissionHelperWrapper;
    /**
     * Holds the constructor's event subscriptions, the trial checks, the featured and document
     * requests and the refresh timer. reset only clears it, which also ends the constructor's
     * event subscriptions. onCleared disposes it, and after that RxJava disposes anything added to
     * it straight away.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final androidx.lifecycle.MutableLiveData<FilterItemBase> hubState;
    public final androidx.lifecycle.MutableLiveData<HubFilterSource.FilterData> hubContent;
    /**
     * Written only with setValue at the end of buildHubItems, so that method has to run on the
     * main thread.
     */
    public final androidx.lifecycle.MutableLiveData<Resource<List<HubItemView<?>>>> hubItems;
    public final androidx.lifecycle.MutableLiveData<Boolean> loadingState;
    public final androidx.lifecycle.MutableLiveData<Boolean> errorState;
    /**
     * addBannerSection reads this, with null counting as false, and buildHubItems posts null at
     * the start of each build.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> bannersEnabled;
    /**
     * Starts Idle. loadCategories replaces it with Success only when the filter list is non-empty.
     * The CommonFilterButtons section turns it into a row of buttons and ends the build while it
     * is loading.
     */
    public Resource<List<CacheKey>> filtersState;
    public final androidx.lifecycle.MutableLiveData<Service> selectedService;
    /**
     * loadCategories clears this and refills it with the countries for its filter, then passes it
     * in the FilterData it posts; subCategories is handled the same way with category lists.
     */
    public final List<Country> topCategories;
    public final List<CategoryList> subCategories;
    /**
     * Set only by loadCategories, and only to true: when some service's subscription is pending or
     * hotspot content is enabled. It is then passed to FilterListBuilder.build.
     */
    public boolean categoriesEnabled;
    /**
     * Its state feeds the Categories and CategoryButtons sections and the posted FilterData. reset
     * puts it back to Idle and not loaded.
     */
    public final CategoriesStore categoriesStore;
    public String lastQuery;
    /**
     * Publications are looked up by the NewspaperFilter each section builds anew, so the filter's
     * fields, including the service set on it, act as the cache key. reset empties both the
     * entries and the refresh flags.
     */
    public final NewspaperCatalogRepository catalogCache;
    /**
     * Resolved on the first getValue call, from loadCategories, and cast there to
     * CatalogQueryBuilder.
     */
    public final Lazy sectionLoader;
    /**
     * Banner sources taken from the app component. buildHubItems checks each one for null before
     * use.
     */
    public final CardProvider topBannerAds;
    public final TrialCallback inlineBannerAds;
    public final PromoBannerProvider adBannerSource;
    public final CompositeTracker analyticsTracker;
    public final LatestIssuesRepository latestIssuesRepository;
    /**
     * Holds the HotSpot section's two resources, publicationsResource and contentResource. Each
     * one starts its request only while it is Idle, so a request is made once until the repository
     * is cleared.
     */
    public final CatalogViewModel featuredRepository;
    public final androidx.lifecycle.MutableLiveData<Boolean> featuredLoadingState;
    /**
     * Kept from one build to the next. The Recommended section can then keep showing the last
     * non-empty list while the catalog reloads. It is set to null only once a load has finished
     * with no items.
     */
    public HubItemView.FeaturedPublications featuredPublications;
    public boolean bannersShown;
    /**
     * Picks the home configuration over the explorer configuration when OEM mode is on; see the
     * selection in buildHubItems.
     */
    public boolean useHomeConfig;
    /**
     * Read once from the app configuration when the view model is built, and passed to every
     * publications row.
     */
    public final boolean showCounts;
    public final PublishSubject<Integer> scrollPosition;
    /**
     * The most recent 200 ms timer started by a successful build. buildHubItems removes the
     * previous timer from disposables before starting a new one, and CompositeDisposable.remove
     * disposes it. Example: builds at 0 ms and 150 ms leave only the second timer, which fires at
     * 350 ms.
     */
    private io.reactivex.disposables.Disposable refreshTimer;

    /**
     * Creates the local repositories, takes shared collaborators from the AppComponent2 singleton,
     * and then subscribes to bus events. The singleton has to be ready before construction,
     * because most fields read it here.
     */
    public PublicationsHubViewModel(BookRepository booksRepository, StringResolver resourcesManager, LocaleSource permissionHelperWrapper) {
        super();
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.permissionHelperWrapper = permissionHelperWrapper;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.hubState = new androidx.lifecycle.MutableLiveData<>();
        this.hubContent = new androidx.lifecycle.MutableLiveData<>();
        this.hubItems = new androidx.lifecycle.MutableLiveData<>();
        this.loadingState = new androidx.lifecycle.MutableLiveData<>();
        this.errorState = new androidx.lifecycle.MutableLiveData<>();
        this.bannersEnabled = new androidx.lifecycle.MutableLiveData<>();
        this.filtersState = new Resource.Idle<>();
        this.selectedService = new androidx.lifecycle.MutableLiveData<>();
        this.topCategories = new ArrayList<>();
        this.subCategories = new ArrayList<>();
        this.categoriesStore = new CategoriesStore(2);
        this.catalogCache = new NewspaperCatalogRepository();
        this.featuredRepository = new CatalogViewModel();
        // The number of latest issues comes from an integer resource, so it can differ by device
        // configuration.
        this.latestIssuesRepository = new LatestIssuesRepository(resourcesManager.context.getResources()
                .getInteger(com.evsanor.dravino.android.china.R.integer.publications_latest_issues_count),
                0, 2);
        // Lazy, so the newspaper provider is looked up only when loadCategories first needs it.
        this.sectionLoader = LazyKt.lazy(() -> AppComponent2.getInstance().getNewspaperProvider());
        this.topBannerAds = AppComponent2.getInstance().analyticsManager;
        this.inlineBannerAds = AppComponent2.getInstance().getTrialCallback();
        this.adBannerSource = AppComponent2.getInstance().getPromoBannerProvider();
        this.analyticsTracker = AppComponent2.getInstance().analyticsTracker;
        this.featuredLoadingState = new androidx.lifecycle.MutableLiveData<>();
        this.showCounts = AppComponent2.getInstance().getAppConfiguration().catalog.showCounts;
        this.scrollPosition = PublishSubject.create();
        // Assigns a field on a singleton, so the view model built most recently decides which
        // books repository that singleton listens to.
        CatalogRepository.getInstance().listener = booksRepository;
        // The hub follows the app's events (HomeEventHandler kinds): catalog, downloads, services,
        // content and purchases rebuild it; a cleared catalog first drops the cached publications.
        subscribeEvent(0, onboarding2.OnboardingEvent.class);
        subscribeEvent(1, selection.RefreshEvent.class);
        // A catalog written after the hub read its filters: with the books' availability, the caches
        // are dropped and the categories and filters read again (kind 8), before the rebuild (kind 2).
        disposables.add(app.rx.EventBus.instance.ofType(app.events.CatalogUpdatedEvent.class)
                .flatMapSingle(event -> booksRepository.isBooksAvailable().onErrorReturnItem(Boolean.FALSE))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeEventHandler(this, 8)));
        subscribeEvent(2, app.events.CatalogUpdatedEvent.class);
        subscribeEvent(3, app.event.DownloadStatusEvent.class);
        subscribeEvent(5, app.events.EnableEvent.class);
        subscribeEvent(7, app.events.ServiceAddedEvent.class);
        subscribeEvent(11, events.ContentEvent.class);
        subscribeEvent(12, app.events.CatalogClearedEvent.class);
        subscribeEvent(13, app.events.CatalogClearedEvent.class);
        subscribeEvent(15, app.events.ServiceChangedEvent2.class);
        subscribeEvent(16, app.events.BundlePurchasedEvent.class);
    }

    /**
     * Hands SubscriptionHelper the kind number unchanged, a bus stream of the given type moved
     * onto the main thread, and the shared disposables. The kind is the only thing that tells
     * apart two subscriptions to the same event class.
     */
    private void subscribeEvent(int kind, Class<?> type) {
        publications.ui.SubscriptionHelper.subscribeWith(this, kind,
                app.rx.EventBus.instance.ofType(type).observeOn(AndroidSchedulers.mainThread()), disposables);
    }

    /**
     * Disposes this view model's subscriptions and clears the repositories' own disposables, so
     * their pending loads cannot call back into it. Unlike reset, it leaves the cached data in
     * place.
     */
    @Override
    protected void onCleared() {
        disposables.dispose();
        catalogCache.disposables.clear();
        latestIssuesRepository.clear();
        ((io.reactivex.disposables.CompositeDisposable) categoriesStore.disposables).clear();
        featuredRepository.disposables.clear();
    }

    /**
     * Returns hubContent as a raw LiveData. Each value is a FilterData posted by loadCategories.
     */
    @Override
    public LiveData filterData() {
        return hubContent;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<FilterItemBase> favoriteStatus() {
        return hubState;
    }

    /**
     * Stops all pending work and empties every cache: catalog entries and refresh flags, latest
     * issues, categories, featured content and books. The next build therefore starts each load
     * from scratch. Clearing disposables also removes the constructor's event subscriptions.
     */
    public void reset() {
        disposables.clear();
        NewspaperCatalogRepository catalog = catalogCache;
        catalog.refreshFlags.clear();
        catalog.newspapers.clear();
        catalog.disposables.clear();
        latestIssuesRepository.clear();
        CategoriesStore store = categoriesStore;
        ((io.reactivex.disposables.CompositeDisposable) store.disposables).clear();
        // Puts the store back in its first state, so the next load call made by a Categories
        // section treats it like a new store.
        store.state = new Resource.Idle<>();
        store.loaded = false;
        CatalogViewModel featured = featuredRepository;
        featured.disposables.clear();
        featured.clear();
        booksRepository.clear();
    }

    /**
     * Adds a banner section as the fifth item, and only when the list already has at least five
     * items. A list of six puts the banner at index 4 and shifts the old fifth item to index 5.
     * Because ads are inserted later at 0 and 3, the banner can end up at index 6. top and medium
     * may be null.
     */
    public final void addBannerSection(List<HubItemView<?>> items, AdData top, AdData medium) {
        LocaleSource permissionHelper = permissionHelperWrapper;
        Context context = permissionHelper.context;
        // Runtime permissions started with API 23, so older devices count location as granted. A
        // result of 0 is PackageManager.PERMISSION_GRANTED.
        boolean granted = Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
        Boolean bool = bannersEnabled.getValue();
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        if (4 < items.size()) {
            List<HubItem> items2 = HubItem.Companion.buildBannerList(granted, bool, booksRepository.getDownloadedBooks(), top, medium);
            if (!items2.isEmpty()) {
                items.add(4, new HubItemView.BannerSection(items2));
            }
        }
    }

    /**
     * Adds an optional header and then a grid or row for one filter, and returns whether that
     * filter's catalog load is still loading. The filter itself is changed: the service is set on
     * it before it is used as the cache key. Without a service nothing is added and the resource
     * passed to isLoading is null.
     */
    public final boolean addNewspaperSection(List<HubItemView<?>> items, NewspaperFilter filter, Section section, Service service) {
        Resource<List<CatalogItem>> resource;
        if (service != null) {
            filter.setService(service);
            // load may start a fetch and returns the current resource. Its callback rebuilds the
            // whole hub, and each rebuild reads the cache again, so that is how newly loaded items
            // reach the list.
            resource = catalogCache.load(filter, it -> {
                buildHubItems();
                return Unit.INSTANCE;
            });
            // Reads the same cache entry that load just returned, turned into hub items. An entry
            // still loading with no data gives an empty list, and then no header or row is added.
            List<HubItem.Newspaper> newspapers = loadNewspapers(filter);
            if (!newspapers.isEmpty()) {
                if (section.getShow_title()) {
                    int columnCount = resourcesManager.context.getResources()
                            .getInteger(com.evsanor.dravino.android.china.R.integer.publications_column_count);
                    // "See all" needs more items than one row plus one. With a column count of 3,
                    // five or more publications turn it on and four do not.
                    boolean seeAll = section.getSeeAll() && newspapers.size() > columnCount + 1;
                    HubItem.NewspaperFilter hubFilter = new HubItem.NewspaperFilter(filter);
                    String title = filter.title;
                    String titleResKey = section.getTitle_res_key();
                    // The title comes from the resource named by title_res_key when that resource
                    // exists, otherwise from the section title, and otherwise stays the filter's
                    // own title. A key that names no resource keeps the filter title even when a
                    // section title is set.
                    if (titleResKey != null && titleResKey.length() > 0) {
                        // Resource keys from the configuration may carry a platform prefix that the app's string names lack
                        String resourceName = StringsKt.startsWith(titleResKey, "PR.Android.", false)
                                ? StringsKt.removePrefix(titleResKey, "PR.Android.") : titleResKey;
                        int identifier = resourcesManager.context.getResources()
                                .getIdentifier(resourceName, "string", resourcesManager.context.getPackageName());
                        // getIdentifier returns 0 when no string of that name exists in the
                        // package.
                        if (identifier != 0) {
                            title = resourcesManager.getString(identifier);
                        }
                    } else {
                        String sectionTitle = section.getTitle();
                        if (sectionTitle != null && sectionTitle.length() > 0) {
                            title = sectionTitle;
                        }
                    }
                    items.add(new HubItemView.PublicationsHeader(hubFilter, title, seeAll, section.getNew(), section.getStandout()));
                }
                if (section.getMode() == Mode.Grid) {
                    items.add(new HubItemView.PublicationsGrid(newspapers, showCounts, filter));
                } else {
                    items.add(new HubItemView.PublicationsSection(newspapers, showCounts, filter));
                }
            }
        } else {
            resource = null;
        }
        return BundleUtils.isLoading(resource);
    }

    /**
     * Adds the latest issues of one cid as an optional header and a row or grid. It returns
     * whether that lookup is still loading. Without a service it returns false at once and starts
     * nothing. Results are cached per service and cid pair.
     */
    public final boolean addCidSection(List<HubItemView<?>> items, String cid, Section section, Service service) {
        if (service == null) {
            return false;
        }
        Pair<Service, String> serviceAndCid = new Pair<>(service, cid);
        Resource<List<CatalogItem>> resource = latestIssuesRepository.getIssues(serviceAndCid, it -> {
            buildHubItems();
            return Unit.INSTANCE;
        });
        // A missing resource and a resource without data are both treated as no issues, and then
        // nothing is added.
        List<CatalogItem> list = resource == null ? null : resource.getData();
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        if (!list.isEmpty()) {
            CatalogItem catalogItem = CollectionsKt.first(list);
            // Builds a fresh default filter that names the cid and takes its title from the first
            // issue. This filter is the target of "see all" and is attached to the row.
            NewspaperFilter filterCid = FilterFactory.defaultFilter();
            String title = catalogItem.title;
            if (title != null) {
                filterCid.setTitle(title);
            }
            filterCid.cid = cid;
            if (section.getShow_title()) {
                if (section.getSeeAll()) {
                    // "See all" is offered only when more than one issue came back.
                    HubItemView.PublicationsHeader header = new HubItemView.PublicationsHeader(new HubItem.NewspaperFilter(filterCid),
                            catalogItem.title == null ? "" : catalogItem.title, list.size() != 1, section.getNew(), section.getStandout());
                    items.add(header);
                } else {
                    items.add(new HubItemView.TextHeader(new HubItem.Text(catalogItem.title != null ? catalogItem.title : "")));
                }
            }
            // collectionSizeOrDefault gives the list's size as the capacity, and 10 only for
            // iterables that are not collections.
            ArrayList<HubItem.Newspaper> newspapers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (CatalogItem item : list) {
                newspapers.add(new HubItem.Newspaper(item, !section.getShow_title(), false, false, false));
            }
            if (section.getMode() == Mode.Grid) {
                items.add(new HubItemView.PublicationsGrid(newspapers, showCounts, filterCid));
            } else {
                items.add(new HubItemView.PublicationsSection(newspapers, showCounts, filterCid));
            }
        }
        return BundleUtils.isLoading(resource);
    }

    /**
     * Reads the cache only and never starts a load. A missing entry or one without data gives an
     * empty list. Each item passes showCounts as both its third and fourth flags.
     */
    public final List<HubItem.Newspaper> loadNewspapers(NewspaperFilter filter) {
        Resource<List<CatalogItem>> res = catalogCache.newspapers.get(filter);
        List<CatalogItem> list;
        List<HubItem.Newspaper> list2;
        if (res != null && (list = res.getData()) != null) {
            ArrayList<HubItem.Newspaper> newspapers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (CatalogItem item : list) {
                newspapers.add(new HubItem.Newspaper(item, false, showCounts, showCounts, false));
            }
            list2 = newspapers;
        } else {
            list2 = null;
        }
        return list2 == null ? CollectionsKt.emptyList() : list2;
    }

    /**
     * May return null. Each section builder either skips its work or ends the build when it does.
     */
    public final Service getCurrentService() {
        return ServiceProvider.getService();
    }

    public final boolean isHotSpotEnabled() {
        HotspotManager manager = AppComponent2.getInstance().getHotspotManager();
        // Needs both the mirovik switch and available hotspot info.
        return manager.mirovikEnabled && manager.currentInfo.isAvailable();
    }

    /**
     * Collects the filter data: categories, countries, category lists and filter buttons. It also
     * starts a trial check for every service and posts one FilterData. It waits on blockingGet and
     * publishes with postValue, and those calls decide which threads it can run on.
     */
    public final void loadCategories(boolean forceReset) {
        Logger2.d("BOOK", "loadCategories");
        Logger2.d("PublicationsHubVM", "loadCategories 1");
        CategoriesStore store = categoriesStore;
        if (store.getService() != null) {
            // Waits on the service key lookup, so the key is stored before the category query
            // runs.
            store.serviceKey = (String) ServiceHolder.load(store.getService()).blockingGet();
        }
        AppConfig config = AppComponent2.getInstance().getAppConfiguration();
        boolean offline;
        // All categories are included only when OEM and explore are both on and the first explorer
        // section's cid filter is All. Example: OEM on, explore off gives main categories and main
        // cids only.
        if (config.oem.enabled && config.explore.enabled) {
            Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_explorer().getItems());
            offline = (section == null ? null : section.getCidFilter()) instanceof CidFilter.All;
        } else {
            offline = false;
        }
        NewspaperFilter filter = FilterFactory.defaultFilter();
        filter.mainCategoriesOnly = filter.mainCidsOnly = !offline;
        List<Category> categories = AppComponent2.getInstance().getNewspaperProvider().getCategories(filter, false, false);
        // An empty result leaves the store's earlier state unchanged.
        if (!categories.isEmpty()) {
            store.state = new Resource.Success<>(categories, false, 2);
        }
        Logger2.d("PublicationsHubVM", "loadCategories 2");
        NewspaperFilter filter2 = FilterFactory.defaultFilter();
        Service currentService = getCurrentService();
        // The country and category-list queries, and the filter-button cache key, are tied to the
        // current service only when that service is offline. Otherwise the default filter with no
        // service is used.
        if (currentService != null && currentService.offline) {
            filter2.setService(currentService);
        }
        Logger2.d("PublicationsHubVM", "loadCategories 3");
        topCategories.clear();
        topCategories.addAll(((CatalogQueryBuilder) sectionLoader.getValue()).getCountries(filter2));
        subCategories.clear();
        subCategories.addAll(((CatalogQueryBuilder) sectionLoader.getValue()).getCategoryLists(filter2));
        Logger2.d("PublicationsHubVM", "loadCategories 4");
        // A service without subscription data has it fetched. Any pending subscription turns
        // categoriesEnabled on.
        for (Service service : (List<Service>) AppComponent2.getInstance().getServiceManager().getServices()) {
            SubscriptionState subscriptionState = service.subscription;
            if (subscriptionState == null) {
                subscriptionState = SubscriptionRepository.fetchSubscriptionStatus(service);
            }
            if (subscriptionState != null && subscriptionState.isPending) {
                categoriesEnabled = true;
            }
            io.reactivex.disposables.CompositeDisposable compositeDisposable = disposables;
            io.reactivex.Single trialCheck = SubscriptionRepository.checkTrialAvailability(service).observeOn(AndroidSchedulers.mainThread());
            ServiceFailureCallback observer = new ServiceFailureCallback(service, this);
            io.reactivex.functions.Consumer onError = Functions.ON_ERROR_MISSING;
            // Subscribing through a ConsumerSingleObserver built by hand yields an object that can
            // be added to disposables. Errors go to Functions.ON_ERROR_MISSING, which passes them
            // to RxJavaPlugins.onError.
            io.reactivex.internal.observers.ConsumerSingleObserver disposable = new io.reactivex.internal.observers.ConsumerSingleObserver<>(observer, onError);
            trialCheck.subscribe(disposable);
            compositeDisposable.add(disposable);
        }
        Logger2.d("PublicationsHubVM", "loadCategories 5");
        if (isHotSpotEnabled()) {
            categoriesEnabled = true;
        }
        Logger2.d("PublicationsHubVM", "loadCategories 6");
        CatalogRepository catalogRepo = CatalogRepository.getInstance();
        boolean enabled = categoriesEnabled;
        ArrayList filters;
        // The check, the build and the put happen under the cache's lock, so two callers cannot
        // both build a list for the same filter. An empty cached list counts as a miss and is
        // built again. The list is copied while still under the lock.
        synchronized (catalogRepo.issuesCache) {
            List cached = catalogRepo.issuesCache.get(filter2);
            if (cached == null || cached.isEmpty()) {
                cached = FilterListBuilder.build(enabled, filter2, catalogRepo.repository, forceReset);
                try {
                    catalogRepo.issuesCache.put(filter2, cached);
                } catch (IllegalStateException e) {
                    catalogRepo.issuesCache.remove(filter2);
                }
            }
            filters = new ArrayList<>(cached);
        }
        Logger2.d("PublicationsHubVM", "loadCategories 7");
        // An empty filter list leaves filtersState as it was, which may still be Idle.
        if (filters.size() > 0) {
            filtersState = new Resource.Success<>(filters, false, 2);
        }
        Logger2.d("PublicationsHubVM", "loadCategories 8");
        List list = (List) ((Resource) categoriesStore.state).getData();
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        // postValue is safe from any thread. If several posts happen before the main thread runs,
        // observers see only the last one.
        hubContent.postValue(new HubFilterSource.FilterData(list, topCategories, subCategories, null, filters));
        Logger2.d("PublicationsHubVM", "loadCategories 9");
        // forceReset also reached FilterListBuilder.build above. Here it also restarts book
        // paging.
        if (forceReset) {
            booksRepository.resetPaging();
        }
        Logger2.d("PublicationsHubVM", "loadCategories 10");
    }

    /**
     * Returns at once. The TaskRunnable runs later on the main looper.
     */
    public final void postRefresh() {
        Handler mainThreadHandler = MainThreadHandler.getHandler();
        mainThreadHandler.post(new TaskRunnable(this));
    }

    /**
     * Does nothing while featuredLoadingState is TRUE. Otherwise it merges two Completables on the
     * io scheduler: one maps every stored entry through ServiceToBooksMapper, and one runs
     * placeholderTask4. onErrorComplete turns a failure into completion, so ResetRunnable runs
     * either way.
     */
    public final void loadFeaturedContent() {
        if (Boolean.TRUE.equals(featuredLoadingState.getValue())) {
            return;
        }
        featuredLoadingState.postValue(Boolean.TRUE);
        io.reactivex.disposables.CompositeDisposable compositeDisposable = disposables;
        List entries = AppComponent2.getInstance().getStorageManager().getAll();
        io.reactivex.Observable filtered = new ObservableFromIterable<>(entries).flatMap(new ServiceToBooksMapper(this, 1));
        CompletableFromObservable completable = new CompletableFromObservable<>(filtered);
        ThrowingTask task = ThrowingTask.placeholderTask4;
        io.reactivex.CompletableSource[] sources = {completable, new CompletableFromAction(task)};
        compositeDisposable.add(new CompletableMergeArray(sources).subscribeOn(Schedulers.io()).onErrorComplete().subscribe(new ResetRunnable(this, 1)));
    }

    /**
     * Fetches catalog/v1/documents/{id} from the featured repository's service and parses it as a
     * Document with Moshi. The result is delivered on the main thread to a DispatchingCallback
     * holding the activity. With no resolvable service, requireNonNull throws NullPointerException
     * before any request is made.
     */
    public final void loadDocument(int id, ReaderBaseActivity activity) {
        CatalogViewModel featured = featuredRepository;
        Service service = featured.resolveService();
        Objects.requireNonNull(service);
        ServiceRequest2 request = new ServiceRequest2(service, "catalog/v1/documents/" + id);
        JsonAdapter parser = MoshiProvider.moshi.adapter(Document.class);
        io.reactivex.disposables.Disposable disposable = request.request().map(new JsonResponseParser(parser, 0)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingCallback(this, activity));
        disposables.add(disposable);
    }

    /**
     * Rebuilds the whole hub list from the configured sections and sets the result on hubItems.
     * setValue means it must run on the main thread. It is the callback given to nearly every
     * repository, so it runs again each time a load finishes.
     */
    public final void buildHubItems() {
        ArrayList<HubItemView<?>> arrayList = new ArrayList<>();
        bannersEnabled.postValue(null);
        AppConfig config = AppComponent2.getInstance().getAppConfiguration();
        boolean oemEnabled = config.oem.enabled;
        // OEM with explore and no home override uses the explorer layout. OEM with explore off, or
        // with useHomeConfig set, uses the home layout. Without OEM the default layout is used.
        // Example: OEM on, explore on and useHomeConfig true gives the home layout.
        Iterator<Section> iterator = (oemEnabled && config.explore.enabled && !useHomeConfig ? PubHubConfiguration.Companion.getOem_explorer()
                : oemEnabled && (!config.explore.enabled || useHomeConfig) ? PubHubConfiguration.Companion.getOem_home()
                : PubHubConfiguration.Companion.getDefault()).getItems().iterator();
        // A section that is still loading ends the build; the hub then shows the loading state
        boolean loading = false;
        while (iterator.hasNext()) {
            Section section = iterator.next();
            Type type = section.getType();
            boolean stop;
            switch (type) {
                case All: {
                    NewspaperFilter filter = FilterFactory.defaultFilter();
                    // Unless the section's cid filter is All, only main cids are listed.
                    filter.mainCidsOnly = !(section.getCidFilter() instanceof CidFilter.All);
                    filter.setSort(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                    stop = addNewspaperSection(arrayList, filter, section, getCurrentService());
                    break;
                }
                // Loads featured publications for the current service into the catalog cache. The
                // build ends only when the load is still running and there is no earlier list to
                // show. Example: on the first pass with nothing cached the build stops; on a later
                // reload the earlier list is shown and the walk goes on.
                case Recommended: {
                    Service resolveService = getCurrentService();
                    Resource<List<CatalogItem>> resource;
                    if (resolveService != null) {
                        String title = AppComponent2.getInstance().context
                                .getString(com.evsanor.dravino.android.china.R.string.recommended);
                        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Featured, title,
                                NewspaperFilter.SortType.FeaturedOrder, null, 0, null, null, null, null, null, null, false,
                                null, null, null, false, false, false, 0, 0, false, null, false, false, null, null, null,
                                null, null, null, null, null, -8);
                        filter.setService(resolveService);
                        resource = catalogCache.load(filter, new RefreshOnResult(this));
                        List<HubItem.Newspaper> all = loadNewspapers(filter);
                        if (!all.isEmpty()) {
                            featuredPublications = new HubItemView.FeaturedPublications(all, showCounts, filter);
                        } else if (BundleUtils.isLoaded(resource)) {
                            featuredPublications = null;
                        }
                        HubItemView.FeaturedPublications publications = featuredPublications;
                        if (publications != null) {
                            if (section.getShow_title()) {
                                arrayList.add(new HubItemView.PublicationsHeader(new HubItem.NewspaperFilter(filter), filter.title,
                                        section.getSeeAll(), section.getNew(), section.getStandout()));
                            }
                            arrayList.add(publications);
                        }
                    } else {
                        resource = null;
                    }
                    stop = BundleUtils.isLoading(resource) && featuredPublications == null;
                    break;
                }
                // Shown only with a current service that either has hotspot content enabled or is
                // offline. It starts the featured publication and featured content loads when they
                // are Idle, each finishing with a RefreshAction. It never ends the build, so later
                // sections keep rendering while these load.
                case HotSpot: {
                    Service service = getCurrentService();
                    if (service != null && (isHotSpotEnabled() || service.offline)) {
                        String limitValue = "";
                        String hotSpotName;
                        Pair<String, String> headerTitles;
                        // Offline services use the documents title for both the filter and the
                        // header, with an empty second header part. Otherwise the header reads
                        // featured_by plus the repository's selected title.
                        if (service.offline) {
                            hotSpotName = resourcesManager.getString(com.evsanor.dravino.android.china.R.string.documents);
                            headerTitles = new Pair<>(resourcesManager.getString(com.evsanor.dravino.android.china.R.string.documents), "");
                        } else {
                            hotSpotName = featuredRepository.selectedTitle;
                            headerTitles = new Pair<>(resourcesManager.getString(com.evsanor.dravino.android.china.R.string.featured_by),
                                    featuredRepository.selectedTitle);
                        }
                        // The cids come from content loaded earlier. On the first pass the content
                        // is not loaded yet, so the list is empty until a rebuild after the
                        // content arrives. A publication without a cid contributes an empty
                        // string.
                        List<FeaturedContent> contents = featuredRepository.contentResource.getData();
                        List<String> cids;
                        if (contents == null) {
                            cids = null;
                        } else {
                            List<FeaturedContent.FeaturedContentPublication> publications =
                                    CollectionsKt.filterIsInstance(contents, FeaturedContent.FeaturedContentPublication.class);
                            ArrayList<String> cidList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(publications, 10));
                            cids = cidList;
                            for (FeaturedContent.FeaturedContentPublication publication : publications) {
                                String cid = publication.getData().getCid();
                                if (cid == null) {
                                    cid = "";
                                }
                                cidList.add(cid);
                            }
                        }
                        if (cids == null) {
                            cids = CollectionsKt.emptyList();
                        }
                        NewspaperFilter hotSpotFilter = FilterFactory.defaultFilter();
                        hotSpotFilter.mode = NewspaperFilter.Mode.FeaturedByHotSpot;
                        hotSpotFilter.setSort(NewspaperFilter.SortType.FeaturedByHotSpotOrder);
                        hotSpotFilter.setTitle(hotSpotName);
                        hotSpotFilter.hotSpotCids = cids;

                        CatalogViewModel featured = featuredRepository;
                        RefreshAction loadCompletion = new RefreshAction(this);
                        // Moving publicationsResource to Loading before subscribing stops later
                        // passes from starting a second request.
                        if (featured.publicationsResource instanceof Resource.Idle) {
                            featured.publicationsResource = Resource.loading(featured.publicationsResource, null, false, 3, null);
                            io.reactivex.disposables.CompositeDisposable featuredDisposables = featured.disposables;
                            // limit is always 100 here, so the request always carries limit=100.
                            Integer limit = 100;
                            ServiceRequest2 request = new ServiceRequest2(service, "catalog/v1/featured");
                            if (limit != null) {
                                String value = limit.toString();
                                Uri.Builder uriBuilder = request.uriBuilder;
                                if (value != null) {
                                    limitValue = value;
                                }
                                uriBuilder.appendQueryParameter("limit", limitValue);
                            }
                            JsonAdapter parser = MoshiProvider.moshi.adapter(FeaturedContentRecommendedResponse.class);
                            // Parses the response on the computation scheduler, maps it with
                            // ServiceResultFunction, and delivers it on the main thread. A success
                            // goes to a DispatchingCallback with the rebuild action, and an error
                            // goes to FeaturedErrorConsumer.
                            featuredDisposables.add(request.request().map(new JsonResponseParser(parser, 1)).subscribeOn(Schedulers.computation())
                                    .flatMap(new ServiceResultFunction(service, 10)).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DispatchingCallback(featured, loadCompletion),
                                            (io.reactivex.functions.Consumer<? super Throwable>) (io.reactivex.functions.Consumer) new FeaturedErrorConsumer(featured, 2)));
                        }

                        CatalogViewModel featuredContent = featuredRepository;
                        RefreshAction contentCompletion = new RefreshAction(this);
                        if (featuredContent.contentResource instanceof Resource.Idle) {
                            featuredContent.contentResource = Resource.loading(featuredContent.contentResource, null, false, 3, null);
                            io.reactivex.disposables.CompositeDisposable contentDisposables = featuredContent.disposables;
                            Service contentService = featuredContent.resolveService();
                            io.reactivex.Single contentSource;
                            // With no service resolved, the load fails at once with an
                            // IOException. The error handler then gets the same rebuild action.
                            if (contentService == null) {
                                contentSource = io.reactivex.Single.error(new IOException("Something went wrong"));
                            } else {
                                com.appboy.e_2 contentCall = new com.appboy.e_2(featuredContent, contentService);
                                contentSource = new SingleFromCallable<>(contentCall);
                            }
                            contentDisposables.add(contentSource.subscribeOn(Schedulers.io()).map(new app.ui.MappingFunction(featuredContent))
                                    .map(app.callbacks.MappingFunction.FEATURED_PDF_ITEMS).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DispatchingCallback(featuredContent, contentCompletion),
                                            new FeaturedContentErrorHandler(featuredContent, contentCompletion)));
                        }

                        List<FeaturedContent> loadedContents = featuredRepository.contentResource.getData();
                        List contentItems;
                        if (loadedContents == null) {
                            contentItems = null;
                        } else {
                            ArrayList<HubItem.FeaturedContent> hubContents =
                                    new ArrayList<>(CollectionsKt.collectionSizeOrDefault(loadedContents, 10));
                            for (FeaturedContent content : loadedContents) {
                                hubContents.add(new HubItem.FeaturedContent(content));
                            }
                            contentItems = hubContents;
                        }
                        if (contentItems == null) {
                            contentItems = CollectionsKt.emptyList();
                        }
                        // The header appears while content is loading or when it has items. A load
                        // that finishes empty shows nothing. While loading, the row holds one
                        // empty placeholder item.
                        if (BundleUtils.isLoading(featuredRepository.contentResource) || !contentItems.isEmpty()) {
                            arrayList.add(new HubItemView.FeaturedPublicationsHeader(new HubItem.NewspaperFilter(hotSpotFilter),
                                    headerTitles.getFirst(), headerTitles.getSecond(), true));
                            if (BundleUtils.isLoading(featuredRepository.contentResource)) {
                                FeaturedContent.FeaturedContentEmpty featuredContentEmpty = new FeaturedContent.FeaturedContentEmpty();
                                List placeholder = CollectionsKt.listOf(new HubItem.FeaturedContent(featuredContentEmpty));
                                arrayList.add(new HubItemView.FeaturedContentRow(placeholder, showCounts, hotSpotFilter));
                            } else {
                                arrayList.add(new HubItemView.FeaturedContentRow(contentItems, showCounts, hotSpotFilter));
                            }
                        }
                    }
                    stop = false;
                    break;
                }
                // One button per cached filter. The build stops while filtersState is loading,
                // even when buttons were already added.
                case CommonFilterButtons: {
                    List<CacheKey> filters = filtersState.getData();
                    if (filters != null && !filters.isEmpty()) {
                        ArrayList<HubItem.Filter> filterItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filters, 10));
                        for (CacheKey cacheKey : filters) {
                            filterItems.add(new HubItem.Filter(cacheKey));
                        }
                        arrayList.add(new HubItemView.Filters(filterItems));
                    }
                    stop = BundleUtils.isLoading(filtersState);
                    break;
                }
                case Categories: {
                    // The data is read before load is called, so this pass uses whatever the store
                    // already holds. The observer is there so that a finished load rebuilds the
                    // hub.
                    List categories = (List) ((Resource) categoriesStore.state).getData();
                    categoriesStore.load(new PublicationsReloadObserver(this));
                    boolean categoriesLoading = (Resource) categoriesStore.state instanceof Resource.Loading;
                    if (categories != null && !categories.isEmpty()) {
                        NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                        SubConfig subConfig = section.getSubConfig();
                        Sort sort;
                        NewspaperFilter.SortType subSortType;
                        // Sections inside a category use the sort from subConfig when it has one
                        // that converts. Otherwise they use the section's own sort.
                        if (subConfig == null || (sort = subConfig.getSort()) == null
                                || (subSortType = PubHubConfigurationKt.toNewspaperFilterSortType(sort)) == null) {
                            subSortType = sortType;
                        }
                        Iterator<Category> categoryIterator = FilterFactory.sortCategories(categories, sortType).iterator();
                        // Adds one section per category in sorted order and stops after the first
                        // category whose section is still loading. Later categories are skipped on
                        // that pass. Example: with categories A, B and C and B loading, A and B
                        // are added, C is not, and the build ends.
                        do {
                            if (!categoryIterator.hasNext()) {
                                break;
                            }
                            NewspaperFilter filter = FilterFactory.categoryFilter(categoryIterator.next(), subSortType);
                            filter.mainCidsOnly = !(section.getCidFilter() instanceof CidFilter.All);
                            filter.mainCategoriesOnly = !(section.getCidFilter() instanceof CidFilter.All);
                            categoriesLoading = addNewspaperSection(arrayList, filter, section, getCurrentService());
                        } while (!categoriesLoading);
                    }
                    // With no categories this stays the store's loading flag. Otherwise it is the
                    // result from the last category section added.
                    stop = categoriesLoading;
                    break;
                }
                // Shows all categories as buttons, with an optional header. It ends the build
                // while the store is loading.
                case CategoryButtons: {
                    List categories = (List) ((Resource) categoriesStore.state).getData();
                    categoriesStore.load(new RefreshOnEvent(this));
                    if (categories != null && !categories.isEmpty()) {
                        if (section.getShow_title()) {
                            String title = resourcesManager.getString(com.evsanor.dravino.android.china.R.string.categories);
                            arrayList.add(new HubItemView.TextHeader(new HubItem.Text(title)));
                        }
                        Iterable sorted = FilterFactory.sortCategories(categories,
                                PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                        ArrayList<HubItem.Category> categoryItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                        for (Category category : (Iterable<Category>) sorted) {
                            categoryItems.add(new HubItem.Category(category));
                        }
                        arrayList.add(new HubItemView.Categories(categoryItems));
                    }
                    stop = BundleUtils.isLoading((Resource) categoriesStore.state);
                    break;
                }
                // Favourites, downloads and recently read each use their own filter mode and a
                // localized title. Recently read takes its sort from the user's local store
                // setting instead of the section.
                case MyPublications: {
                    NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    String title = AppComponent2.getInstance().context
                            .getString(com.evsanor.dravino.android.china.R.string.my_publications);
                    stop = addNewspaperSection(arrayList,
                            new NewspaperFilter(NewspaperFilter.Mode.Favorites, title, sortType, null, 0, null, null, null,
                                    null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, false,
                                    false, null, null, null, null, null, null, null, null, -8), section, getCurrentService());
                    break;
                }
                case MyDownloaded: {
                    NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    String title = AppComponent2.getInstance().context
                            .getString(com.evsanor.dravino.android.china.R.string.downloaded);
                    stop = addNewspaperSection(arrayList,
                            new NewspaperFilter(NewspaperFilter.Mode.Downloaded, title, sortType, null, 0, null, null, null,
                                    null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, false,
                                    false, null, null, null, null, null, null, null, null, -8), section, getCurrentService());
                    break;
                }
                // One section per linked service that is neither in an active trial nor offline.
                // Each section loads with that service rather than the current one, and stops at
                // the first one still loading.
                case LinkedServices: {
                    List services = DataSourceUtils.getItems();
                    ArrayList linkedServices = new ArrayList<>();
                    for (Object item : services) {
                        Service service = (Service) item;
                        if (!service.trialActive && !service.offline) {
                            linkedServices.add(item);
                        }
                    }
                    Iterator serviceIterator = linkedServices.iterator();
                    boolean linkedLoading = false;
                    do {
                        if (!serviceIterator.hasNext()) {
                            break;
                        }
                        Service linkedService = (Service) serviceIterator.next();
                        NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                        NewspaperFilter filter2 = new NewspaperFilter(NewspaperFilter.Mode.All, linkedService.getDisplayName(),
                                sortType, null, 0, null, null, null, null, null, null, false, null, null, null, false, false,
                                false, 0, 0, false, null, false, false, null, null, null, null, null, null, null, null, -8);
                        // The key includes the service name, so each linked service gets its own
                        // catalog cache entry even when titles match.
                        filter2.setKey("linked_service." + linkedService.getName());
                        filter2.mainCidsOnly = !(section.getCidFilter() instanceof CidFilter.All);
                        filter2.mainCategoriesOnly = !(section.getCidFilter() instanceof CidFilter.All);
                        linkedLoading = addNewspaperSection(arrayList, filter2, section, linkedService);
                    } while (!linkedLoading);
                    stop = linkedLoading;
                    break;
                }
                case TopMagazines: {
                    NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    String title = AppComponent2.getInstance().context
                            .getString(com.evsanor.dravino.android.china.R.string.top_magazines);
                    // These rows differ from the All section only by restricting the publication
                    // type to magazines or newspapers.
                    CatalogItem.PublicationType publicationType = CatalogItem.PublicationType.Magazine;
                    stop = addNewspaperSection(arrayList,
                            new NewspaperFilter(NewspaperFilter.Mode.All, title, sortType, null, 0, publicationType, null,
                                    null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null,
                                    false, false, null, null, null, null, null, null, null, null, -40), section,
                            getCurrentService());
                    break;
                }
                case TopNewspapers: {
                    NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    String title = AppComponent2.getInstance().context
                            .getString(com.evsanor.dravino.android.china.R.string.top_newspapers);
                    CatalogItem.PublicationType publicationType = CatalogItem.PublicationType.Newspaper;
                    stop = addNewspaperSection(arrayList,
                            new NewspaperFilter(NewspaperFilter.Mode.All, title, sortType, null, 0, publicationType, null,
                                    null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null,
                                    false, false, null, null, null, null, null, null, null, null, -40), section,
                            getCurrentService());
                    break;
                }
                case RecentlyRead: {
                    String title = AppComponent2.getInstance().context
                            .getString(com.evsanor.dravino.android.china.R.string.recently_read);
                    // Unlike the other rows, the sort here comes from the user's local store
                    // setting and not from the section.
                    NewspaperFilter.SortType sortType = AppComponent2.getInstance().userSettings().getLocalStoreSort();
                    stop = addNewspaperSection(arrayList,
                            new NewspaperFilter(NewspaperFilter.Mode.Recently, title, sortType, null, 0, null, null, null,
                                    null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, false,
                                    false, null, null, null, null, null, null, null, null, -8), section, getCurrentService());
                    break;
                }
                // A cid filter shows that cid's latest issues. An All or Main filter, or none,
                // fetches the section's issue list and then shows each cid separately or as one
                // combined row. Without a service the build ends.
                case LatestIssues: {
                    CidFilter filter3 = section.getCidFilter();
                    if (filter3 == null) {
                        filter3 = CidFilter.All.INSTANCE;
                    }
                    if (filter3 instanceof CidFilter.Cid) {
                        stop = addCidSection(arrayList, ((CidFilter.Cid) filter3).getCid(), section, getCurrentService());
                        break;
                    }
                    if (!(filter3 instanceof CidFilter.All) && !(filter3 instanceof CidFilter.Main)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Service service = getCurrentService();
                    if (service == null) {
                        stop = true;
                        break;
                    }
                    Pair<Service, Section> serviceAndSection = new Pair<>(service, section);
                    Resource<List<CatalogItem>> sectionResource = latestIssuesRepository.getSectionIssues(serviceAndSection, new ReloadOnResult(this));
                    List<CatalogItem> issues = sectionResource == null ? null : sectionResource.getData();
                    if (issues == null) {
                        issues = CollectionsKt.emptyList();
                    }
                    boolean any;
                    if (!issues.isEmpty()) {
                        // Every issue gets its own cid section. Because addCidSection is called
                        // before any is checked, the rest of the sections are still added after
                        // one is loading. any ends up true if any of them was loading.
                        if (!section.isCombined() || issues.size() <= 1) {
                            any = false;
                            for (CatalogItem newspaper : issues) {
                                if (addCidSection(arrayList, newspaper.cid, section, service) || any) {
                                    any = true;
                                } else {
                                    any = false;
                                }
                            }
                        } else {
                            // Combined sections load the latest issues of all their cids in one request
                            String cids = CollectionsKt.joinToString(issues, ",", "", "", -1, "...", ListItem.INSTANCE);
                            Pair<Service, String> serviceAndKeyword = new Pair<>(service, cids);
                            Resource<List<CatalogItem>> combinedResource = latestIssuesRepository.getIssues(serviceAndKeyword,
                                    new PublicationsRefreshObserver(this));
                            List<CatalogItem> combined = null;
                            if (combinedResource != null) {
                                combined = combinedResource.getData();
                            }
                            if (combined == null) {
                                combined = CollectionsKt.emptyList();
                            }
                            if (!combined.isEmpty()) {
                                NewspaperFilter all2 = FilterFactory.defaultFilter();
                                ArrayList<String> cidList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(issues, 10));
                                for (CatalogItem issue : issues) {
                                    cidList.add(issue.cid);
                                }
                                all2.setCids(cidList);
                                // Uses the section title, or the other_issues string when there is
                                // none. The filter lists every cid, so "see all" covers them all.
                                String str2 = section.getTitle();
                                if (str2 == null) {
                                    str2 = resourcesManager.getString(com.evsanor.dravino.android.china.R.string.other_issues);
                                }
                                all2.setTitle(str2);
                                if (section.getShow_title()) {
                                    arrayList.add(new HubItemView.PublicationsHeader(new HubItem.NewspaperFilter(all2), all2.title,
                                            section.getSeeAll(), section.getNew(), section.getStandout()));
                                }
                                ArrayList<HubItem.Newspaper> newspapers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(combined, 10));
                                for (CatalogItem item : combined) {
                                    newspapers.add(new HubItem.Newspaper(item, !section.getShow_title(), false, false, false));
                                }
                                if (section.getMode() == Mode.Grid) {
                                    arrayList.add(new HubItemView.PublicationsGrid(newspapers, showCounts, all2));
                                } else {
                                    arrayList.add(new HubItemView.PublicationsSection(newspapers, showCounts, all2));
                                }
                            }
                            any = BundleUtils.isLoading(combinedResource);
                        }
                    } else {
                        any = false;
                    }
                    // Ends the build while either the section's issue list or any cid lookup is
                    // loading.
                    stop = BundleUtils.isLoading(sectionResource) || any;
                    break;
                }
                // Shows the first page of books from the books stream. It registers an observer
                // that rebuilds the hub and never ends the build.
                case Books: {
                    NewspaperFilter booksFilter = FilterFactory.create(null, null, 3);
                    booksRepository.observeBooks(20, new RebuildHubOnBooks(this));
                    BookPagedResult bookPagedResult = (BookPagedResult) booksRepository.getBooksStream().getData();
                    List bookItems;
                    if (bookPagedResult == null) {
                        bookItems = null;
                    } else {
                        Iterable books = bookPagedResult.getBooks();
                        ArrayList<HubItem.SingleBook> singleBooks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(books, 10));
                        bookItems = singleBooks;
                        for (Book book : (Iterable<Book>) books) {
                            singleBooks.add(new HubItem.SingleBook(book));
                        }
                    }
                    if (bookItems == null) {
                        bookItems = CollectionsKt.emptyList();
                    }
                    // A full page of exactly 20 is taken to mean more may follow, so a loader item
                    // is added at the end. Example: 20 books give 21 items and 19 books give 19.
                    boolean haveMoreItems = bookItems.size() == 20;
                    if (!bookItems.isEmpty()) {
                        arrayList.add(new HubItemView.PublicationsHeader(new HubItem.NewspaperFilter(booksFilter), booksFilter.title,
                                section.getSeeAll(), section.getNew(), section.getStandout()));
                        if (haveMoreItems) {
                            bookItems = CollectionsKt.plus((Collection) bookItems, (Iterable) CollectionsKt.listOf(HubItem.Loader.INSTANCE));
                        }
                        BookPagedResult bookPagedResult2 = (BookPagedResult) booksRepository.getBooksStream().getData();
                        String nextPageToken = null;
                        if (bookPagedResult2 != null) {
                            nextPageToken = bookPagedResult2.pageToken;
                        }
                        arrayList.add(new HubItemView.Books(bookItems, booksFilter, nextPageToken, section.getStandout()));
                    }
                    stop = false;
                    break;
                }
                // A section type with no case here stops the build with an exception.
                default:
                    throw new NoWhenBranchMatchedException();
            }
            if (stop) {
                loading = true;
                break;
            }
        }
        Resource resource;
        // Items gathered before a loading section are still published as Success. Loading is
        // published only when nothing was added and a section stopped the build. Error is
        // published when nothing was added and nothing was loading.
        if (!arrayList.isEmpty()) {
            // Banners are added only while this preference is false, which is also its default.
            if (!AppComponent2.getInstance().userSettings().preferences.getBoolean("is_showing_banners_on_homescreen", false)) {
                CardProvider cardProvider = topBannerAds;
                // Whether cards are used is decided by topBannerAds. The card data itself comes
                // from inlineBannerAds and adBannerSource. When it does not apply, the banner list
                // is built with nulls.
                if (cardProvider != null && cardProvider.isApplicable()) {
                    CardProvider trialProvider = inlineBannerAds;
                    Resource trialState;
                    if (trialProvider == null) {
                        trialState = null;
                    } else {
                        trialState = trialProvider.getResult();
                    }
                    AdData topBanner = new StaticCardState(false);
                    // Uses banner data that is already loaded. Otherwise it registers an observer
                    // so a later rebuild can use it, and an unshown card stands in for this pass.
                    if (trialState instanceof Resource.Success) {
                        topBanner = (AdData) ((Resource.Success) trialState).data;
                    } else {
                        CardProvider observedProvider = inlineBannerAds;
                        if (observedProvider != null) {
                            observedProvider.observeState(new ResultRefreshLambda(this));
                        }
                    }
                    PromoBannerProvider promoBannerProvider = adBannerSource;
                    Resource promoState;
                    if (promoBannerProvider == null) {
                        promoState = null;
                    } else {
                        promoState = promoBannerProvider.getResult();
                    }
                    AdData promoBanner = new StaticCardState(false);
                    // The same as the top card: use loaded data, or observe for a later rebuild
                    // and use an unshown card for now.
                    if (promoState instanceof Resource.Success) {
                        promoBanner = (AdData) ((Resource.Success) promoState).data;
                    } else {
                        PromoBannerProvider observedPromoProvider = adBannerSource;
                        if (observedPromoProvider != null) {
                            CardProvider.CardProviderHelper.observeStateOrDefault(observedPromoProvider, new EventRefreshLambda(this));
                        }
                    }
                    addBannerSection(arrayList, topBanner, promoBanner);
                } else {
                    addBannerSection(arrayList, null, null);
                }
            }
            // The top ad goes first. The inline ad goes at index 3 only when the list already has
            // at least three items after that. Example: two sections plus a top ad make three
            // items, so the inline ad goes last.
            AdManager adManager = AppComponent2.getInstance().adManager;
            Placement placement = Placement.EXPLORE;
            AdUnit.BasicAdUnit ad1 = (AdUnit.BasicAdUnit) adManager.getAd(placement, Position.TOP);
            if (ad1 != null) {
                arrayList.add(0, new HubItemView.AdBanner(ad1));
            }
            AdUnit.BasicAdUnit ad3 = (AdUnit.BasicAdUnit) AppComponent2.getInstance().adManager.getAd(placement, Position.INLINE);
            if (ad3 != null && arrayList.size() >= 3) {
                arrayList.add(3, new HubItemView.AdBanner(ad3));
            }
            if (refreshTimer != null) {
                disposables.remove(refreshTimer);
            }
            // After 200 ms, HomeEventHandler runs with kind 17. Any error goes to
            // Functions.ON_ERROR_MISSING.
            refreshTimer = io.reactivex.Single.just(Boolean.TRUE).delay(200L, TimeUnit.MILLISECONDS).subscribe(new HomeEventHandler(this, 17), Functions.ON_ERROR_MISSING);
            disposables.add(refreshTimer);
            resource = new Resource.Success<>(arrayList, false, 2);
        } else if (loading) {
            resource = new Resource.Loading<>(null, false, 3);
        } else {
            String message = resourcesManager.getString(com.evsanor.dravino.android.china.R.string.error_contacting_server);
            resource = new Resource.Error<>(message, false, null, false, 12);
        }
        hubItems.setValue(resource);
    }

    /**
     * Searches the static document cache for the id and, on a match, reports a tap with the first
     * matching document's title. documentTitle is parsed as an int, so a non-numeric value throws
     * NumberFormatException. A null cache or no match does nothing.
     */
    public final void openDocument(int id, String documentTitle, ReaderBaseActivity activity) {
        Iterable documentCache = CatalogViewModel.documentCache;
        ArrayList matches;
        if (documentCache == null) {
            matches = null;
        } else {
            matches = new ArrayList<>();
            for (Object element : documentCache) {
                Document candidate = (Document) element;
                if (Objects.equals(candidate.getId(), id)) {
                    matches.add(element);
                }
            }
        }
        if (matches != null) {
            Document document = (Document) CollectionsKt.firstOrNull(matches);
            if (document != null) {
                AppComponent2.getInstance().analyticsTracker.trackSponsorWelcomeTap(activity, Integer.parseInt(documentTitle), document.getTitle());
            }
        }
    }
}

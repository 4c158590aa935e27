/*
 * Shows a list of publications for the NewspaperFilter passed in the controller's arguments,
 * backed by a BooksSearchViewModel kept in the controller's ViewModelStore. onCreateView gets the
 * view model factory, obtains the view model and sets it up once. It then registers observers for
 * navigation events and search results and wires the toolbar, filter view, list and loading view.
 * setMode renders the current search result into the list, adding later pages to the items already
 * shown. updateToolbar feeds the filters carried in that result to the toolbar. The view model and
 * viewMode outlive the view, while publicationsList is dropped in onDestroyView.
 */
package publications.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.books.reader.MiscUtilsKt;
import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.common.Resource;
import app.di3.AppComponent2;
import app.di3.AppComponent4;
import app.hub.adapters.PublicationGridBaseAdapter;
import app.rx.EventBus;
import app.search.BooksSearchViewModel;
import app.search.HubFilterSource;
import app.search.SearchResultMapper2;
import app.search.SearchResultState;
import app.search.ThumbnailRefresher;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.model.RegionsInfo;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;
import com.evsanor.dravino.android.publications.view.PublicationsListView;
import com.evsanor.dravino.android.publications.view.PublicationsToolbar;
import com.evsanor.dravino.android.view.LoadingStatusView;
import com.evsanor.dravino.android.view.ToolbarSection;

import app.events.CatalogUpdatedEvent;

import banner.CacheKey;

import handlers.HubRefreshConsumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import nn.Intrinsics;

import results.SearchResultConsumer;

import app.util.StringConcat;

import tracking.PublicationsTracker;

import threading.MainThreadHandler;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class PublicationsListController extends DraviNoController {
    /**
     * Set in onCreateView. Every read below checks for null and ends in a throw instead of
     * continuing when it is unset.
     */
    public BooksSearchViewModel viewModel;
    /**
     * Taken from AppComponent4's component in onCreateView and used only there to build the
     * ViewModelProvider.
     */
    public androidx.lifecycle.ViewModelProvider.Factory viewModelProvider;

    /**
     * Held on the controller, so the chosen mode survives view recreation and setMode applies it
     * again on each bind. It starts as Grid.
     */
    public LibraryViewMode viewMode = LibraryViewMode.Grid;
    /**
     * Non-null only between onCreateView finding the list view and onDestroyView; every use checks
     * for null.
     */
    public PublicationsListView publicationsList;

    public PublicationsListController(Bundle arguments) {
        super(arguments);
        Intrinsics.e(arguments, "arguments");
    }

    @Override
    public void updateToolbar(List<? extends CacheKey> list, boolean z) {
        BooksSearchViewModel booksSearchViewModel = this.viewModel;
        if (booksSearchViewModel == null) {
            Intrinsics.l("viewModel");
            throw null;
        }
        // The result is read once from the view model's live data, so the toolbar reflects
        // whatever value is current at the call.
        Resource resource = (Resource) booksSearchViewModel.getSearchResult().getValue();
        if (resource != null && !(resource instanceof Resource.Idle)) {
            SearchResultState state = (SearchResultState) resource.getData();
            if (state != null) {
                PublicationsToolbar toolbar = this.toolbar;
                if (toolbar != null) {
                    HubFilterSource filterSource = getViewModel();
                    NewspaperFilter filter = state.filter;
                    List<Category> categories = state.categories;
                    List<CategoryList> languages = state.languages;
                    List<Country> countries = state.countries;
                    RegionsInfo regionsInfo = state.regions;
                    // The passed list reaches bindFilters only when z is true; with z false, null
                    // is passed as the filter items.
                    List filterItems = z ? list : null;
                    Controller parentController = getParentController();
                    // Home when the parent controller was opened with the IS_HOME argument
                    boolean isHome = true;
                    Bundle parentArgs;
                    // Only the presence of the IS_HOME key counts, not its value. A missing parent
                    // or missing parent arguments also give EXPLORE.
                    if (parentController == null || (parentArgs = parentController.getArgs()) == null || !parentArgs.containsKey("IS_HOME")) {
                        isHome = false;
                    }
                    ToolbarSection section = isHome ? ToolbarSection.HOME : ToolbarSection.EXPLORE;
                    List<BookCategory> bookCategories = state.bookCategories;
                    // A result without book categories binds an empty list instead of null.
                    toolbar.bindFilters(filterSource, filter, categories, languages, countries, regionsInfo, filterItems, section,
                            bookCategories == null ? (List) EmptyList.INSTANCE : bookCategories);
                }
            }
        } else {
            super.updateToolbar(list, z);
        }
    }

    @Override
    protected void onAttach(View view) {
        Intrinsics.e(view, "view");
        super.onAttach(view);
        // The refresh runs after the base attach and only when the app configuration enables
        // refreshOnAttach. It uses the default-argument form of updateToolbar with a null list.
        if (AppComponent2.current().getAppConfiguration().publications.refreshOnAttach) {
            DraviNoController.updateToolbar$default(this, null, false, 2, null);
        }
    }

    @Override
    public void bindViewModel() {
        // Applies the stored mode to whatever result is already present. It then observes
        // navigation events and search results with the navigator holder as lifecycle owner.
        // onCreateView performs the same steps inline after its setup.
        super.bindViewModel();
        setMode(this.viewMode);
        BooksSearchViewModel booksSearchViewModel = this.viewModel;
        if (booksSearchViewModel != null) {
            booksSearchViewModel.navigationEvents.observe(getNavigatorHolder(), new FeaturedLoadCallback(this, 0));
            BooksSearchViewModel booksSearchViewModel2 = this.viewModel;
            if (booksSearchViewModel2 != null) {
                booksSearchViewModel2.getSearchResult().observe(getNavigatorHolder(), new FeaturedLoadCallback(this, 1));
            } else {
                Intrinsics.l("viewModel");
                throw null;
            }
        } else {
            Intrinsics.l("viewModel");
            throw null;
        }
    }

    @Override
    public HubFilterSource getViewModel() {
        BooksSearchViewModel booksSearchViewModel = this.viewModel;
        if (booksSearchViewModel != null) {
            return booksSearchViewModel;
        }
        Intrinsics.l("viewModel");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.e(layoutInflater, "inflater");
        Intrinsics.e(viewGroup, "container");
        AppComponent4 component = AppComponent4.component;
        // The dependency component must already be initialized; otherwise creating the view ends
        // in a throw.
        if (component == null) {
            Intrinsics.l("component");
            throw null;
        }
        // A new factory is fetched from the provider on every view creation.
        this.viewModelProvider = component.viewModelFactoryProvider.get();
        // Stays false unless both search resource checks below allow the icon.
        boolean searchIconVisible = false;
        View view = layoutInflater.inflate(com.evsanor.dravino.android.china.R.layout.viewcontroller_publications_list, viewGroup, false);
        androidx.lifecycle.ViewModelProvider.Factory a0_2Var = this.viewModelProvider;
        if (a0_2Var != null) {
            // Reuses the view model kept in the store under its default key, or creates and stores a new one
            androidx.lifecycle.ViewModelStore store = this.viewModelStore;
            androidx.lifecycle.ViewModel storedViewModel = new androidx.lifecycle.ViewModelProvider(store, a0_2Var).get(BooksSearchViewModel.class);
            Intrinsics.d(storedViewModel, "provider.get(T::class.java)");
            BooksSearchViewModel booksSearchViewModel = (BooksSearchViewModel) storedViewModel;
            this.viewModel = booksSearchViewModel;
            Bundle bundle2 = getArgs();
            Parcelable parcelable = bundle2.getParcelable("filter");
            // The filter argument is required; a missing one fails here before any setup.
            Intrinsics.checkNotNull(parcelable);
            NewspaperFilter newspaperFilter = (NewspaperFilter) parcelable;
            // Absent flags read as false, as Bundle.getBoolean does by default.
            boolean z = bundle2.getBoolean("haveIssues");
            boolean z2 = bundle2.getBoolean("onlyTitles");
            Intrinsics.e(newspaperFilter, "originalFilter");
            // The view model's filter acts as an init-once guard. A reused view model keeps its state and
            // skips all of this setup.
            if (booksSearchViewModel.filter == null) {
                booksSearchViewModel.filter = newspaperFilter;
                // limited is true if any of the argument, an active filter or a book search holds.
                // onlyTitles (restricted) never applies to a book search.
                booksSearchViewModel.limited = z || booksSearchViewModel.hasActiveFilter() || booksSearchViewModel.isBookSearch();
                // Example: onlyTitles true for a book search still gives restricted false.
                booksSearchViewModel.restricted = z2 && !booksSearchViewModel.isBookSearch();
                // The search state starts from the original filter, which a later sort selection
                // replaces.
                booksSearchViewModel.searchState.initialize(newspaperFilter);
                // The catalog-update listener is added to the view model's disposables, so it
                // lasts as long as the view model and not the view.
                booksSearchViewModel.disposables.add(EventBus.instance.listen(CatalogUpdatedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new HubRefreshConsumer(booksSearchViewModel)));
                if (booksSearchViewModel.isBookSearch()) {
                    // A book search uses the view model's searchResults as its result source and
                    // starts loading with a null argument.
                    booksSearchViewModel.setSearchResult(booksSearchViewModel.searchResults);
                    booksSearchViewModel.loadPublications(null);
                } else {
                    // With a service and cid, the issues repository feeds a new live data.
                    // Without, results come from searchState.resultLiveData through SearchResultMapper2.
                    Pair<Service, String> serviceAndCid = booksSearchViewModel.getServiceQuery();
                    if (serviceAndCid != null) {
                        androidx.lifecycle.MutableLiveData<Resource<SearchResultState>> resultLiveData = new androidx.lifecycle.MutableLiveData<>();
                        // Posting Idle first keeps updateToolbar and setMode in their waiting
                        // branches until the issues repository delivers a result. postValue
                        // applies the value on the main thread later.
                        resultLiveData.postValue(new Resource.Idle<>());
                        booksSearchViewModel.setSearchResult(resultLiveData);
                        booksSearchViewModel.paging.observeIssues(serviceAndCid, new SearchResultConsumer(booksSearchViewModel, resultLiveData));
                    } else {
                        booksSearchViewModel.setSearchResult(androidx.lifecycle.Transformations.map(booksSearchViewModel.searchState.resultLiveData, new SearchResultMapper2<>(booksSearchViewModel)));
                    }
                }
                io.reactivex.disposables.CompositeDisposable disposables = booksSearchViewModel.disposables;
                ThumbnailRefresher thumbnailRefresher = new ThumbnailRefresher(booksSearchViewModel, 1);
                // Runs ThumbnailRefresher kind 1 as an action on the computation scheduler and,
                // once it completes, kind 0 on the main thread. The subscription lives in the view
                // model's disposables.
                disposables.add(new CompletableFromAction(thumbnailRefresher).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThumbnailRefresher(booksSearchViewModel, 0)));
            }
            // Reached for both a new and a reused view model, so every new view registers its
            // observers again.
            super.bindViewModel();
            setMode(this.viewMode);
            BooksSearchViewModel booksSearchViewModel2 = this.viewModel;
            if (booksSearchViewModel2 != null) {
                booksSearchViewModel2.navigationEvents.observe(getNavigatorHolder(), new FeaturedLoadCallback(this, 0));
                BooksSearchViewModel booksSearchViewModel3 = this.viewModel;
                if (booksSearchViewModel3 != null) {
                    booksSearchViewModel3.getSearchResult().observe(getNavigatorHolder(), new FeaturedLoadCallback(this, 1));
                    Intrinsics.d(view, "view");
                    // The toolbar is used below without a null check, so the layout must contain
                    // it.
                    PublicationsListToolbar publicationsListToolbar = (PublicationsListToolbar) view.findViewById(com.evsanor.dravino.android.china.R.id.publications_list_toolbar);
                    setupToolbar(publicationsListToolbar);
                    setupFilterView((PublicationsFilterView) view.findViewById(com.evsanor.dravino.android.china.R.id.filter_view));
                    PublicationsListView publicationsListView = (PublicationsListView) view.findViewById(com.evsanor.dravino.android.china.R.id.publications_list_view);
                    this.publicationsList = publicationsListView;
                    if (publicationsListView != null) {
                        BooksSearchViewModel booksSearchViewModel4 = this.viewModel;
                        if (booksSearchViewModel4 == null) {
                            Intrinsics.l("viewModel");
                            throw null;
                        }
                        Boolean bool = booksSearchViewModel4.limited;
                        // limited is set during the one-time setup, so it is non-null for a reused
                        // view model as well.
                        Intrinsics.checkNotNull(bool);
                        publicationsListView.setHaveIssues(bool.booleanValue());
                    }
                    PublicationsListView publicationsListView2 = this.publicationsList;
                    if (publicationsListView2 != null) {
                        publicationsListView2.setListener(new FeaturedContentLoadCallback(this));
                    }
                    Resources resources = view.getResources();
                    // When this resource allows search in categories, the filter path is not
                    // consulted; otherwise the path decides.
                    boolean searchAllowed = resources.getBoolean(com.evsanor.dravino.android.china.R.bool.publications_toolbar_show_search_in_categories);
                    if (!searchAllowed) {
                        BooksSearchViewModel booksSearchViewModel5 = this.viewModel;
                        if (booksSearchViewModel5 == null) {
                            Intrinsics.l("viewModel");
                            throw null;
                        }
                        NewspaperFilter newspaperFilter2 = booksSearchViewModel5.searchState.filter;
                        // Example: a path of "category.news" starts with "category.", so
                        // searchAllowed becomes false and the icon stays hidden.
                        Intrinsics.e(newspaperFilter2, "filter");
                        // Category, language, country and book filters hide the search icon
                        searchAllowed = !(StringsKt.startsWith(newspaperFilter2.path, "category.", false)
                                || StringsKt.startsWith(newspaperFilter2.path, "language.", false)
                                || StringsKt.startsWith(newspaperFilter2.path, "country.", false)
                                || StringsKt.startsWith(newspaperFilter2.path, "books.", false));
                    }
                    // The icon shows only when search is allowed for this filter and the
                    // details-search resource is enabled.
                    if (searchAllowed && view.getResources().getBoolean(com.evsanor.dravino.android.china.R.bool.publications_details_search_enabled)) {
                        searchIconVisible = true;
                    }
                    publicationsListToolbar.setSearchIconVisible(searchIconVisible);
                    MainThreadHandler.post(publicationsListToolbar, new RecommendedLoadCallback(this));
                    // The back button pops this controller through BackNavigationAction.
                    publicationsListToolbar.setOnBackClickListener(new BackNavigationAction(this));
                    LoadingStatusView loadingStatusView = (LoadingStatusView) view.findViewById(com.evsanor.dravino.android.china.R.id.publications_list_loading_status_view);
                    // Either the loading view or its button may be missing; the listener is then
                    // not set.
                    if (loadingStatusView != null) {
                        View button = loadingStatusView.getButton();
                        if (button != null) {
                            button.setOnClickListener(new CategoriesSwitchCallback(this));
                        }
                    }
                    // The toolbar's current listener is read before the details listener is set,
                    // so ToolbarCallbacks can forward filter clicks to it.
                    PublicationsToolbar.Listener listener = publicationsListToolbar.getListener();
                    ToolbarCallbacks toolbarCallbacks = new ToolbarCallbacks(this, listener);
                    publicationsListToolbar.setDetailsListener(toolbarCallbacks);
                    return view;
                }
                Intrinsics.l("viewModel");
                throw null;
            }
            Intrinsics.l("viewModel");
            throw null;
        }
        Intrinsics.l("viewModelProvider");
        throw null;
    }

    @Override
    protected void onDestroyView(View view) {
        Intrinsics.e(view, "view");
        super.onDestroyView(view);
        // Dropping the reference lets setMode skip list rendering while no view exists. The view
        // model and viewMode are kept for the next view.
        this.publicationsList = null;
    }

    /**
     * Always stores the mode. It renders only when the view is non-null and the search result is
     * present and not Idle.
     */
    public final void setMode(LibraryViewMode libraryViewMode) {
        this.viewMode = libraryViewMode;
        View source = getView();
        BooksSearchViewModel source2 = this.viewModel;
        if (source2 != null) {
            Resource source3 = (Resource) source2.getSearchResult().getValue();
            if (source != null && source3 != null && !(source3 instanceof Resource.Idle)) {
                // Only a Success result renders items; other non-Idle results skip straight to the
                // loading-status step below.
                if (source3 instanceof Resource.Success) {
                    PublicationsListView currentList = this.publicationsList;
                    RecyclerView itemsRecycler;
                    RecyclerView.Adapter adapter;
                    if (currentList != null && (itemsRecycler = currentList.getItemsRecycler()) != null) {
                        adapter = itemsRecycler.getAdapter();
                    } else {
                        adapter = null;
                    }
                    androidx.recyclerview.widget.ListAdapter shelfGridAdapter;
                    // Items from earlier pages can only be reused from a
                    // PublicationGridBaseAdapter; any other adapter counts as an empty list.
                    if (adapter instanceof PublicationGridBaseAdapter) {
                        shelfGridAdapter = (PublicationGridBaseAdapter) adapter;
                    } else {
                        shelfGridAdapter = null;
                    }
                    // A later page (offset > 0) keeps the items already shown, except those of type 16; a first page (a load or reload) replaces them
                    Iterable currentItems;
                    ArrayList arrayList;
                    // All checks must pass. A missing adapter, missing data or an offset of 0
                    // leaves the kept list empty.
                    if (shelfGridAdapter != null && source3.getData() != null && ((SearchResultState) source3.getData()).offset > 0 && (currentItems = shelfGridAdapter.getCurrentList()) != null) {
                        ArrayList target = new ArrayList();
                        for (Object target2 : currentItems) {
                            if (((HubItemView) target2).getType() != 16) {
                                target.add(target2);
                            }
                        }
                        arrayList = target;
                    } else {
                        arrayList = null;
                    }
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    SearchResultState b6 = (SearchResultState) ((Resource.Success) source3).getData();
                    List newspapers;
                    if (b6 == null) {
                        newspapers = null;
                    } else {
                        newspapers = b6.newspapers;
                    }
                    // Example: on a page with offset 20, 10 shown items of which 1 has type 16
                    // leave 9, and 20 new newspapers make 29 items. With offset 0, only the 20 new
                    // ones are shown.
                    List combinedItems = CollectionsKt.plus(arrayList, newspapers == null ? EmptyList.INSTANCE : newspapers);
                    PublicationsListView publicationsListView = this.publicationsList;
                    if (publicationsListView != null) {
                        BooksSearchViewModel booksSearchViewModel = this.viewModel;
                        if (booksSearchViewModel != null) {
                            // The view model's thumbnailUrl and the current filter's mode go with
                            // the items to the list view.
                            publicationsListView.showPublications(combinedItems, booksSearchViewModel.thumbnailUrl, booksSearchViewModel.searchState.filter.mode);
                        } else {
                            Intrinsics.l("viewModel");
                            throw null;
                        }
                    }
                    PublicationsTracker.Companion tracker = PublicationsTracker.Companion;
                    Activity U2 = getActivity();
                    // Tracking needs an attached activity; a null one fails here after the list
                    // was already updated.
                    Intrinsics.checkNotNull(U2);
                    BooksSearchViewModel booksSearchViewModel2 = this.viewModel;
                    if (booksSearchViewModel2 != null) {
                        // The current filter is tracked on every Success render, later pages
                        // included.
                        tracker.trackFilter(U2, booksSearchViewModel2.searchState.filter, null);
                    } else {
                        Intrinsics.l("viewModel");
                        throw null;
                    }
                }
                SearchResultState b7 = (SearchResultState) source3.getData();
                // Only a first page (offset 0) updates the loading status, for any non-Idle result
                // with data. Later pages leave it as it is.
                if (b7 != null && b7.offset == 0) {
                    MiscUtilsKt.showLoadingStatus(source3, (LoadingStatusView) source.findViewById(com.evsanor.dravino.android.china.R.id.publications_list_loading_status_view), null);
                }
            }
        } else {
            Intrinsics.l("viewModel");
            throw null;
        }
    }

    @Override
    public String getTitle() {
        BooksSearchViewModel booksSearchViewModel = this.viewModel;
        if (booksSearchViewModel != null) {
            return booksSearchViewModel.query;
        }
        Intrinsics.l("viewModel");
        throw null;
    }

    @Override
    public void onRefresh() {}
}

/*
 * Drives the search screen. Each view creation gets dependencies and the search view model; on the
 * view model's first use only, it wires the view model's LiveData sources and starts section
 * loading through either the hub flow or the suggestions flow. Each view creation then observes
 * the view model's states, wires tabs over a pager of sections when the layout has both, and
 * connects the search field, suggestions and results container to helper listeners. Section
 * selections from elsewhere move the pager with the tab listener detached, and tab selections and
 * section openings go to analytics. Router listeners hide the keyboard during navigation between
 * attach and detach.
 */
package publications.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;
import com.evsanor.dravino.android.view.FrameLayoutInterceptingTouches;
import com.evsanor.dravino.android.view.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.analytics2.CompositeTracker;
import app.articles.BaseController;
import app.articles.ControllerLifecycleBridge;
import app.books.BookRepository;
import app.books.InterestsManager;
import app.dravino.dispatch.ServiceProvider;
import app.callbacks.BookLicenseController;
import app.callbacks.CallbackDispatcher;
import app.catalog2.SearchResponseConsumer;
import app.catalog2.SearchRepository;
import app.common.Resource;
import app.di3.AppComponent2;
import app.di3.AppComponent4;
import app.hub.adapters.SectionSelectListener;
import app.navigation.NavigationHost;
import app.search.LiveDataObserver;
import app.search.ResultMapper;
import app.search.SearchResultsObserver;
import app.search.SearchViewModel;
import app.search.SectionsObserver;
import app.service.rx.LiveDataUtils;
import app.catalog3.SearchSuggestion;
import app.ui.DispatchRunnable;
import io.reactivex.internal.functions.Functions;
import kotlin.collections.CollectionsKt;
import suggestions.SuggestionsSuccessConsumer;
import io.reactivex.internal.operators.observable.ObservableElementAtSingle;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class SearchFragment extends BaseController implements SectionSelectListener {

    public SearchSuggestionsView suggestionsView;
    public SearchView searchView;
    public View emptyView;
    /**
     * Hides the soft keyboard as soon as any controller change starts on a router it is registered
     * with; completed changes need nothing.
     */
    public final com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener routerListener = new com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener() {
        @Override
        public void onChangeStarted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from,
                           boolean fromContainer, ViewGroup viewGroup, com.bluelinelabs.conductor.ControllerChangeHandler transaction) {
            if (searchView != null) {
                searchView.hideKeyboard();
            }
        }

        @Override
        public void onChangeCompleted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from,
                           boolean fromContainer, ViewGroup viewGroup, com.bluelinelabs.conductor.ControllerChangeHandler transaction) {
        }
    };

    /**
     * Filled from the dependency component at the start of onCreateView; the factory must be set
     * before the view model is requested.
     */
    public androidx.lifecycle.ViewModelProvider.Factory viewModelProvider;
    public SearchViewModel viewModel;
    public BookLicenseController openBookHelper;
    public BookRepository booksRepository;

    /**
     * Cleared, not disposed, in onDestroyView, so the composite stays usable across view
     * recreations.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public SearchFragment(Bundle arguments) {
        super(arguments);
    }

    /**
     * Moves the pager to a section chosen elsewhere on the screen and reports the section opening.
     * The tab listener is taken off around the page switch so the switch is not also reported as a
     * tab selection, and is put back afterwards. The smooth scroll runs only for a found,
     * non-negative position, while the report below does not depend on the position.
     */
    @Override
    public void onSectionSelected(PublicationsAdapter.PublicationsSection destination) {
        Integer position = findTabPosition(destination);
        if (position != null && position >= 0) {
            if (tabLayout != null) {
                tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            }

            if (viewPager != null) {
                viewPager.setCurrentItem(position, true);
            }

            if (tabLayout != null) {
                tabLayout.addOnTabSelectedListener(tabSelectedListener);
            }
        }

        // The analytics tracker is looked up from the current component on each call.
        CompositeTracker tracker = AppComponent2.current().analyticsTracker;
        switch (destination) {
            case Publications:
                tracker.trackPublicationsSectionOpened();
                break;
            case Articles:
                tracker.trackArticlesSectionOpened();
                break;
            case Interests:
                tracker.trackInterestsSectionOpened();
                break;
            case Books:
                tracker.trackBooksSectionOpened();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the section's index in the pager adapter's section list. It returns null when the
     * destination is null, the pager is gone, its adapter is not a PublicationsAdapter, or it has
     * no sections. A section absent from the list gives -1, which callers reject with their own
     * range checks. For a list [All, Publications, Articles], Articles gives 2.
     */
    public final Integer findTabPosition(PublicationsAdapter.PublicationsSection destination) {
        if (destination == null) {
            return null;
        }

        PublicationsAdapter adapter;
        RecyclerView.Adapter adapter2 = viewPager == null ? null : viewPager.getAdapter();
        if (adapter2 instanceof PublicationsAdapter) {
            adapter = (PublicationsAdapter) adapter2;
        } else {
            adapter = null;
        }
        if (adapter == null) {
            return null;
        }

        if (adapter.sections == null) {
            return null;
        }

        return CollectionsKt.indexOf(adapter.sections, destination);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // The same listener is registered on both routers here and taken off both in onDetach.
        com.bluelinelabs.conductor.Router activityRouter = getActivityRouter();
        if (activityRouter != null) {
            activityRouter.addChangeListener(routerListener);
        }
        com.bluelinelabs.conductor.Router parentRouter = getParentRouter();
        if (parentRouter != null) {
            parentRouter.addChangeListener(routerListener);
        }

        // Reported on each attach, not once per view creation.
        AppComponent2.current().analyticsTracker.trackSearchShown();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle bundle) {
        // The dependencies come from the component first, since the view model request below needs
        // the factory.
        AppComponent4 component = AppComponent4.component;
        viewModelProvider = component.viewModelFactoryProvider.get();
        openBookHelper = component.getBookLicenseController();
        booksRepository = component.booksRepositoryProvider.get();

        View root = inflater.inflate(R.layout.viewcontroller_search, container,
            false);

        // The view model kept in the store under the default key is reused, else the factory makes one.
        androidx.lifecycle.ViewModelProvider.Factory factory = viewModelProvider;
        androidx.lifecycle.ViewModelStore store = viewModelStore;
        viewModel = new androidx.lifecycle.ViewModelProvider(store, factory).get(SearchViewModel.class);

        // The argument defaults to false when absent. It is stored on the view model only the
        // first time, so later views keep the first value.
        boolean openedFromDownloaded = getArgs().getBoolean("opened_from_downloaded", false);

        // The view model is set up only on its first use
        if (viewModel.openedFromDownloaded == null) {
            viewModel.openedFromDownloaded = openedFromDownloaded;
            // Both section states start as loading, so the observers attached below see loading
            // until the flow chosen further down posts results.
            LiveDataUtils.postLoading(viewModel.sectionsState);
            LiveDataUtils.postLoading(viewModel.bookSectionsState);
            SearchRepository interactor = viewModel.searchRepository;
            // Publications default to the repository's own LiveData; the downloaded case replaces
            // it with a mediator right after.
            viewModel.publicationsSearchLive = interactor.publicationsLiveData;
            LiveData articles = interactor.articlesLiveData;
            // Opened from downloaded content, publications come from a mediator that puts the
            // downloaded ones (the Downloaded filter's results) before the online ones.
            if (openedFromDownloaded) {
                androidx.lifecycle.MediatorLiveData mediator = new androidx.lifecycle.MediatorLiveData<>();
                mediator.addSource(interactor.resultLiveData, new LiveDataObserver(mediator, viewModel, 0));
                mediator.addSource(interactor.publicationsLiveData, new LiveDataObserver(mediator, viewModel, 0));
                viewModel.publicationsSearchLive = mediator;
            }
            viewModel.articlesSearchLive = articles;
            // Books results do not drive the in-progress signal.
            for (Object source : Arrays.asList(new Object[]{viewModel.publicationsSearchLive, articles, viewModel.publicationItemsState})) {
                // MediatorLiveData re-evaluates dataLoaded whenever any of the three sources
                // emits, but only while dataLoaded itself has an active observer.
                viewModel.dataLoaded.addSource((LiveData) source, new SearchResultsObserver(viewModel, 2));
            }
            // Publications and articles each feed both loading states, so a change to either
            // result recomputes both the articles and the publications loading state.
            for (Object source : Arrays.asList(new Object[]{viewModel.publicationsSearchLive, viewModel.articlesSearchLive})) {
                androidx.lifecycle.MediatorLiveData<Resource<Boolean>> progress = viewModel.articlesLoadingState;
                LiveData live = (LiveData) source;
                progress.addSource(live, new SearchResultsObserver(viewModel, 3));
                viewModel.publicationsLoadingState.addSource(live, new SearchResultsObserver(viewModel, 4));
            }
            for (Object source : Arrays.asList(new Object[]{viewModel.publicationsSearchLive, viewModel.articlesSearchLive,
                    viewModel.publicationItemsState, viewModel.articlesSearchResults})) {
                // booksLoadingState listens to four sources, adding publicationItemsState and
                // articlesSearchResults to the two search results above.
                viewModel.booksLoadingState.addSource((LiveData) source, new SearchResultsObserver(viewModel, 5));
            }
            // Transformations.map yields derived LiveData that applies the mapper only while it is
            // observed; the two mappers differ only by their mode argument.
            LiveData interestsItems = androidx.lifecycle.Transformations.map(viewModel.publicationItemsState, new ResultMapper(viewModel, 0));
            viewModel.interestsSearchStatus = interestsItems;
            LiveData booksItems = androidx.lifecycle.Transformations.map(viewModel.articlesSearchResults, new ResultMapper(viewModel, 1));
            viewModel.booksSearchStatus = booksItems;
            // loadingIndicator is recomputed from the empty-state flag, the selected section and
            // the publication results.
            for (Object source : Arrays.asList(new Object[]{viewModel.emptyStateVisible, viewModel.searchTermFeed,
                    viewModel.publicationsSearchLive})) {
                androidx.lifecycle.MediatorLiveData<Boolean> publicationSignal = viewModel.loadingIndicator;
                publicationSignal.addSource((LiveData) source, new LiveDataObserver(publicationSignal, viewModel, 1));
            }
            if (viewModel.interestsEnabled) {
                // Without a current service, the books repository is left as it was.
                Service service = ServiceProvider.getCurrent();
                if (service != null) {
                    viewModel.onlineBooksRepository = new InterestsManager(service, 0);
                }
            }
            // The hub flow feeds hub sections. The other flow loads suggestions and posts to
            // sectionsState.
            if (viewModel.userSubscriptionHubFlow) {
                // In the hub flow, recommendationsState combines book sections with autocomplete
                // results, and the sections load starts only after both sources are added.
                viewModel.recommendationsState.addSource(viewModel.bookSectionsState, new SearchResultsObserver(viewModel, 0));
                viewModel.recommendationsState.addSource(viewModel.searchRepository.autocompleteLiveData, new SearchResultsObserver(viewModel, 1));
                viewModel.loadBookSections();
            } else {
                // setValue delivers synchronously and must run on the main thread; sectionsState
                // starts as an empty result before suggestions arrive.
                viewModel.sectionsState.setValue(new Resource.LoadResultEmpty<>(null, false, 3));
                SearchRepository suggestionsInteractor = viewModel.searchRepository;
                SectionsObserver completion = new SectionsObserver(viewModel);
                Resource<List<SearchSuggestion>> suggestions = suggestionsInteractor.suggestions;
                // A load starts only from Idle. A Success is reused and any other state is left to
                // finish; in each case the state found afterwards is passed to updateSections
                // below.
                if (!(suggestions instanceof Resource.Success)) {
                    if (suggestions instanceof Resource.Idle) {
                        Service service = ServiceProvider.getCurrent();
                        if (service != null) {
                            // Marked loading before subscribing, so a later pass through this
                            // check while the load is pending finds Loading and starts no second
                            // load.
                            suggestionsInteractor.suggestions = Resource.toLoading(suggestionsInteractor.suggestions, null, false, 3, null);
                            io.reactivex.disposables.CompositeDisposable interactorDisposables = suggestionsInteractor.disposables;
                            // The suggestions are parsed from the JSON array literal here, and
                            // each object becomes a TrendingItem. Gson's JsonArray is not a
                            // Collection, so the list's initial capacity falls back to 10.
                            JsonElement element = JsonParser.parseString("[{\"name\": \"Alex Sample\"},{\"name\": \"Andreas Pereira\"},{\t\"name\": \"Wall Street Journal\"},{\"name\": \"New York Times\"},{\"name\": \"Jodie comer\"},{\"name\": \"Donald trump\"},{\"name\": \"Poker\"}]");
                            List[] lists = new List[1];
                            Iterable asJsonArray = element.getAsJsonArray();
                            int capacity = CollectionsKt.collectionSizeOrDefault(asJsonArray, 10);
                            ArrayList list = new ArrayList<>(capacity);
                            for (JsonElement item : (Iterable<JsonElement>) asJsonArray) {
                                JsonObject asJsonObject = item.getAsJsonObject();
                                list.add(new SearchSuggestion.TrendingItem(asJsonObject));
                            }
                            lists[0] = list;
                            io.reactivex.Observable observable = io.reactivex.Observable.just(lists[0]);
                            // The first emitted list is taken as a Single and delivered on the
                            // main thread to the success consumer; an error goes to the error
                            // consumer. The subscription is held in the repository's disposables,
                            // not this controller's.
                            interactorDisposables.add(new ObservableElementAtSingle<>(observable, 0L, null).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                    new SuggestionsSuccessConsumer(suggestionsInteractor, completion),
                                    new SearchResponseConsumer(suggestionsInteractor, completion, 1)));
                        }
                    }
                }
                // Re-read after the check so it reflects the Loading state just set, or a Success
                // already held.
                Resource<List<SearchSuggestion>> loaded = suggestionsInteractor.suggestions;
                if (loaded != null) {
                    viewModel.updateSections(loaded);
                }
            }
            io.reactivex.disposables.CompositeDisposable viewModelDisposables = viewModel.disposables;
            DispatchRunnable startupAction = new DispatchRunnable(viewModel);
            // startupAction runs once on a computation thread, and completion is observed on the
            // main thread with nothing further done. The subscription is tied to the view model's
            // disposables.
            viewModelDisposables.add(new CompletableFromAction(startupAction).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.EMPTY_ACTION));
        }

        // Observers are attached on every view creation, scoped to the navigator holder. Only one
        // of hub sections and sectionsState is observed, matching the setup branch.
        if (viewModel.userSubscriptionHubFlow) {
            viewModel.recommendationsState.observe(getNavigatorHolder(),
                new SearchObserver(this, 0));
        } else {
            viewModel.sectionsState.observe(getNavigatorHolder(), new SearchObserver(this, 1));
        }
        viewModel.loadingIndicator.observe(getNavigatorHolder(), new SearchObserver(this, 2));
        viewModel.loadingFlag.observe(getNavigatorHolder(), new SearchObserver(this, 3));
        viewModel.dataLoaded.observe(getNavigatorHolder(), new SearchObserver(this, 4));
        viewModel.errorMessage.observe(getNavigatorHolder(), new SearchObserver(this, 5));
        viewModel.selectedBook.observe(getNavigatorHolder(), new SearchObserver(this, 6));

        tabLayout = root.findViewById(R.id.search_results_tab_layout);
        viewPager = root.findViewById(R.id.search_results_viewpager);
        // The pager and tabs are wired only when the layout provides both views.
        if (viewPager != null && tabLayout != null) {
            NavigationHost activity = (NavigationHost) getActivity();
            // Throws if the controller has no activity at this point.
            Objects.requireNonNull(activity);
            ControllerLifecycleBridge<BaseController> holder = getNavigatorHolder();
            PublicationsAdapter adapter = new PublicationsAdapter(activity,
                getRouter(), holder, viewModel, this, true, true, true, viewModel.interestsEnabled,
                viewModel.booksEnabled, openBookHelper, booksRepository, false, 4096);
            // With the limit equal to the section count, every section page stays created beside
            // the visible one.
            viewPager.setOffscreenPageLimit(adapter.sections.size());
            viewPager.setAdapter(adapter);
            // Restores the section last recorded in searchTermFeed. Position 0 is the pager's
            // default, and null, -1 or an out-of-range index is ignored. With four sections, a
            // saved index 2 jumps there without animation.
            Integer target = findTabPosition(viewModel.searchTermFeed.getValue());
            if (target != null && target > 0 && target < adapter.getItemCount()) {
                viewPager.setCurrentItem(target);
            }

            // Keeps searchTermFeed in step with the visible page and refreshes articles on entering
            // that section.
            viewPager.registerOnPageChangeCallback(new TabPageChangeCallback(this, adapter));

            CallbackDispatcher dispatcher = new CallbackDispatcher(adapter);
            // The mediator builds one tab per page through the dispatcher. The tab listener is
            // added only afterwards, so building the tabs is not reported.
            new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, dispatcher).attach();
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        }

        suggestionsView = root.findViewById(R.id.suggestions_view);
        if (suggestionsView != null) {
            // The click listener is removed again in onDestroyView.
            suggestionsView.setClickedListener(new SearchSuggestionsListener(this));
        }

        searchView = root.findViewById(R.id.search_search);
        if (searchView != null) {
            // The hint mentions interests only when the interests section is enabled.
            if (viewModel.interestsEnabled) {
                searchView.setHint(R.string.publications_stories_interests);
            } else {
                searchView.setHint(R.string.publications_stories);
            }
            // The field shows the repository's last query, so a recreated view keeps the typed
            // text.
            searchView.setText(viewModel.searchRepository.lastQuery);
            ImageView magIcon = searchView.findViewById(com.facebook.R.id.search_mag_icon);
            if (magIcon != null) {
                magIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp);
            }
            searchView.setListener(new SearchInputListener(this));
            searchView.setShowBackIcon(true);
            searchView.setForceShowBackIcon(true);
            // The back arrow in place of the magnifier goes back; the close button, after clearing
            // the field, refreshes the view model.
            searchView.setOnSearchIconClickListener(new BackPressAction(this));
            searchView.setOnCloseClickListener(new ViewModelRefreshAction(this));
            // Focus is requested on every view creation so the field is ready for typing.
            searchView.requestSearchFocus();
        }

        FrameLayoutInterceptingTouches results = root.findViewById(
            R.id.search_results_container);
        if (results != null) {
            // Touches on the results container are offered to SearchTouchListener before its
            // children get them.
            results.setInterceptTouchListener(new SearchTouchListener(this));
        }
        // The layout holds no view of its own for the empty state: the results container stands
        // for it.
        emptyView = results;

        return root;
    }

    /**
     * Reports a user tab selection for the section at the tab's position; reselection and
     * unselection are ignored. A null tab maps to -1, so it fails the range check below.
     */
    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            RecyclerView.Adapter adapter = viewPager == null ? null : viewPager.getAdapter();
            int p = tab == null ? -1 : tab.getPosition();
            if (adapter instanceof PublicationsAdapter) {
                PublicationsAdapter publicationsAdapter = (PublicationsAdapter) adapter;
                // Only positions within the section list are reported as a tab selection.
                if (p >= 0 && p < publicationsAdapter.sections.size()) {
                    CompositeTracker tracker = AppComponent2.current().analyticsTracker;
                    // The sections are copied to a list so they can be indexed by position.
                    switch ((PublicationsAdapter.PublicationsSection) CollectionsKt.toList(publicationsAdapter.sections).get(p)) {
                        case Publications:
                            tracker.trackPublicationsTabSelected();
                            break;
                        case Articles:
                            tracker.trackArticlesTabSelected();
                            break;
                        case Interests:
                            tracker.trackInterestsTabSelected();
                            break;
                        case Books:
                            tracker.trackBooksTabSelected();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Drops every view reference and the suggestions click listener so the destroyed views are not
     * held. It also clears this controller's subscriptions while keeping the composite reusable.
     * The view model and its state are kept for the next view.
     */
    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        if (suggestionsView != null) {
            suggestionsView.setClickedListener(null);
        }
        suggestionsView = null;
        searchView = null;
        emptyView = null;
        tabLayout = null;
        viewPager = null;
        disposables.clear();
    }

    @Override
    protected void onDetach(View view) {
        super.onDetach(view);
        // Undoes the registration made in onAttach on both routers.
        com.bluelinelabs.conductor.Router activityRouter = getActivityRouter();
        if (activityRouter != null) {
            activityRouter.removeChangeListener(routerListener);
        }
        com.bluelinelabs.conductor.Router parentRouter = getParentRouter();
        if (parentRouter != null) {
            parentRouter.removeChangeListener(routerListener);
        }
    }
}

/*
 * A Conductor controller for publication search. onCreateView gets SearchFilterViewModel from the
 * controller's ViewModelStore and sets it up only once, when it has no filter yet, using the
 * "filter" and "onlyTitles" arguments. It then observes the search result, feeds the search
 * field's text into the repository's query relay and hides search on scroll. updatePublications
 * sends the current result to the list view, records the search with SearchTracker and updates the
 * loading status view. The router change listener is added in onAttach and removed in onDetach,
 * and onDestroyView releases the view references.
 */
package publications.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.SearchTracker;
import app.articles.BaseController;
import app.books.reader.MiscUtilsKt;
import app.callbacks.CallbackDispatcher;
import app.common.Resource;
import app.di3.AppComponent2;
import app.di3.AppComponent4;
import app.di3.ComponentScope;
import app.events.SubscriptionEvent;
import app.rx.EventBus;
import app.search.DeferredRunnable;
import app.search.SearchFilterViewModel;
import app.search.SearchResultMapper3;
import app.search.SearchResultState;
import app.ui2.ResultObserver;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsListView;
import com.evsanor.dravino.android.view.LoadingStatusView;
import com.evsanor.dravino.android.view.SearchView;

import java.util.Arrays;
import java.util.List;
import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class PublicationsSearchController extends BaseController {
    /**
     * Replaced from AppComponent4 on every view creation and used only to build the
     * ViewModelProvider.
     */
    public androidx.lifecycle.ViewModelProvider.Factory viewModelProvider;
    /**
     * Assigned in onCreateView; every reader throws instead of continuing while it is unset.
     */
    public SearchFilterViewModel viewModel;
    /**
     * Null while no view exists; onDestroyView clears it, along with searchView.
     */
    public PublicationsListView publicationsView;
    public SearchView searchView;

    /**
     * A single instance per controller, so onDetach removes exactly the listener that onAttach
     * added.
     */
    public final com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener transitionListener;

    public PublicationsSearchController(Bundle arguments) {
        super(arguments);
        nn.h_2.e(arguments, "arguments");
        Activity activity = getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null) {
                resources.getBoolean(R.bool.publications_search_minimized_to_icon);
            }
        }
        this.transitionListener = new com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener() {
            @Override
            public void onChangeStarted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush,
                          ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
                nn.h_2.e(container, "container");
                nn.h_2.e(handler, "handler");
                SearchView searchView = PublicationsSearchController.this.searchView;
                if (searchView != null) {
                    // Any change on this router, push or pop and whichever controllers take part,
                    // drops search focus as soon as it starts.
                    searchView.clearFocusIfNeeded();
                }
            }

            @Override
            public void onChangeCompleted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush,
                          ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
                nn.h_2.e(container, "container");
                nn.h_2.e(handler, "handler");
            }
        };
    }

    /**
     * Does nothing until both a view exists and the search result LiveData holds a value.
     */
    public final void updatePublications() {
        View view = getView();
        SearchFilterViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            nn.h_2.l("viewModel");
            throw null;
        }

        Resource<SearchResultState> data = (Resource) viewModel.getSearchResult().getValue();
        if (view != null && data != null) {
            SearchResultState dataState = data.getData();
            List newspapers;
            if (dataState == null) {
                newspapers = null;
            } else {
                newspapers = dataState.newspapers;
            }

            // A missing state or a missing list becomes an empty list, so the list view always
            // gets a non-null list.
            if (newspapers == null) {
                newspapers = CollectionsKt.emptyList();
            }

            PublicationsListView publicationsView = this.publicationsView;
            if (publicationsView != null) {
                SearchFilterViewModel viewModel2 = this.viewModel;
                if (viewModel2 == null) {
                    nn.h_2.l("viewModel");
                    throw null;
                }
                String query = viewModel2.query;

                NewspaperFilter filter = viewModel2.buildFilter();
                publicationsView.showPublications(newspapers, query, filter.mode);
            }

            // Tracking runs on every update that passes the guard, even without a list view, and
            // it needs an attached activity.
            SearchTracker.Tracker searchTracker = SearchTracker.instance;
            Activity activity = getActivity();
            nn.h_2.c(activity);
            SearchFilterViewModel filterViewModel = this.viewModel;
            if (filterViewModel == null) {
                nn.h_2.l("viewModel");
                throw null;
            }

            NewspaperFilter filter2 = filterViewModel.buildFilter();
            SearchFilterViewModel queryViewModel = this.viewModel;
            if (queryViewModel == null) {
                nn.h_2.l("viewModel");
                throw null;
            }

            String query2 = queryViewModel.getQuery();
            searchTracker.track(activity, filter2, query2);
            SearchFilterViewModel resultViewModel = this.viewModel;
            if (resultViewModel == null) {
                nn.h_2.l("viewModel");
                throw null;
            }

            Resource<SearchResultState> result = (Resource) resultViewModel.getSearchResult().getValue();
            // An empty list counts as no results only in the Success state, so loading and error
            // states go to the generic status display below.
            boolean noResults = result instanceof Resource.Success
                    && ((SearchResultState) ((Resource.Success) result).data).newspapers.isEmpty();
            if (noResults) {
                String format = getString(R.string.onboarding_error_searching_publications);
                // If the string is unavailable, "%s" turns the message into the bare query; for
                // example, the query "tim" shows "tim".
                if (format == null) {
                    format = "%s";
                }
                Object[] args = new Object[1];
                SearchFilterViewModel messageViewModel = this.viewModel;
                if (messageViewModel == null) {
                    nn.h_2.l("viewModel");
                    throw null;
                }
                args[0] = messageViewModel.getQuery();
                String message = String.format(format, Arrays.copyOf(args, 1));
                nn.h_2.d(message, "java.lang.String.format(format, *args)");
                LoadingStatusView statusView = (LoadingStatusView) view.findViewById(R.id.search_loading_status_view);
                if (statusView != null) {
                    LoadingStatusView.showMessageDefault(statusView, message, false, 2, null);
                }
            } else {
                // Every other case, including a Success with newspapers, lets showLoadingStatus
                // derive the status view's state from the Resource.
                MiscUtilsKt.showLoadingStatus(data,
                        (LoadingStatusView) view.findViewById(R.id.search_loading_status_view), null);
            }
        }
    }

    @Override
    public void onAttach(View view) {
        nn.h_2.e(view, "view");
        com.bluelinelabs.conductor.Router router = this.getRouter();
        // The listener is added on each attach and removed in onDetach, so the router never holds
        // more than one copy of it.
        if (router != null) {
            router.addChangeListener(transitionListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        nn.h_2.e(inflater, "inflater");
        nn.h_2.e(container, "container");
        ComponentScope component = AppComponent4.component;
        SearchView foundSearchView = null;
        if (component == null) {
            nn.h_2.l("component");
            throw null;
        }
        // The factory is fetched for each new view; a missing component throws before anything is
        // inflated.
        viewModelProvider = ((AppComponent4) component).viewModelFactoryProvider.get();
        View layout = inflater.inflate(R.layout.viewcontroller_publications_search, container, false);
        androidx.lifecycle.ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory == null) {
            nn.h_2.l("viewModelProvider");
            throw null;
        }
        // Look up or create the view model in the store under the default key
        androidx.lifecycle.ViewModelStore store = this.viewModelStore;
        androidx.lifecycle.ViewModel model = new androidx.lifecycle.ViewModelProvider(store, factory).get(SearchFilterViewModel.class);

        nn.h_2.d(model, "provider.get(T::class.java)");

        SearchFilterViewModel viewModel = (SearchFilterViewModel) model;

        this.viewModel = viewModel;
        Parcelable parcelable = getArgs().getParcelable("filter");
        nn.h_2.c(parcelable);
        NewspaperFilter filter = (NewspaperFilter) parcelable;
        // onlyTitles defaults to false when absent, while the filter argument must be present.
        boolean onlyTitles = getArgs().getBoolean("onlyTitles", false);

        nn.h_2.e(filter, "passedFilter");

        // Setup runs only for a fresh view model. Because the model lives in this controller's
        // store, a recreated view reuses it along with its filter, query and subscriptions.
        if (viewModel.filter == null) {
            viewModel.filter = filter;

            // restricted (only titles) requires both the onlyTitles argument and
            // onlyTitlesDisabled being off in the app configuration.
            viewModel.restricted = onlyTitles && !viewModel.appConfiguration.search.onlyTitlesDisabled;
            // The repository gets its filter before the favorites step below, so the cids set
            // there are not part of this call.
            viewModel.searchRepository.setFilter(viewModel.buildFilter());

            // For signed-in users the filter's cids come from a list copy of the favorites taken
            // at this moment.
            if (AppComponent2.current().getServiceRegistry().isSignedIn()) {
                viewModel.buildFilter().setCids(CollectionsKt.toList(AppComponent2.current().getFavoriteProvider().getFavorites()));
            }

            // Subscription events from the event bus reach CallbackDispatcher on the main thread,
            // and their subscription is kept in searchJob.
            viewModel.searchJob.add(EventBus.instance.ofType(SubscriptionEvent.class)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(viewModel)));

            // searchResult maps the repository's result LiveData, and Transformations.map only
            // maps while the result has an active observer.
            LiveData searchResult = androidx.lifecycle.Transformations.map(viewModel.searchRepository.resultLiveData,
                    new SearchResultMapper3<>(viewModel));
            nn.h_2.e(searchResult, "<set-?>");
            viewModel.searchResult = searchResult;

            io.reactivex.disposables.CompositeDisposable searchJob = viewModel.searchJob;
            // The runnable with kind 1 runs on a computation thread, and the one with kind 0 runs
            // on the main thread after it completes; both are tied to searchJob.
            DeferredRunnable deferredRunnable = new DeferredRunnable(viewModel, 1);
            searchJob.add(new CompletableFromAction(deferredRunnable).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeferredRunnable(viewModel, 0)));
        }

        // publicationsView is not yet assigned for this view, so this call cannot fill the list;
        // the list relies on later result emissions.
        this.updatePublications();
        SearchFilterViewModel resultViewModel = this.viewModel;
        if (resultViewModel == null) {
            nn.h_2.l("viewModel");
            throw null;
        }
        // Each created view registers a new ResultObserver for this controller on the search
        // result.
        resultViewModel.getSearchResult().observe(this.getNavigatorHolder(), new ResultObserver(this));
        nn.h_2.d(layout, "view");
        this.publicationsView = (PublicationsListView) layout.findViewById(R.id.search_publications_view);
        SearchView searchInput = (SearchView) layout.findViewById(R.id.search_search);
        if (searchInput != null) {
            SearchFilterViewModel queryViewModel = this.viewModel;
            if (queryViewModel == null) {
                nn.h_2.l("viewModel");
                throw null;
            }
            searchInput.setText(queryViewModel.getQuery());
            // The field shows the stored query, so a recreated view resumes the earlier search
            // text.
            searchInput.requestSearchFocus();
            searchInput.setListener(new SearchView.SearchListener() {

                @Override
                public void onTextChanged(String query) {
                    SearchFilterViewModel listenerViewModel = PublicationsSearchController.this.viewModel;
                    if (listenerViewModel == null) {
                        nn.h_2.l("viewModel");
                        throw null;
                    }
                    // Every text change goes straight to the repository's query relay, with no
                    // filtering or delay in this listener.
                    listenerViewModel.searchRepository.queryRelay.onNext(query);
                }

                @Override
                public void onBackClicked() {
                }

                @Override
                public void onCloseClicked() {
                }

                @Override
                public void onSearchSubmitted() {
                }
            });
            searchInput.setShowBackIcon(true);
            // The search icon and the close button both act as back navigation through the
            // activity, and do nothing while it is detached.
            searchInput.setOnSearchIconClickListener(new kotlin.jvm.functions.Function0() {

                @Override
                public Object invoke() {
                    Activity activity = PublicationsSearchController.this.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            });
            searchInput.setOnCloseClickListener(new kotlin.jvm.functions.Function0() {

                @Override
                public Object invoke() {
                    Activity activity = PublicationsSearchController.this.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            });
            foundSearchView = searchInput;
        }
        // Stays null when the layout has no search field, which also skips all the listener setup
        // above.
        this.searchView = foundSearchView;
        int dimensionPixelOffset = layout.getResources()
                .getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView listView = this.publicationsView;
        if (listView != null) {
            // The list is pushed down by the section spacing, so its first items start below the
            // search bar.
            listView.setTopOffset(dimensionPixelOffset);
        }
        SearchHidingScrollListener scrollListener = new SearchHidingScrollListener(this);
        PublicationsListView listView2 = this.publicationsView;
        if (listView2 != null) {
            RecyclerView itemsRecycler = listView2.getItemsRecycler();
            if (itemsRecycler != null) {
                // The scroll listener is attached only when both the list view and its recycler
                // exist.
                itemsRecycler.addOnScrollListener(scrollListener);
            }
        }
        return layout;
    }

    @Override
    public void onDestroyView(View view) {
        nn.h_2.e(view, "view");
        super.onDestroyView(view);
        // Releases the views so the controller, which outlives its view, holds no detached views.
        this.publicationsView = null;
        this.searchView = null;
    }

    @Override
    public void onDetach(View view) {
        nn.h_2.e(view, "view");
        com.bluelinelabs.conductor.Router router = this.getRouter();
        if (router != null) {
            com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener listener = this.transitionListener;
            // Removes the same instance that onAttach added, so no stale callback clears focus
            // after detachment.
            router.removeChangeListener(listener);
        }
    }

}

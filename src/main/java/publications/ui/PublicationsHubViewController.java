package publications.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;
import com.evsanor.dravino.android.publications.view.PublicationsToolbar;
import com.evsanor.dravino.android.view.SearchView;
import com.google.android.material.appbar.AppBarLayout;

import app.callbacks.CallbackDispatcher;
import app.callbacks4.TrialPresenter;
import app.di.AppConfig;
import app.di3.AppComponent4;
import app.hub.adapters.PublicationsSectionsAdapter;
import app.search.HubFilterSource;
import app.search.PublicationsHubViewModel;
import kotlin.Unit;

/**
 * The publications hub, the catalog's start screen: the hub view model's sections (featured,
 * filters, categories, my publications, books, banners ...) in one list under the filter toolbar.
 * Pull to refresh reloads the featured content and then the sections.
 */
public final class PublicationsHubViewController extends DraviNoController {
    public PublicationsHubViewModel publicationsViewModel;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView sectionsRecyclerView;
    public AppBarLayout appBarLayout;
    public PublicationsSectionsAdapter sectionsAdapter;
    /** The trial offer loaded for the hub's banner, if any. */
    public TrialPresenter adLoader;

    public PublicationsHubViewController(Bundle arguments) {
        super(arguments);
    }

    @Override
    public HubFilterSource getViewModel() {
        return publicationsViewModel;
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        ViewModelProvider.Factory factory = AppComponent4.component.viewModelFactoryProvider.get();
        publicationsViewModel = new ViewModelProvider(viewModelStore, factory).get(PublicationsHubViewModel.class);
        // The hub of the home tab uses the home layout of an OEM build (LocalStoreHubController
        // writes IS_HOME).
        publicationsViewModel.useHomeConfig = getArgs().getBoolean("IS_HOME", false);

        View view = inflater.inflate(R.layout.viewcontroller_publications_hub, container, false);
        PublicationsToolbar toolbar = view.findViewById(R.id.publications_hub_toolbar);
        appBarLayout = toolbar;
        headerView = toolbar;
        setupToolbar(toolbar);
        setupFilterView((PublicationsFilterView) view.findViewById(R.id.filter_view));

        SearchView searchView = view.findViewById(R.id.search);
        if (searchView != null) {
            searchView.setOnSearchIconClickListener(() -> {
                getNavigator().openSearch(getRouter(), null);
                return Unit.INSTANCE;
            });
        }

        swipeRefreshLayout = view.findViewById(R.id.publications_hub_swipe_refresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this));
            // The list is at its top when its first row shows from the list's top: an empty ad
            // row of 0 px there makes the list's own check (canScrollVertically) say it is not.
            swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> sectionsRecyclerView.getChildCount() > 0
                    && (sectionsRecyclerView.getChildAdapterPosition(sectionsRecyclerView.getChildAt(0)) > 0
                    || sectionsRecyclerView.getChildAt(0).getTop() < sectionsRecyclerView.getPaddingTop()));
        }

        sectionsRecyclerView = view.findViewById(R.id.publications_hub_sections);
        sectionsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        sectionsRecyclerView.addOnLayoutChangeListener(new HubLayoutChangeListener(this, sectionsRecyclerView));
        sectionsRecyclerView.addOnScrollListener(new SearchScrollListener(this));

        bindViewModel();
        publicationsViewModel.loadCategories(false);
        publicationsViewModel.buildHubItems();
        return view;
    }

    /**
     * Besides the filter requests of the base: 0 the sections, 1 the filter data, 2 scroll to top,
     * 3 the featured refresh, 4 the onboarding-finished dialog, 5 the banners' permission state,
     * and the service whose payment needs updating.
     */
    @Override
    public void bindViewModel() {
        super.bindViewModel();
        PublicationsHubViewModel viewModel = publicationsViewModel;
        viewModel.hubItems.observe(getNavigatorHolder(), new PublicationsObserver(this, 0));
        viewModel.hubContent.observe(getNavigatorHolder(), new PublicationsObserver(this, 1));
        viewModel.loadingState.observe(getNavigatorHolder(), new PublicationsObserver(this, 2));
        viewModel.featuredLoadingState.observe(getNavigatorHolder(), new PublicationsObserver(this, 3));
        viewModel.errorState.observe(getNavigatorHolder(), new PublicationsObserver(this, 4));
        viewModel.bannersEnabled.observe(getNavigatorHolder(), new PublicationsObserver(this, 5));
        viewModel.selectedService.observe(getNavigatorHolder(), new PublicationsObserver(this, 6));
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        sectionsAdapter = null;
        sectionsRecyclerView = null;
        swipeRefreshLayout = null;
        appBarLayout = null;
        toolbar = null;
        filterView = null;
        headerView = null;
    }

    @Override
    protected void onDestroy() {
        if (adLoader != null) {
            adLoader.disposables.clear();
            adLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        publicationsViewModel.loadFeaturedContent();
    }

    /** After a refresh: the filters and categories are read again and the sections rebuilt. */
    public final void loadFilteredPublications() {
        publicationsViewModel.loadCategories(false);
        publicationsViewModel.buildHubItems();
    }

    /**
     * True while the location permission is missing and may still be asked for: it was never
     * asked, or the system still shows its rationale.
     */
    public final Boolean shouldRequestLocationPermission() {
        Activity activity = getActivity();
        if (activity == null) {
            return Boolean.FALSE;
        }
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return Boolean.FALSE;
        }
        boolean askedBefore = activity.getApplicationContext().getSharedPreferences(AppConfig.productName, Context.MODE_PRIVATE)
                .getBoolean("Permission.Asked." + Manifest.permission.ACCESS_FINE_LOCATION, false);
        return !askedBefore || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A location answer changes the banners, so their state is read again and the hub rebuilt. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (publicationsViewModel != null) {
            publicationsViewModel.bannersEnabled.setValue(shouldRequestLocationPermission());
            publicationsViewModel.buildHubItems();
        }
    }
}

package publications.ui;

import android.os.Bundle;
import android.view.View;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.publications.model.Region;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;
import com.evsanor.dravino.android.publications.view.PublicationsToolbar;
import com.evsanor.dravino.android.view.ToolbarSection;

import java.util.List;

import app.articles.BaseController;
import app.callback.ServiceProvider;
import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.catalog3.FilterFactory;
import app.publication.tasks.ServiceHolder;
import app.search.HubFilterSource;
import app.ui2.ResultObserver;
import banner.CacheKey;
import kotlin.collections.EmptyList;

/**
 * Base of the publication screens that show a filter toolbar and a filter panel (the hub, the
 * filtered lists). The view model's favoriteStatus opens the panel (ResultObserver); a choice in
 * the panel or a toolbar filter opens the catalog narrowed to it.
 */
public abstract class DraviNoController extends BaseController {
    public PublicationsToolbar toolbar;
    public PublicationsFilterView filterView;
    /** The view the full-size filter panel slides in below. */
    public View headerView;
    /** The key this screen's chosen filters are saved under in the user settings. */
    public final String settingsKey;

    public DraviNoController(Bundle arguments) {
        super(arguments);
        this.settingsKey = getClass().getSimpleName();
    }

    public abstract HubFilterSource getViewModel();

    /**
     * Watches the view model's filter requests, which open the filter panel. Subclasses observe
     * their own results after calling this.
     */
    public void bindViewModel() {
        getViewModel().favoriteStatus().observe(getNavigatorHolder(), new ResultObserver(this));
    }

    /**
     * Rebinds the toolbar from the view model's filter data. The top-level filters are shown only
     * when showFilters is set.
     */
    public void updateToolbar(List<? extends CacheKey> filterItems, boolean showFilters) {
        PublicationsToolbar toolbar = this.toolbar;
        HubFilterSource viewModel = getViewModel();
        HubFilterSource.FilterData data = viewModel.filterData().getValue();
        if (toolbar == null || data == null) {
            return;
        }
        NewspaperFilter filter = FilterFactory.defaultFilter();
        String title = getTitle();
        if (title != null) {
            filter.setTitle(title);
        }
        Bundle args = getArgs();
        ToolbarSection section = args.containsKey("IS_HOME") ? ToolbarSection.HOME : ToolbarSection.EXPLORE;
        toolbar.bindFilters(viewModel, filter, data.categories, data.languages, data.countries, data.regions,
                showFilters ? (List<CacheKey>) filterItems : null, section, EmptyList.INSTANCE);
    }

    /** updateToolbar with showFilters left at its default, true. */
    public static void updateToolbar$default(DraviNoController controller, List<? extends CacheKey> filterItems,
                                             boolean showFilters, int defaults, Object unused) {
        if ((defaults & 2) != 0) {
            showFilters = true;
        }
        controller.updateToolbar(filterItems, showFilters);
    }

    /** A toolbar filter opens the catalog for it. */
    public void setupToolbar(PublicationsToolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar != null) {
            toolbar.setListener(this::openFilter);
        }
    }

    public void setupFilterView(PublicationsFilterView filterView) {
        this.filterView = filterView;
        if (filterView != null) {
            filterView.setVisibility(View.GONE);
            filterView.setListener(new FilterPanelListener());
        }
    }

    /** The image base URL of the current service, for the category tiles of the filter panel. */
    public String getBaseUrl() {
        Service service = ServiceProvider.getService();
        Object url = service == null ? null : ServiceHolder.getThumbnailUrl(service).blockingGet();
        return url == null ? "" : (String) url;
    }

    /** Pull-to-refresh of the screen. */
    public void onRefresh() {
    }

    /** Opens the catalog for a filter; the location filter is "all" when nothing is selected. */
    public final void openFilter(NewspaperFilter filter) {
        boolean hasSelection = filter.cid != null || !filter.cids.isEmpty();
        getNavigator().openCatalog(getRouter(), false, filter, !hasSelection);
    }

    public final void hideFilterView() {
        if (filterView != null) {
            filterView.setVisibility(View.GONE);
        }
    }

    /** A choice in the filter panel narrows the panel's filter to it and opens the result. */
    public final class FilterPanelListener implements PublicationsFilterView.FilterListener {
        @Override
        public void onPublicationSelected(Category category, NewspaperFilter filter) {
            NewspaperFilter narrowed = filter.clone();
            narrowed.category = category;
            narrowed.setTitle(category.getTitle());
            narrowed.setPath("category." + category.getCategoryId());
            open(narrowed);
        }

        @Override
        public void onRegionSelected(Region region) {
            open(region.getFilter());
        }

        @Override
        public void onServiceSelected(Country country, NewspaperFilter filter) {
            NewspaperFilter narrowed = filter.clone();
            narrowed.country = country;
            narrowed.setTitle(country.name);
            narrowed.setPath("country." + country.code);
            open(narrowed);
        }

        @Override
        public void onCollectionSelected(CategoryList language, NewspaperFilter filter) {
            NewspaperFilter narrowed = filter.clone();
            narrowed.language = language;
            narrowed.setTitle(language.title);
            narrowed.setPath("language." + language.cid);
            open(narrowed);
        }

        @Override
        public void onClose() {
            hideFilterView();
        }

        @Override
        public void onBookCategorySelected(BookCategory category, NewspaperFilter filter) {
            NewspaperFilter narrowed = filter.clone();
            narrowed.bookParams = new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.ALL, category.id, null, null, null);
            narrowed.setTitle(category.name);
            // a narrowed books filter opens the list of its books, as a book section's or a book's genre link does
            hideFilterView();
            getNavigator().openCatalogFilter(getRouter(), narrowed, false, false);
        }

        private void open(NewspaperFilter filter) {
            hideFilterView();
            openFilter(filter);
        }
    }
}

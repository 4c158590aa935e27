/*
 * Builds a screen that lists book sections for one catalog filter, which is read from the bundle
 * at construction. onCreateView creates the view model from the app component's repository and
 * inflates the layout. It then wires the toolbar and a vertical list backed by BooksListAdapter,
 * and registers three BooksCatalogObserver instances, types 0, 1 and 2, on the view model's list
 * results, selected item and error state. Clicks in rows go through BooksCatalogItemListener back
 * to this controller and its view model.
 */
package app.bookdetails;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.books.BookRepository;
import app.catalog3.FilterFactory;
import app.di3.AppComponent4;
import app.search.HubFilterSource;
import app.tracking.ScreenTracker;
import ui.decoration.BottomSpacingDecoration;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;
import com.evsanor.dravino.android.view.LoadingStatusView;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import publications.ui.DraviNoController;

public final class BooksCatalogFragment extends DraviNoController {
    public LoadingStatusView loadingStatusView;
    public NewspaperFilter filter;
    public RecyclerView recyclerView;
    public PublicationsListToolbar toolbar;
    /**
     * Null until onCreateView runs; other classes read it through getViewModel(), which throws
     * instead of returning null.
     */
    public BooksViewModel viewModel;

    @Override
    public void onDestroy() {
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * A null bundle, or a bundle with no "filter" entry, makes checkNotNull throw, so this
     * controller cannot be built without a filter.
     */
    public BooksCatalogFragment(Bundle bundle) {
        super(bundle);
        NewspaperFilter newspaperFilter;
        if (bundle == null) {
            newspaperFilter = null;
        } else {
            newspaperFilter = (NewspaperFilter) bundle.getParcelable("filter");
        }
        Intrinsics.checkNotNull(newspaperFilter);
        this.filter = newspaperFilter;
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
        ScreenTracker.trackScreen(this);
    }

    /**
     * The view model doubles as the filter source, so this throws if it is called before
     * onCreateView.
     */
    public HubFilterSource getFilterSource() {
        return getViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        AppComponent4 component = AppComponent4.component;
        // The component is a static value set up elsewhere; if it is still null this throws
        // UninitializedPropertyAccessException, and the throw null after it is never reached.
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        BookRepository booksRepository = component.booksRepositoryProvider.get();
        // A new view model is made on each view creation, and it must exist before the toolbar is
        // bound below, since bindFilter and the observers reach it through getViewModel().
        this.viewModel = new BooksViewModel(booksRepository);
        View view = inflater.inflate(R.layout.books_catalog, container, false);
        PublicationsListToolbar publicationsListToolbar = (PublicationsListToolbar) view.findViewById(R.id.books_catalog_toolbar);
        this.toolbar = publicationsListToolbar;
        if (publicationsListToolbar != null) {
            // The toolbar starts with only the filter and an empty list; its category data is
            // filled in later by the type 0 observer once the results carry aggregates.
            publicationsListToolbar.bindFilter(getViewModel(), this.filter, EmptyList.INSTANCE, null);
            publicationsListToolbar.setFilterTitle(this.filter);
            publicationsListToolbar.setOnBackClickListener(new OnBackClickHandler(this));
        }
        setupToolbar(this.toolbar);
        BooksCatalogItemListener booksCatalogItemListener = new BooksCatalogItemListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.books_catalog_recycler_view);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.getContext();
            // Orientation 1 is vertical, and the layout is not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
            Resources resources = getResources();
            // Falls back to no bottom spacing when resources are unavailable.
            int spacing = 0;
            if (resources != null) {
                spacing = resources.getDimensionPixelOffset(R.dimen.publications_section_spacing);
            }
            recyclerView.addItemDecoration(new BottomSpacingDecoration(spacing));
            recyclerView.setAdapter(new BooksListAdapter(booksCatalogItemListener));
        }
        this.loadingStatusView = (LoadingStatusView) view.findViewById(R.id.books_catalog_loading_status_view);
        setupFilterView((PublicationsFilterView) view.findViewById(R.id.filter_view));
        bindViewModel();
        // Observers are registered last, after recyclerView, toolbar and loadingStatusView are
        // assigned, because their callbacks read those fields; the number passed picks the branch
        // in BooksCatalogObserver.onChanged.
        getViewModel().listResults.observe(getNavigatorHolder(), new BooksCatalogObserver(this, 0));
        getViewModel().selectedItem.observe(getNavigatorHolder(), new BooksCatalogObserver(this, 1));
        getViewModel().errorState.observe(getNavigatorHolder(), new BooksCatalogObserver(this, 2));
        return view;
    }

    public final BooksViewModel getViewModel() {
        BooksViewModel booksViewModel = this.viewModel;
        if (booksViewModel != null) {
            return booksViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}

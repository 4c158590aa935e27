/*
 * Binds the books search results view to a search view model when a view is passed in. It first
 * runs and drops any previous clear callback, then sizes book cells from the measured width and
 * the column count. It installs a books adapter only while a license controller is still
 * reachable, registers the scroll listener and both LiveData observers, and stores a detacher as
 * the new clear callback. Finally it restores the layout manager's scroll state from the view
 * model's map of saved states.
 */
package app.publications.binding;

import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView;

import app.books.BookRepository;
import app.callbacks.BookLicenseController;
import app.common.Resource;
import grid.GridColumnCalculator;
import com.evsanor.dravino.android.publications.adapter.BooksAdapter;
import app.search.SearchViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class SearchBooksBinder extends Lambda implements Function1 {
    public final LifecycleOwner lifecycleOwner;
    public final SearchViewModel viewModel;
    public final SearchResultsBooksView view;

    @Override
    public Object
    invoke(Object viewObj) {
        Intrinsics.checkNotNullParameter((View) viewObj, "it");

        // Running the earlier clear callback removes the observers from a previous bind before new
        // ones are added.
        Function0<Unit> onClear = view.getOnClear();
        if (onClear != null) {
            onClear.invoke();
        }
        // With the field nulled, the old detacher cannot run again if a later step throws before
        // the new detacher is stored.
        view.setOnClear(null);

        SearchResultsBooksView booksView = view;
        // The view pages and opens books through this view model.
        booksView.viewModelRef = new WeakReference<>(viewModel);
        Parcelable parcelable = null;
        LifecycleOwner owner = this.lifecycleOwner;
        SearchViewModel viewModel = this.viewModel;
        // The column count comes from a resource, so it can differ between screen configurations.
        int columnCount = booksView.getResources().getInteger(R.integer.publications_column_count);
        int measuredWidth = booksView.getMeasuredWidth();
        if (booksView.itemsRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        // The usable width leaves out the recycler's horizontal padding; a 1080 px view with 24 px
        // on each side leaves 1032 px.
        int adaptiveWidth = measuredWidth - booksView.itemsRecycler.getPaddingLeft() - booksView.itemsRecycler.getPaddingRight();
        // The result is used as each cell's width. With a width of 320, the height below becomes
        // 412, because the cast truncates the product 412.8.
        int itemWidth = GridColumnCalculator
                .calculate(booksView.horizontalItemSpacing, columnCount, adaptiveWidth, columnCount);
        // Book covers are 1.29 times as tall as they are wide.
        int itemHeight = (int) (itemWidth * 1.29F);
        WeakReference<BookLicenseController> licenseControllerRef = booksView.licenseControllerRef;
        // The adapter is replaced only when the license controller reference still resolves;
        // otherwise the recycler keeps whatever adapter it already had.
        if (licenseControllerRef != null) {
            BookLicenseController licenseController = licenseControllerRef.get();
            if (licenseController != null) {
                RecyclerView recycler = booksView.itemsRecycler;
                if (recycler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                    throw null;
                }
                WeakReference<BookRepository> repositoryRef = booksView.booksRepositoryRef;
                // The repository argument is null when its reference is missing or has been
                // cleared.
                recycler.setAdapter(new BooksAdapter(new Point(itemWidth, itemHeight), false, booksView,
                        booksView.compositeDisposable, licenseController,
                        repositoryRef == null ? null : repositoryRef.get()));
            }
        }
        RecyclerView recycler = booksView.itemsRecycler;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        // Scrolling the list clears the view model's loading flag through this listener.
        recycler.addOnScrollListener(new BooksScrollListener(viewModel));
        // The view is its own observer for article results, tied to the owner's lifecycle.
        viewModel.articlesSearchResults.observe(owner, booksView);
        LiveData<Resource<Boolean>> statusData = viewModel.booksSearchStatus;
        if (statusData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("booksSearchStatus");
            throw null;
        }
        // Search status goes to the view's searchResults observer, which is a separate object from
        // the view.
        statusData.observe(owner, booksView.searchResults);
        // The detacher removes exactly the two observers registered above when the next clear
        // runs.
        booksView.setOnClear(new BooksStatusDetacher(booksView, viewModel));
        RecyclerView layoutRecycler = booksView.itemsRecycler;
        if (layoutRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        // Scroll state is restored only when a layout manager is attached, looked up under the
        // view's viewStateKey.
        RecyclerView.LayoutManager lm = layoutRecycler.getLayoutManager();
        if (lm != null) {
            // The view model is read back through the weak reference assigned at the start of this
            // method.
            SearchViewModel savedViewModel = booksView.viewModelRef.get();
            if (savedViewModel != null) {
                Map<String, Parcelable> savedStates = savedViewModel.savedStates;
                if (savedStates != null) {
                    parcelable = savedStates.get(booksView.viewStateKey);
                }
            }
            // The state passed is null when the view model is gone, it has no saved map, or
            // nothing was stored under the key.
            lm.onRestoreInstanceState(parcelable);
        }
        return Unit.INSTANCE;
    }

    public SearchBooksBinder(SearchResultsBooksView searchResultsBooksView,
                             LifecycleOwner lifecycleOwner, SearchViewModel searchViewModel) {
        super(1);
        this.view = searchResultsBooksView;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = searchViewModel;
    }
}

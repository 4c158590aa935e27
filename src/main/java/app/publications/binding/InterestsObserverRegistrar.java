/*
 * Zero-argument callback that detaches two specific observers, one for search status and one for
 * publication items, from whichever view model the interests view references when it runs.
 */
package app.publications.binding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView;

import app.common.Resource;
import app.interests.model.Category;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.search.SearchViewModel;

import java.util.List;

public final class InterestsObserverRegistrar extends Lambda implements Function0 {
    public final SearchResultsInterestsView view;

    public final Observer<Resource<Boolean>> liveStatusObserver;

    public final Observer<Resource<List<Category>>> liveItemsObserver;

    public InterestsObserverRegistrar(SearchResultsInterestsView searchResultsInterestsView, Observer<Resource<Boolean>> statusObserver, Observer<Resource<List<Category>>> itemsObserver) {
        super(0);
        this.view = searchResultsInterestsView;
        this.liveStatusObserver = statusObserver;
        this.liveItemsObserver = itemsObserver;
    }

    @Override
    public Object invoke() {
        // With no view model available, both removals are skipped and the call returns normally.
        final SearchViewModel interestsViewModel = this.view.viewModel.get();
        if (interestsViewModel != null) {
            final LiveData<Resource<Boolean>> data = interestsViewModel.interestsSearchStatus;
            // interestsSearchStatus must be set once a view model exists; a null value throws
            // UninitializedPropertyAccessException and leaves the items observer attached.
            if (data != null) {
                data.removeObserver(this.liveStatusObserver);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("interestsSearchStatus");
                throw null;
            }
        }
        // The view model is fetched again rather than reused, and a null publicationItemsState is
        // skipped quietly instead of throwing.
        final SearchViewModel interestsViewModel2 = this.view.viewModel.get();
        if (interestsViewModel2 != null) {
            final LiveData publicationItemsState = interestsViewModel2.publicationItemsState;
            if (publicationItemsState != null) {
                publicationItemsState.removeObserver(this.liveItemsObserver);
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Scroll listener for the interests list: it clears the view model's loading flag on vertical
 * movement and asks for more publication items once the user nears the end.
 */
package app.publications.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView;

import kotlin.jvm.internal.Intrinsics;
import app.search.SearchViewModel;
import app.ui3.AppUtils;

public final class InterestsScrollListener extends RecyclerView.OnScrollListener {
    public final SearchResultsInterestsView view;

    public InterestsScrollListener(SearchResultsInterestsView searchResultsInterestsView) {
        super();
        this.view = searchResultsInterestsView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Horizontal-only scrolls leave the flag alone; postValue delivers false to observers
        // asynchronously on the main thread.
        if (dy != 0) {
            final SearchViewModel interestsViewModel = this.view.viewModel.get();
            if (interestsViewModel != null) {
                final androidx.lifecycle.MutableLiveData<Boolean> loadingFlag = interestsViewModel.loadingFlag;
                if (loadingFlag != null) {
                    loadingFlag.postValue(Boolean.FALSE);
                }
            }
        }
        final int countItemsAfterLastVisible = AppUtils.countItemsAfterLastVisible(recyclerView);
        // A negative count is taken as no usable position, and nothing is loaded.
        if (countItemsAfterLastVisible < 0) {
            return;
        } else if ((countItemsAfterLastVisible < 20 ? 1 : 0) != 0) {
            final SearchViewModel interestsViewModel1 = this.view.viewModel.get();
            if (interestsViewModel1 != null) {
                interestsViewModel1.loadPublicationItems();
            }
        }
    }
}

/*
 * One LiveData observer class with two behaviours, chosen by the int given to the constructor.
 * Kind 0 applies a selected home feed section to the articles view and then clears the selection
 * in the view model. Any other kind treats the value as a loading resource and shows it on the
 * view's loading status view with the searching label.
 */
package app.publications.binding;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.view.SearchResultsAllStatusView;
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import app.books.reader.MiscUtilsKt;
import app.common.Resource;
import app.search.SearchViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultsObserver implements Observer {
    public final SearchResultsArticlesView view;
    public final int kind;


    public SearchResultsObserver(SearchResultsArticlesView searchResultsArticlesView,
                                 int i) {
        this.kind = i;
        this.view = searchResultsArticlesView;
    }

    @Override
    public final void onChanged(Object obj) {
        // Every kind other than 0 falls through to the status branch.
        switch (this.kind) {
            case 0:
                SearchResultsArticlesView articlesView = this.view;
                HomeFeedSection selectedSection = (HomeFeedSection) obj;
                int i = SearchResultsArticlesView.defaultOffset;
                Intrinsics.checkNotNullParameter(articlesView, "this$0");
                // Null selections are skipped, which includes the null this branch writes itself,
                // because setValue(null) notifies this observer again.
                if (selectedSection != null) {
                    articlesView.setSection(selectedSection);
                    SearchViewModel searchViewModel =
                            articlesView.getViewModelRef().get();
                    MutableLiveData<HomeFeedSection> mutableLiveData;
                    // The view model is held weakly, so it may already be gone, in which case
                    // nothing is cleared.
                    if (searchViewModel == null) {
                        mutableLiveData = null;
                    } else {
                        mutableLiveData = searchViewModel.homeFeedSelection;
                    }
                    // The selection is consumed once applied.
                    if (mutableLiveData != null) {
                        mutableLiveData.setValue(null);
                    }
                }
                return;
            default:
                SearchResultsArticlesView resultsView = this.view;
                Resource it = (Resource) obj;
                int i2 = SearchResultsArticlesView.defaultOffset;
                Intrinsics.checkNotNullParameter(resultsView, "this$0");
                // A null resource is ignored.
                if (it != null) {
                    SearchResultsAllStatusView searchResultsAllStatusView = resultsView.loadingStatusView;
                    // The status view is late-initialised and must be set before a status arrives.
                    if (searchResultsAllStatusView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingStatusView");
                        throw null;
                    }
                    // The searching label is read from string resources on each update.
                    MiscUtilsKt.showLoadingStatus(it, searchResultsAllStatusView, resultsView.getContext().getResources().getString(R.string.searching));
                }
        }
    }
}

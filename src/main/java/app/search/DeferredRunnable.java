/*
 * Runs one of two deferred jobs against a SearchFilterViewModel, chosen by the type given at
 * construction. Type 0 starts a search for the built filter's query, and any other value reads
 * data for the current service.
 */
package app.search;

import app.di3.AppComponent2;
import app.publication.tasks.ServiceHolder;

import com.evsanor.dravino.android.core.Service;

public final class DeferredRunnable implements io.reactivex.functions.Action {
    public final int type;
    public final SearchFilterViewModel viewModel;

    public DeferredRunnable(SearchFilterViewModel searchFilterViewModel, int type) {
        this.type = type;
        this.viewModel = searchFilterViewModel;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                SearchFilterViewModel filterViewModel = this.viewModel;
                String query = filterViewModel.buildFilter().query;
                // A null or empty query starts no search.
                if (query != null && query.length() != 0) {
                    filterViewModel.searchRepository.search(query);
                }
                return;
            }
            default: {
                SearchFilterViewModel filterViewModel = this.viewModel;
                Service currentService = AppComponent2.current().getDbManager().getCurrentService();
                if (currentService != null) {
                    // blockingGet holds the thread running this action until each value arrives.
                    // With no current service nothing is read and the view model is left
                    // unchanged.
                    Object objBlockingGet = ServiceHolder.getThumbnailUrl(currentService).blockingGet();
                    filterViewModel.query = (String) objBlockingGet;
                    String str = (String) ServiceHolder.getServiceTitle(currentService).blockingGet();
                }
                return;
            }
        }
    }
}

/*
 * Observes a source for a MediatorLiveData of SearchViewModel and recomputes the mediator's value
 * on each change. Kind 0 ignores the new Resource and sets the result of
 * combinePublicationResults. Any other kind sets a boolean: in the Articles section it is whether
 * articlesSearchLive holds something that is neither null nor idle; otherwise it is
 * emptyStateVisible, with null read as false.
 */
package app.search;

import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import app.common.Resource;

public final class LiveDataObserver implements androidx.lifecycle.Observer {

    public LiveDataObserver(androidx.lifecycle.MediatorLiveData liveData, SearchViewModel searchViewModel, int i2) {
        this.kind = i2;
        this.liveData = liveData;
        this.viewModel = searchViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                final androidx.lifecycle.MediatorLiveData mediatorLiveData = liveData;
                final SearchViewModel searchViewModel = this.viewModel;
                Resource resource = (Resource) obj;
                nn.h_2.e(mediatorLiveData, "$this_apply");
                nn.h_2.e(searchViewModel, "this$0");
                mediatorLiveData.setValue(searchViewModel.combinePublicationResults());
                return;
            default:
                androidx.lifecycle.MediatorLiveData mediatorLiveData2 = liveData;
                final SearchViewModel searchViewModel3 = this.viewModel;
                nn.h_2.e(mediatorLiveData2, "$this_apply");
                nn.h_2.e(searchViewModel3, "this$0");
                Boolean emptyStateValue = searchViewModel3.emptyStateVisible.getValue();
                if (emptyStateValue == null) {
                    emptyStateValue = Boolean.FALSE;
                }
                // The articles check, for example, gives false when the articles search value is
                // null or idle and true for any other state, whatever emptyStateVisible holds.
                mediatorLiveData2.setValue(searchViewModel3.searchTermFeed.getValue() == PublicationsAdapter.PublicationsSection.Articles ? !app.ui3.BundleUtils.isNullOrIdle(searchViewModel3.articlesSearchLive.getValue()) : emptyStateValue);
                return;
        }
    }

    public final int kind;
    public final SearchViewModel viewModel;
    public final androidx.lifecycle.MediatorLiveData liveData;
}

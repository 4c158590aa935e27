/*
 * Requests the next page of one hub section when its list is scrolled to the end. The view model
 * is reached through the adapter. A pair of the current service and the section id is pushed into
 * the view model's next-page request stream.
 */
package app.hub.adapters;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.publications.view.PublicationsSectionView;

import app.dravino.dispatch.ServiceProvider;
import app.search.HubViewModel;

public final class SectionScrollListener implements PublicationsSectionView.Listener {
    public final PublicationsAdapter adapter;
    public final String sectionId;

    public SectionScrollListener(PublicationsAdapter publicationsAdapter, String str) {
        this.adapter = publicationsAdapter;
        this.sectionId = str;
    }

    @Override
    public void onScrolledToEnd(PublicationsSectionView publicationsSectionView) {
        HubViewModel viewModel = this.adapter.viewModel;
        String cid = this.sectionId;
        // Request the next page of this section for the current service
        if (!viewModel.isLoading()) {
            Service service = ServiceProvider.getCurrentService();
            if (service != null) {
                viewModel.nextPageRequests.onNext(new kotlin.Pair<>(service, cid));
            }
        }
    }
}

package ixnotor;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.view.PublicationDetailsView;

import adapters.PagedPublicationsAdapter;
import app.common.Resource;
import app.search.PublicationDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the paged publication grid of the details view with the issues the view model loaded,
 * under the title's auto-download switch. The loader row stays at the end while the result says
 * more issues can come.
 */
public final class SearchResultsObserver implements Observer<Resource<List<CatalogItem>>> {
    public final PublicationDetailsView view;
    public final PublicationDetailsViewModel viewModel;

    public SearchResultsObserver(PublicationDetailsView view, PublicationDetailsViewModel viewModel) {
        this.view = view;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Resource<List<CatalogItem>> resource) {
        RecyclerView.Adapter adapter = view.itemsRecycler.getAdapter();
        // Results that come while another adapter is shown, or carry no issues, change nothing.
        if (!(adapter instanceof PagedPublicationsAdapter) || resource == null || resource.data == null) {
            return;
        }
        PagedPublicationsAdapter pagedAdapter = (PagedPublicationsAdapter) adapter;
        List<HubItemView<?>> items = new ArrayList<>();
        // the title's auto-download switch heads its issues (the grid gives it a whole row)
        items.add(new HubItemView.AutoDownloadHeader());
        for (CatalogItem item : resource.data) {
            items.add(new HubItemView.Publication(new HubItem.Newspaper(item, false, false, false, false)));
        }
        pagedAdapter.setPaged(resource.canLoadMore);
        pagedAdapter.setItems(items);
    }
}

package app.hub.adapters;

import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.view.BannersView;

import app.catalog3.FilterFactory;

/**
 * Turns a banner click into a filter selection on the presenter's listener.
 */
public final class BannerFilterListener implements BannersView.BannerClickListener {
    public final BooksLoadCallback presenter;

    public BannerFilterListener(BooksLoadCallback booksLoadCallback) {
        this.presenter = booksLoadCallback;
    }

    @Override
    public void onBannerClick() {
        // Each click builds a new filter from FilterFactory with arguments null, null and 3. The
        // click is dropped while no listener is set.
        HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(FilterFactory.createFilter(null, null, 3));
        BooksLoadCallback.Listener listener = this.presenter.listener;
        if (listener != null) {
            listener.onFilterSelected(newspaperFilter);
        }
    }
}

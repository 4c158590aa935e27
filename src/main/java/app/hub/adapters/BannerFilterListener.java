/*
 * Turns a banner click on the hub into a filter selection on the adapter's listener. Each click
 * wraps a new filter from FilterFactory in a HubItem.NewspaperFilter and hands it on.
 */
package app.hub.adapters;

import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.view.BannersView;

import app.catalog3.FilterFactory;

/**
 * Turns a click on the downloaded-books banner into the books filter on the hub adapter's listener.
 */
public final class BannerFilterListener implements BannersView.BannerClickListener {
    public final PublicationsSectionsAdapter presenter;

    public BannerFilterListener(PublicationsSectionsAdapter adapter) {
        this.presenter = adapter;
    }

    @Override
    public void onBannerClick() {
        HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(FilterFactory.createFilter(null, null, 3));
        // The listener is read at click time, so one set on the adapter after this object was
        // built still gets the click. A null listener drops the click silently.
        PublicationsSectionsAdapter.Listener listener = this.presenter.listener;
        if (listener != null) {
            listener.onFilterSelected(newspaperFilter);
        }
    }
}

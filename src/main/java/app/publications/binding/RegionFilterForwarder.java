/*
 * Passes a region click from the region adapter straight to the filter view's current listener.
 * The listener is read for each click, and the click is dropped when none is set.
 */
package app.publications.binding;

import com.evsanor.dravino.android.publications.model.Region;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;

import app.hub.adapters.RegionAdapter;

public final class RegionFilterForwarder implements RegionAdapter.OnRegionClickListener {
    public final PublicationsFilterView view;

    public RegionFilterForwarder(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onRegionClick(Region region) {
        PublicationsFilterView.FilterListener listener = view.getListener();
        if (listener != null) {
            listener.onRegionSelected(region);
        }
    }
}

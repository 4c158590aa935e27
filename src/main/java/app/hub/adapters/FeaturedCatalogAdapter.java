/*
 * Publication grid adapter locked to the Featured filter mode. The constructor passes the base
 * arguments through with that mode. Each publication cell is a scaled rounded cell sized to the
 * adapter's page size. Each thumbnail view is built by the base class, then has its control panel
 * shown or hidden from a boolean resource.
 */
package app.hub.adapters;

import android.graphics.Point;
import android.view.ViewGroup;

import adapters.PublicationGridAdapter;
import app.catalog.cell.RoundedCornerCell;
import app.catalog.cell.ScaledCellTransformation;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

import kotlin.jvm.internal.Intrinsics;

public class FeaturedCatalogAdapter extends PublicationGridAdapter {
    public FeaturedCatalogAdapter(String str, Point point, io.reactivex.disposables.CompositeDisposable subscription) {
        super(str, point, true, subscription, NewspaperFilter.Mode.Featured);
        Intrinsics.checkNotNullParameter(subscription, "subscription");
    }

    @Override
    public RoundedCornerCell createPublicationCell(CatalogItem catalogItem) {
        Intrinsics.checkNotNullParameter(catalogItem, "newspaper");
        Point point = this.pageSize;
        // Width and height are read from pageSize on each call, so a change to pageSize affects
        // only cells built afterwards.
        return new ScaledCellTransformation(catalogItem, this.subscription, this.baseUrl, point.x, point.y, this.showDate, false);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup viewGroup) {
        ThumbnailView createView = super.createThumbnailView(viewGroup);
        createView.setShowControlPanel(createView.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));
        return createView;
    }
}

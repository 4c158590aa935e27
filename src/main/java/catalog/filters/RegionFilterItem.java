/*
 * Filter list entry holding region information and the view that shows it. The filter argument is
 * accepted but not stored.
 */
package catalog.filters;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.RegionsInfo;

public final class RegionFilterItem extends FilterItemBase {

    public final RegionsInfo regions;
    public final View view;

    public RegionFilterItem(NewspaperFilter filter, RegionsInfo regions, View view) {
        super();
        this.regions = regions;
        this.view = view;
    }

}

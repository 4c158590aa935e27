/*
 * Filter list entry holding a newspaper filter, a list of hub categories and the view that shows
 * them. All three are stored unchanged at construction, and the list is not copied.
 */
package catalog.filters;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;

import java.util.List;

public final class HubCategoryListItem extends FilterItemBase {

    public final NewspaperFilter filter;
    public final List<HubItem.Category> categories;
    public final View view;

    public HubCategoryListItem(NewspaperFilter filter, List<HubItem.Category> categories, View view) {
        super();
        this.filter = filter;
        this.categories = categories;
        this.view = view;
    }

}

/*
 * The plainest filter list entry: a newspaper filter together with the view that displays it, both
 * fixed at construction.
 */
package catalog.filters;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

public final class FilterItem extends FilterItemBase {

    public final NewspaperFilter filter;
    public final View view;

    public FilterItem(NewspaperFilter filter, View view) {
        super();
        this.filter = filter;
        this.view = view;
    }

}

/*
 * Forwards a language list selection to the filter view's listener as a collection selection,
 * passing the chosen CategoryList and the filter unchanged.
 */
package app.publications.binding;

import app.catalog3.CategoryList;
import app.hub.adapters.LanguageListAdapter;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;
import kotlin.jvm.internal.Intrinsics;

public final class FilterSortForwarder implements LanguageListAdapter.OnLanguageSelectedListener {
    public final PublicationsFilterView view;

    public FilterSortForwarder(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onLanguageSelected(CategoryList list, NewspaperFilter filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        // The listener is read for each event; when none is set the selection is ignored. The list
        // is not checked, so a null list is passed on as it is.
        PublicationsFilterView.FilterListener listener = view.getListener();
        if (listener != null) {
            listener.onCollectionSelected(list, filter);
        }
    }
}

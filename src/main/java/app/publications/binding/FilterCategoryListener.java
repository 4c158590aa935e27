/*
 * Forwards a publication category click from the category adapter to the filter view's current
 * FilterListener.
 */
package app.publications.binding;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;

import app.hub.adapters.CategoryAdapter;
import app.catalog3.Category;

public final class FilterCategoryListener implements CategoryAdapter.OnCategoryClickListener {
    public final PublicationsFilterView view;

    public FilterCategoryListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter filter) {
        // Fetched on each click; with no listener set, the click is ignored, and the category and
        // filter are passed on unchecked.
        final PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onPublicationSelected(category, filter);
        }
    }
}

/*
 * Passes a book category click from the category adapter to the filter view's current
 * FilterListener as a book category selection.
 */
package app.publications.binding;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;

import app.hub.adapters.BookCategoryAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class BookCategoryListener implements BookCategoryAdapter.OnCategoryClickListener {
    public final PublicationsFilterView view;

    public BookCategoryListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override
    public void onCategoryClick(BookCategory bookCategory, NewspaperFilter newspaperFilter) {
        // Only the filter is checked, so a null book category is passed through while a null
        // filter throws.
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        final PublicationsFilterView.FilterListener listener = this.view.getListener();
        // The listener is fetched on each click; when none is set, nothing happens.
        if (listener != null) {
            listener.onBookCategorySelected(bookCategory, newspaperFilter);
        }
    }
}

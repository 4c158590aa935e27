/*
 * Handles See all clicks on a fixed book section by building a named filter for that section and
 * passing it to the row's listener, which in the catalog opens the filter screen on the parent
 * router.
 */
package app.bookdetails;

import android.view.View;

import com.evsanor.dravino.android.books.BooksListItemView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.catalog3.FilterFactory;

public final class SectionClickListener implements View.OnClickListener {
    public final int section;
    public final BooksListItemView booksView;

    public SectionClickListener(BooksListItemView booksListItemView, int section) {
        this.section = section;
        this.booksView = booksListItemView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 opens just added and 1 new releases; any other value, including the 2 the adapter
        // uses, opens featured.
        int section = this.section;
        if (section == 0) {
            BooksListItemView booksListItemView = this.booksView;
            BooksListItemView.BooksListItemListener listener = booksListItemView.getListener();
            // With no listener on the row, the click does nothing.
            if (listener != null) {
                // Each filter is titled with the same string resource the adapter shows as the
                // section name, and all three pass 30 as the last BookParams argument.
                listener.onFilterClick(FilterFactory.createNamedFilter(booksListItemView.getContext().getString(R.string.just_added), new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.JUST_ADDED, null, null, null, null, 30)));
            }
        } else if (section == 1) {
            BooksListItemView booksListItemView = this.booksView;
            BooksListItemView.BooksListItemListener listener = booksListItemView.getListener();
            if (listener != null) {
                listener.onFilterClick(FilterFactory.createNamedFilter(booksListItemView.getContext().getString(R.string.new_releases), new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.NEWS_RELEASES, null, null, null, null, 30)));
            }
        } else {
            BooksListItemView booksListItemView = this.booksView;
            BooksListItemView.BooksListItemListener listener = booksListItemView.getListener();
            if (listener != null) {
                listener.onFilterClick(FilterFactory.createNamedFilter(booksListItemView.getContext().getString(R.string.featured), new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.FEATURED, null, null, null, null, 30)));
            }
        }
    }
}

/*
 * Filter list entry that pairs a newspaper filter with the book categories it offers and the view
 * that shows it; all three references are fixed at construction.
 */
package catalog.filters;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;

import java.util.List;

public final class BookCategoryFilterItem extends FilterItemBase {

    public final NewspaperFilter filter;
    public final List<BookCategory> bookCategories;
    public final View view;

    public BookCategoryFilterItem(NewspaperFilter filter, List<BookCategory> bookCategories, View view) {
        super();
        this.filter = filter;
        this.bookCategories = bookCategories;
        this.view = view;
    }

}

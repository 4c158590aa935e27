package app.books.category;

import app.books.state.BookListState;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;

import io.reactivex.functions.Function;

/**
 * Turns a page of a category's books into the category's list, keeping the page token so that
 * later pages load with the same filter.
 */
public final class CategoryResultMapper implements Function<BookPagedResult, BookListState> {
    public final BookCategory category;
    public final NewspaperFilter filter;

    public CategoryResultMapper(BookCategory category, NewspaperFilter filter) {
        this.category = category;
        this.filter = filter;
    }

    @Override
    public BookListState apply(BookPagedResult result) {
        return new BookListState.CategoryFilteredList(category, result.getBooks(), result.pageToken, filter);
    }
}

/*
 * RxJava mapping step that extends a paged book list by one page. It takes the current
 * BookListState and a newly fetched BookPagedResult and returns a fresh state of the subclass that
 * kind selects. In every kind the books are the old ones followed by the page's books, the cursor
 * becomes the page's pageToken and the filter stays as given. The input state is not changed; each
 * call builds a new object.
 */
package app.books;

import app.books.state.BookListState;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class BooksListItemMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final BookListState item;
    public final NewspaperFilter filter;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // kind 0 produces a ListBooks (the featured list it continues).
                BookListState booksListItem = this.item;
                final NewspaperFilter filter = this.filter;
                final BookPagedResult it = (BookPagedResult) obj;
                nn.h_2.e(booksListItem, "$booksListItem");
                nn.h_2.e(filter, "$filter");
                nn.h_2.e(it, "it");
                // Old books come first: with 20 shown and a page of 10, the new state holds 30
                // books, and the new ones sit at positions 20 to 29.
                final List plus = CollectionsKt.plus(booksListItem.getBooks(), it.getBooks());
                final BookListState.ListBooks listBooks = new BookListState.ListBooks(plus, it.pageToken, filter);
                return listBooks;
            // Kind 1 yields a ListSearch built with the same merge.
            case 1:
                BookListState booksListItem2 = this.item;
                final NewspaperFilter filter2 = this.filter;
                final BookPagedResult it2 = (BookPagedResult) obj;
                nn.h_2.e(booksListItem2, "$booksListItem");
                nn.h_2.e(filter2, "$filter");
                nn.h_2.e(it2, "it");
                final List plus2 = CollectionsKt.plus(booksListItem2.getBooks(), it2.getBooks());
                final BookListState.ListSearch listSearch = new BookListState.ListSearch(plus2, it2.pageToken, filter2);
                return listSearch;
            case 2:
                // Kind 2 needs item to be a SeriesList, because its series is copied across
                // through a cast. Any other state type fails with a ClassCastException.
                BookListState booksListItem3 = this.item;
                final NewspaperFilter filter3 = this.filter;
                final BookPagedResult it3 = (BookPagedResult) obj;
                nn.h_2.e(booksListItem3, "$booksListItem");
                nn.h_2.e(filter3, "$filter");
                nn.h_2.e(it3, "it");
                final List plus3 = CollectionsKt.plus(booksListItem3.getBooks(), it3.getBooks());
                final BookListState.SeriesList seriesList = new BookListState.SeriesList(((BookListState.SeriesList) booksListItem3).getSeries(), plus3, it3.pageToken, filter3);
                return seriesList;
            default:
                // Every kind other than 0, 1 and 2 ends here and needs item to be a CategoryList,
                // whose category is carried over through a cast.
                BookListState booksListItem4 = this.item;
                final NewspaperFilter filter4 = this.filter;
                final BookPagedResult it4 = (BookPagedResult) obj;
                nn.h_2.e(booksListItem4, "$booksListItem");
                nn.h_2.e(filter4, "$filter");
                nn.h_2.e(it4, "it");
                final List plus4 = CollectionsKt.plus(booksListItem4.getBooks(), it4.getBooks());
                final BookListState.CategoryList categoryList = new BookListState.CategoryList(((BookListState.CategoryList) booksListItem4).getCategory(), plus4, it4.pageToken, filter4);
                return categoryList;
        }
    }

    public BooksListItemMapper(BookListState bookListState, NewspaperFilter newspaperFilter, int i) {
        this.kind = i;
        this.item = bookListState;
        this.filter = newspaperFilter;
    }
}

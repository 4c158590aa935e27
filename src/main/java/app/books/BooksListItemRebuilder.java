/*
 * RxJava mapping step that appends a fetched BookPagedResult to an existing BookListState and
 * returns a new state of the subclass that kind picks. The books are the old ones followed by the
 * new ones, the cursor is the result's pageToken and the filter passes through. The merge does not
 * remove duplicates, so a page mapped twice shows its books twice.
 */
package app.books;

import app.books.state.BookListState;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class BooksListItemRebuilder implements io.reactivex.functions.Function {
    public final int kind;
    public final BookListState item;
    public final NewspaperFilter filter;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                BookListState bookListState = this.item;
                final NewspaperFilter newspaperFilter = this.filter;
                final BookPagedResult it = (BookPagedResult) obj;
                nn.h_2.e(bookListState, "$booksListItem");
                nn.h_2.e(newspaperFilter, "$filter");
                nn.h_2.e(it, "it");
                final List plus = CollectionsKt.plus(bookListState.getBooks(), it.getBooks());
                // kind 0 produces a ListGroup (the new releases it continues) that keeps the
                // filter and takes the page cursor.
                return new BookListState.ListGroup(plus, it.pageToken, newspaperFilter);
            case 1:
                // Kind 1 requires a CategoryFilteredList and casts it to copy its category into
                // the rebuilt state.
                BookListState bookListState2 = this.item;
                final NewspaperFilter newspaperFilter2 = this.filter;
                final BookPagedResult it2 = (BookPagedResult) obj;
                nn.h_2.e(bookListState2, "$booksListItem");
                nn.h_2.e(newspaperFilter2, "$filter");
                nn.h_2.e(it2, "it");
                final List plus2 = CollectionsKt.plus(bookListState2.getBooks(), it2.getBooks());
                return new BookListState.CategoryFilteredList(((BookListState.CategoryFilteredList) bookListState2).getCategory(), plus2, it2.pageToken, newspaperFilter2);
            default:
                // Any kind other than 0 and 1 lands here and requires a ContributorList. Its
                // contributor is kept while the books and the cursor are replaced.
                BookListState bookListState3 = this.item;
                final NewspaperFilter newspaperFilter3 = this.filter;
                final BookPagedResult it3 = (BookPagedResult) obj;
                nn.h_2.e(bookListState3, "$booksListItem");
                nn.h_2.e(newspaperFilter3, "$filter");
                nn.h_2.e(it3, "it");
                final List plus3 = CollectionsKt.plus(bookListState3.getBooks(), it3.getBooks());
                return new BookListState.ContributorList(((BookListState.ContributorList) bookListState3).getContributor(), plus3, it3.pageToken, newspaperFilter3);
        }
    }

    public BooksListItemRebuilder(BookListState bookListState, NewspaperFilter newspaperFilter, int i) {
        this.kind = i;
        this.item = bookListState;
        this.filter = newspaperFilter;
    }
}

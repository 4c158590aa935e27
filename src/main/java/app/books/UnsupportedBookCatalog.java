/*
 * Implements BookRepository with no books behind it. Listing and search calls complete at once
 * with a new BookPagedResult, category and progress calls return empty lists, and flag checks
 * return false. Calls that act on one book or a purchase fail with an Exception whose message is
 * Not supported. Paging, clearing and invalidation do nothing, so no call changes what later calls
 * return.
 */
package app.books;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicense;

import app.books.state.BookListState;
import app.books.state.BooksByCategory;
import app.books.state.BookState;
import app.catalog3.FilterFactory;
import app.common.Resource;
import app.library.Filter2;

import java.util.List;
import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.single.SingleJust;

public final class UnsupportedBookCatalog implements BookRepository {
    /**
     * The callback is never invoked, so a caller waiting on it gets no page, not even an empty
     * one.
     */
    @Override
    public void observeBooks(int page, kotlin.jvm.functions.Function1<? super Resource<BookPagedResult>, kotlin.Unit> callback) {

    }

    @Override
    public Resource<BookPagedResult> getBooksStream() {
        // Returns the public pagedResults field. It starts as Idle and nothing here assigns it, so
        // it stays Idle unless it is set from outside.
        return pagedResults;
    }

    @Override
    public void clear() {

    }

    @Override
    public io.reactivex.Single<BookPagedResult> getBooksPage(NewspaperFilter filter, String filterId, int page) {
        // A new result on each call; the filter, filter id and page number are ignored.
        return new SingleJust<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public io.reactivex.Single<Book> refreshBook(Book book) {
        nn.h_2.e(book, "book");
        // Fails instead of returning the book unchanged, so callers meet the error path.
        // getBookAccess, purchaseBook, getLicense and getRenewLicense fail the same way.
        return io.reactivex.Single.error(new Exception("Not supported."));
    }

    @Override
    public io.reactivex.Single<BookPagedResult> searchBooks(String query, int page, String filterId) {
        nn.h_2.e(query, "query");
        return new SingleJust<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public boolean hasMorePages() {
        // Returns false regardless of what has been requested.
        return false;
    }

    @Override
    public void resetPaging() {

    }

    @Override
    public io.reactivex.Single<BooksByCategory> fetchBookCategories(int limit) {
        return new SingleJust<>(new BooksByCategory(CollectionsKt.emptyList(), null, 2));
    }

    @Override
    public io.reactivex.Single<Boolean> fetch() {
        return io.reactivex.Single.just(false);
    }

    @Override
    public void invalidate() {

    }

    @Override
    public boolean isAvailableFor(Filter2 filter2) {
        return false;
    }

    @Override
    public io.reactivex.Single<BookState> getBookAccess(Book book) {
        nn.h_2.e(book, "book");
        return io.reactivex.Single.error(new Exception("Not supported."));
    }

    @Override
    public io.reactivex.Single<kotlin.Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        nn.h_2.e(bookPurchaseProduct, "bookPurchaseProduct");
        return io.reactivex.Single.error(new Exception("Not supported."));
    }

    @Override
    public io.reactivex.Single<License> getLicense(Book book, boolean z) {
        nn.h_2.e(book, "book");
        return io.reactivex.Single.error(new Exception("Not supported."));
    }

    @Override
    public io.reactivex.Single<Boolean> isBooksAvailable() {
        return io.reactivex.Single.just(false);
    }

    @Override
    public boolean isBooksEnabled() {
        // The catalog has no books, so the book screens stay off.
        return false;
    }

    @Override
    public io.reactivex.Single<BookListState> updateProgress(BookListState bookListState, int i) {
        // The given state and number are ignored. The result is a ListBooks with no books, an
        // empty string and FilterFactory's default filter.
        return new SingleJust<>(new BookListState.ListBooks(CollectionsKt.emptyList(), "", FilterFactory.createDefault()));
    }

    @Override
    public io.reactivex.Single<BookRenewLicense> getRenewLicense(Book book) {
        nn.h_2.e(book, "book");
        return io.reactivex.Single.error(new Exception("Not supported."));
    }

    @Override
    public List<Book> getDownloadedBooks() {
        // Kotlin's emptyList is read-only, so a caller cannot add to the returned list.
        return CollectionsKt.emptyList();
    }

    public Resource<BookPagedResult> pagedResults = new Resource.Idle<>();
}

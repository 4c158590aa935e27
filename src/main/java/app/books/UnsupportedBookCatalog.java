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

/**
 * Catalog with no books. Calls that need a real book, license, access state or purchase get a "Not
 * supported." exception. Listing and paging calls get empty results instead of failing.
 */
public final class UnsupportedBookCatalog implements BookRepository {
    @Override
    public void observeBooks(int page, kotlin.jvm.functions.Function1<? super Resource<BookPagedResult>, kotlin.Unit> callback) {

    }

    @Override
    public Resource<BookPagedResult> getBooksStream() {
        // Starts as Idle, and nothing in this class changes it.
        return pagedResults;
    }

    @Override
    public void clear() {

    }

    @Override
    public am.v_2<BookPagedResult> getBooksPage(NewspaperFilter filter, String filterId, int page) {
        return new nm.n_2<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public am.v_2<Book> refreshBook(Book book) {
        nn.h_2.e(book, "book");
        return am.v_2.m(new Exception("Not supported."));
    }

    @Override
    public am.v_2<BookPagedResult> searchBooks(String query, int page, String filterId) {
        nn.h_2.e(query, "query");
        return new nm.n_2<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public boolean hasMorePages() {
        // Always false, so paging callers stop after the first page.
        return false;
    }

    @Override
    public void resetPaging() {

    }

    @Override
    public am.v_2<BooksByCategory> fetchBookCategories(int limit) {
        return new nm.n_2<>(new BooksByCategory(CollectionsKt.emptyList(), null, 2));
    }

    @Override
    public am.v_2<Boolean> fetch() {
        return am.v_2.q(false);
    }

    @Override
    public void invalidate() {

    }

    @Override
    public boolean isAvailableFor(Filter2 filter2) {
        return false;
    }

    @Override
    public am.v_2<BookState> getBookAccess(Book book) {
        nn.h_2.e(book, "book");
        return am.v_2.m(new Exception("Not supported."));
    }

    @Override
    public am.v_2<kotlin.Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        nn.h_2.e(bookPurchaseProduct, "bookPurchaseProduct");
        return am.v_2.m(new Exception("Not supported."));
    }

    @Override
    public am.v_2<License> getLicense(Book book, boolean z) {
        nn.h_2.e(book, "book");
        return am.v_2.m(new Exception("Not supported."));
    }

    @Override
    public am.v_2<Boolean> isBooksAvailable() {
        return am.v_2.q(false);
    }

    @Override
    public boolean isBooksEnabled() {
        // The catalog has no books, so the book screens stay off.
        return false;
    }

    @Override
    public am.v_2<BookListState> updateProgress(BookListState bookListState, int i) {
        // Ignores both arguments and builds a new ListBooks state with an empty string and the
        // default filter.
        return new nm.n_2<>(new BookListState.ListBooks(CollectionsKt.emptyList(), "", FilterFactory.createDefault()));
    }

    @Override
    public am.v_2<BookRenewLicense> getRenewLicense(Book book) {
        nn.h_2.e(book, "book");
        return am.v_2.m(new Exception("Not supported."));
    }

    @Override
    public List<Book> getDownloadedBooks() {
        return CollectionsKt.emptyList();
    }

    /**
     * Public and mutable, so code outside this class can replace what getBooksStream returns.
     */
    public Resource<BookPagedResult> pagedResults = new Resource.Idle<>();
}

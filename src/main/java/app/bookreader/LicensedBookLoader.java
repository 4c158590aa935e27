/*
 * Builds the Single that opens a book, choosing among BookLicenseController calls by the state of
 * the locally stored library item and its license. The item lookup runs synchronously when load is
 * called. One flag is worked out first: it is true when the item is a sample or a refresh was
 * asked for, and it is passed to whichever license or item call is chosen. Each branch chains a
 * first step into a mapper with SingleFlatMap.
 */
package app.bookreader;

import io.reactivex.Single;
import app.callbacks.BookChainMapper;
import app.callbacks.BookFlowFunction;
import app.callbacks.BookLicenseController;
import app.callbacks.BookStateMapper;
import app.library.Filter2;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import java.util.Objects;
import nm.SingleFlatMap;
import nn.h_2;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class LicensedBookLoader implements BookReaderViewModel.BookLoader {
    public final Book book;
    public final boolean refresh;
    public final BookReaderViewModel viewModel;

    public LicensedBookLoader(BookReaderViewModel bookReaderViewModel, Book book, boolean z) {
        this.viewModel = bookReaderViewModel;
        this.book = book;
        this.refresh = z;
    }

    @Override
    public Single<BookLicenseController.OpenBookDetails> load() {
        BookLicenseController bookLicenseController = this.viewModel.libraryRepository;
        Book book = this.book;
        boolean z = this.refresh;
        Objects.requireNonNull(bookLicenseController);
        h_2.e(book, "book");
        Filter2 findBookItem = bookLicenseController.findBookItem(book);
        boolean z2;
        // Example: a sample item with refresh false gives true; no item with refresh false gives
        // false.
        if (!(findBookItem != null && findBookItem.isSample) && !z) {
            z2 = false;
        } else {
            z2 = true;
        }
        License license = null;
        if (findBookItem != null) {
            license = findBookItem.license;
        }
        // With a license present there are three cases. When isOnline is false and the license has
        // expired, a new license is fetched. When isOnline is false and the content has changed,
        // the book is rebuilt through a controller callable. Every other case gets or creates the
        // item with the existing license.
        if (license != null) {
            if (!bookLicenseController.isOnline() && bookLicenseController.isLicenseExpired(license)) {
                Single books = bookLicenseController.booksRepository.getLicense(book, z2);
                BookFlowFunction bookFlowFunction = new BookFlowFunction(bookLicenseController, book, z2, 0);
                Objects.requireNonNull(books);
                return new SingleFlatMap<>(books, bookFlowFunction);
            } else if (!bookLicenseController.isOnline() && bookLicenseController.isContentChanged(findBookItem, book)) {
                com.appboy.e_2 bookCallable = new com.appboy.e_2(bookLicenseController, book);
                SingleFromCallable singleCreate = new SingleFromCallable<>(bookCallable);
                BookChainMapper bookChainMapper = new BookChainMapper(bookLicenseController, book, license, z2);
                return new SingleFlatMap<>(singleCreate, bookChainMapper);
            } else {
                Single bookItem = bookLicenseController.getOrCreateBookItem(book, license, z2);
                BookStateMapper bookStateMapper = new BookStateMapper(bookLicenseController, license, z2, 0);
                return new SingleFlatMap<>(bookItem, bookStateMapper);
            }
        } else {
            // With no item, or an item without a license, a license is fetched and handled by
            // BookFlowFunction in mode 1; the expired case uses mode 0.
            Single books2 = bookLicenseController.booksRepository.getLicense(book, z2);
            BookFlowFunction bookFlowFunction2 = new BookFlowFunction(bookLicenseController, book, z2, 1);
            Objects.requireNonNull(books2);
            return new SingleFlatMap<>(books2, bookFlowFunction2);
        }
    }
}

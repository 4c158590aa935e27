/*
 * Opens a book without looking at any stored item or license: it calls
 * BookLicenseController.openBook with a false flag and maps the result with BookMapper in mode 0.
 */
package app.bookreader;

import io.reactivex.Single;
import app.callbacks.BookLicenseController;
import app.callbacks.BookMapper;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import java.util.Objects;
import nm.SingleFlatMap;
import nn.h_2;

public final class UnlicensedBookLoader implements BookReaderViewModel.BookLoader {
    public final Book book;
    public final BookReaderViewModel viewModel;

    public UnlicensedBookLoader(BookReaderViewModel bookReaderViewModel, Book book) {
        this.viewModel = bookReaderViewModel;
        this.book = book;
    }

    @Override
    public Single<BookLicenseController.OpenBookDetails> load() {
        BookLicenseController bookLicenseController = this.viewModel.libraryRepository;
        Book book = this.book;
        Objects.requireNonNull(bookLicenseController);
        h_2.e(book, "book");
        // Unlike LicensedBookLoader, no sample or refresh flag is worked out here.
        io.reactivex.Single single = bookLicenseController.openBook(book, false);
        BookMapper bookMapper = new BookMapper(bookLicenseController, book, 0);
        return new SingleFlatMap<>(single, bookMapper);
    }
}

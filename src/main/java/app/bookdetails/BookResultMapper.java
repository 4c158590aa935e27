/*
 * Rx mapping step that does one of two things depending on kind. Kind 0 removes the held book from
 * an incoming BookPagedResult. Any other kind pairs the held book with an incoming
 * LicenseWithMessage.
 */
package app.bookdetails;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.PagedResultMetadata;

import java.util.ArrayList;

import kotlin.Pair;
import app.callbacks.BookLicenseController;
import io.reactivex.functions.Function;
import nn.Intrinsics;

public final class BookResultMapper implements Function {
    // selects which mapping apply() performs
    public final int kind;
    public final Book book;

    /**
     * Both branches store the book the same way; kind only changes which mapping apply performs.
     */
    public BookResultMapper(Book book, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.book = book;
            return;
        }
        this.book = book;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Book book = this.book;
                // The incoming value must be a BookPagedResult, or the cast throws
                // ClassCastException and the Rx chain receives an error.
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                // Every non-empty page is filtered, so the book never appears in its own list.
                // The rebuilt result keeps metadata and pageToken, so paging is unaffected.
                if (bookPagedResult.getBooks().size() > 0) {
                    // the page may contain the book itself, so leave it out
                    ArrayList filtered = new ArrayList<>();
                    for (Object item : bookPagedResult.getBooks()) {
                        // Matching is by bookId through the null-safe areEqual. A page of A, B and
                        // the held book becomes A, B; books with a null id are dropped only when
                        // the held book's id is also null.
                        if (!Intrinsics.areEqual(((Book) item).bookId, book.bookId)) {
                            filtered.add(item);
                        }
                    }
                    PagedResultMetadata metadata = bookPagedResult.metadata;
                    String pageToken = bookPagedResult.pageToken;
                    bookPagedResult = new BookPagedResult(filtered, metadata, pageToken);
                }
                return bookPagedResult;
            // Kind 1 and every other non-zero kind build the same Pair of held book and license.
            case 1:
                Book book2 = this.book;
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) obj;
                return new Pair<>(book2, licenseWithMessage);
            default:
                Book book3 = this.book;
                BookLicenseController.LicenseWithMessage licenseWithMessage2 = (BookLicenseController.LicenseWithMessage) obj;
                return new Pair<>(book3, licenseWithMessage2);
        }
    }
}

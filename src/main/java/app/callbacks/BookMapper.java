package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import app.books.state.BookState;

/**
 * This class is used for result mapping.
 */
public final class BookMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final BookLicenseController owner;
    public final Book book;

    public BookMapper(BookLicenseController owner, Book book, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.book = book;
    }

    /**
     * Kind 0 expects a LicenseWithMessage. It gets or creates the book's library item with the
     * license (flag false) and resolves the open details of that item. Every other kind expects a
     * BookState and delegates to handleRenewResult. Any other input type fails the cast.
     */
    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0: {
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) value;
                License license = licenseWithMessage.getLicense();
                io.reactivex.Single single = owner.getOrCreateBookItem(book, license, false);
                BookStateMapper handler = new BookStateMapper(owner, license, false, 1);
                return new nm.SingleFlatMap<>(single, handler);
            }
            default:
                return owner.handleRenewResult(book, (BookState) value);
        }
    }
}

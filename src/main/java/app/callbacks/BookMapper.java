package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import app.bookdetails.LicenseResultHandler;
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
     * Kind 0 expects a LicenseWithMessage. It applies the license with the flag false and pairs
     * the result with a LicenseResultHandler. Every other kind expects a BookState and delegates
     * to checkContentAvailability. Any other input type fails the cast.
     */
    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0: {
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) value;
                License license = licenseWithMessage.license;
                am.v_2 single = owner.applyLicense(book, license, false);
                LicenseResultHandler handler = new LicenseResultHandler(owner, license);
                return new nm.l_2<>(single, handler);
            }
            default:
                return owner.checkContentAvailability(book, (BookState) value);
        }
    }
}

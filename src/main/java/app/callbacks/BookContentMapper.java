package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

import app.bookdetails.BookResultMapper;

/**
 * Maps a book to its license request, or a book with its license to the license application.
 */
public final class BookContentMapper implements dm.h_2 {
    public final int kind;
    public final BookLicenseController owner;
    public final boolean flag;

    public BookContentMapper(BookLicenseController owner, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    /**
     * Kind 0 takes a Book and requests its license, then maps the result with BookResultMapper.
     * Other kinds take a pair of Book and LicenseWithMessage, apply that license with the flag and
     * then map the result with the message.
     */
    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0: {
                Book book = (Book) obj;
                return owner.requestLicense(book, flag).r(new BookResultMapper(book, 1));
            }
            default: {
                an.g_2 pair = (an.g_2) obj;
                Book book = (Book) pair.a;
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) pair.b;
                return owner.applyLicense(book, licenseWithMessage.license, flag).r(new LicenseMessageMapper(licenseWithMessage, 0));
            }
        }
    }
}

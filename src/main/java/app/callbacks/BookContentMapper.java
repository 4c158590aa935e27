package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

import app.bookdetails.BookResultMapper;

/**
 * Maps a book to its license request, or a book with its license to the license application.
 */
public final class BookContentMapper implements io.reactivex.functions.Function {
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
                kotlin.Pair pair = (kotlin.Pair) obj;
                Book book = (Book) pair.getFirst();
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) pair.getSecond();
                return owner.applyLicense(book, licenseWithMessage.license, flag).r(new LicenseMessageMapper(licenseWithMessage, 0));
            }
        }
    }
}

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
     * Kind 0 takes a Book and opens it (its license) with the flag, then pairs the book with the
     * result. Other kinds take a pair of Book and LicenseWithMessage, get or create the library item
     * with that license and the flag, and pair the item with the message.
     */
    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0: {
                Book book = (Book) obj;
                return owner.openBook(book, flag).map(new BookResultMapper(book, 1));
            }
            default: {
                kotlin.Pair pair = (kotlin.Pair) obj;
                Book book = (Book) pair.getFirst();
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) pair.getSecond();
                return owner.getOrCreateBookItem(book, licenseWithMessage.getLicense(), flag).map(new LicenseBookPairFunction(licenseWithMessage, 0));
            }
        }
    }
}

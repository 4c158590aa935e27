package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import app.books.ResultMappers;
import app.library.Filter2;

/**
 * Maps a completed step either to applying the license or to loading the book content.
 */
public final class BookChainMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final BookLicenseController owner;
    public final Book book;
    /**
     * Holds a License for kind 0 or a Filter2 for kind 1. The constructor used fixes which one it
     * is.
     */
    public final Object license;
    public final boolean flag;

    public BookChainMapper(BookLicenseController owner, Book book, License license, boolean flag) {
        this.kind = 0;
        this.owner = owner;
        this.book = book;
        this.license = license;
        this.flag = flag;
    }

    public BookChainMapper(BookLicenseController owner, Book book, boolean flag, Filter2 listener) {
        this.kind = 1;
        this.owner = owner;
        this.book = book;
        this.flag = flag;
        this.license = listener;
    }

    /**
     * The incoming value is ignored in both branches. Kind 0 applies the stored license with the
     * flag. Kind 1 loads the content with the flag, maps it through ResultMappers.CONTENT and
     * chains it to a BookFilterFunction.
     */
    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0: {
                License bookLicense = (License) license;
                am.v_2 single = owner.applyLicense(book, bookLicense, flag);
                BookLicenseHandler handler = new BookLicenseHandler(owner, bookLicense, flag, 1);
                return new nm.l_2<>(single, handler);
            }
            default: {
                Filter2 listener = (Filter2) license;
                am.v_2 single = owner.bookRepository.loadContent(book, flag).r(ResultMappers.CONTENT);
                BookFilterFunction function = new BookFilterFunction(listener, owner);
                return new nm.r_2<>(single, function);
            }
        }
    }
}

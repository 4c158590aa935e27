package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import app.library.Filter2;
import io.reactivex.internal.operators.single.SingleResumeNext;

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
     * The incoming value is ignored in both branches. Kind 0 gets or creates the library item with
     * the stored license and the flag, then resolves its open details. Kind 1 requests the content
     * license with the flag and, on failure, falls back to the item's own license.
     */
    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0: {
                License bookLicense = (License) license;
                io.reactivex.Single single = owner.getOrCreateBookItem(book, bookLicense, flag);
                BookStateMapper handler = new BookStateMapper(owner, bookLicense, flag, 1);
                return new nm.SingleFlatMap<>(single, handler);
            }
            default: {
                Filter2 listener = (Filter2) license;
                io.reactivex.Single single = owner.booksRepository.getLicense(book, flag).map(app.service.rx.ResponseMapper.licenseMapper);
                OpenBookFunction function = new OpenBookFunction(listener, owner);
                return new SingleResumeNext<>(single, function);
            }
        }
    }
}

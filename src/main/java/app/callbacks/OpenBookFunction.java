/*
 * Provides two steps of opening a library book, with the kind fixed by the order of the
 * constructor arguments. Kind 0 is an error handler: given a Throwable, it fetches a license for
 * the stored item, or passes the same error on as a failed Single when the item is null. Kind 1
 * receives kotlin.Unit, checks the book's availability, runs the result through BookFlowFunction
 * kind 2 with the flag false, and then maps it with licenseWrap.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.functions.Functions;

public final class OpenBookFunction implements io.reactivex.functions.Function {

    public final int kind;
    public final app.library.Filter2 baseServiceObj;

    /**
     * Item first, then controller, selects kind 0, and the item may be null.
     */
    public OpenBookFunction(app.library.Filter2 m, BookLicenseController callback) {
        this.kind = 0;
        this.baseServiceObj = m;
        this.helper = callback;
    }

    /**
     * Controller first, then item, selects kind 1, which reads the item's book and so needs a
     * non-null item.
     */
    public OpenBookFunction(BookLicenseController helper, app.library.Filter2 baseServiceObj) {
        this.kind = 1;
        this.helper = helper;
        this.baseServiceObj = baseServiceObj;
    }

    @Override
    public final Object apply(Object any) {
        switch (kind) {
            case 0: {
                app.library.Filter2 bookItem = baseServiceObj;
                BookLicenseController baseServiceHelper = helper;
                final Throwable th = (Throwable) any;
                nn.h_2.e(baseServiceHelper, "this$0");
                nn.h_2.e(th, "it");

                // Without a library item the original error is passed on.
                io.reactivex.Single<BookLicenseController.LicenseWithMessage> now;
                if (bookItem != null) {
                    now = baseServiceHelper.fetchLicense(bookItem);
                } else {
                    // justCallable hands back the same Throwable each time, so subscribers see the
                    // error that came in.
                    now = new SingleError<>(Functions.justCallable(th));
                }
                return now;
            }
            default: {
                BookLicenseController baseServiceHelper = helper;
                final app.library.Filter2 bookItem = baseServiceObj;
                final kotlin.Unit unit = (kotlin.Unit) any;
                nn.h_2.e(baseServiceHelper, "this$0");
                nn.h_2.e(bookItem, "$myLibraryBookItem");
                nn.h_2.e(unit, "it");
                Book book = bookItem.book;
                io.reactivex.Single p = baseServiceHelper.getBookAvailability(book);

                return new nm.SingleFlatMap<>(p,
                        new BookFlowFunction(baseServiceHelper, book, false, 2)
                ).map(app.books2.ResultMapper.licenseWrap);
            }
        }
    }

    public final BookLicenseController helper;
}

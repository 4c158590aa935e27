/*
 * An RxJava Function whose mode picks one of two roles around renewing a book license for a
 * captured book item. In mode 0 it takes a Throwable and returns controller.fetchLicense for the
 * item, whatever the error. In any other mode it takes a BookRenewLicense and picks a Single by
 * status. PURCHASE_REQUIRED chains a book-access lookup, BookMapper, an error fallback and
 * OpenBookFunction. RENEWED defers to controller.renewLicense. Every other status emits the item's
 * current license paired with the renew message, or an error when the item has no license.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicense;

import app.library.Filter2;
import app.ui.MappingFunction;

import java.util.Objects;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.functions.Functions;

public final class BookRenewMapper implements io.reactivex.functions.Function {

    public final int mode;
    public final BookLicenseController controller;
    public final Filter2 bookItem;

    @Override
    public final Object apply(Object p0) {
        switch (this.mode) {
            case 0: {
                // The error is checked but not read, so every failure type leads to the same
                // license fetch.
                Throwable throwable = (Throwable) p0;
                nn.h_2.e(controller, "this$0");
                nn.h_2.e(throwable, "it");
                return controller.fetchLicense(bookItem);
            }
            default: {
                BookRenewLicense licenseRenew = (BookRenewLicense) p0;
                nn.h_2.e(controller, "this$0");
                nn.h_2.e(bookItem, "$myLibraryBookItem");
                nn.h_2.e(licenseRenew, "licenseRenew");
                io.reactivex.Single licenseWithMessageSingle;
                // This is a switch on an enum, so a null status throws NullPointerException before
                // any branch runs.
                switch (licenseRenew.status) {
                    case PURCHASE_REQUIRED:
                        Book book = bookItem.book;
                        io.reactivex.Single bookAccessSingle = controller.booksRepository.getBookAccess(book);
                        BookMapper bookMapper = new BookMapper(controller, book, 1);
                        // A null access Single fails here, while the chain is built, instead of
                        // later when it is subscribed.
                        Objects.requireNonNull(bookAccessSingle);
                        nm.SingleFlatMap mappedBookSingle = new nm.SingleFlatMap<>(bookAccessSingle, bookMapper);
                        MappingFunction mappingFunction = new MappingFunction(bookItem);
                        // If the access lookup or BookMapper fails, the Single that
                        // MappingFunction builds from the captured item takes the place of the
                        // error.
                        SingleResumeNext bookItemSingle = new SingleResumeNext(mappedBookSingle, mappingFunction);
                        OpenBookFunction openBookFunction = new OpenBookFunction(controller, bookItem);
                        io.reactivex.Single openBookSingle = new nm.SingleFlatMap<>(bookItemSingle, openBookFunction);

                        // Only operator objects have been built at this point; the access lookup
                        // starts when a caller subscribes.
                        return openBookSingle;
                    case RENEWED:
                        return controller.renewLicense(bookItem, licenseRenew.renewMessage);
                    default:
                        License license = bookItem.license;
                        // For example, an item with a license and renewMessage "m" gives a Single
                        // emitting LicenseWithMessage(license, "m"); an item whose license is null
                        // gives null here, which the next check replaces.
                        licenseWithMessageSingle = license == null ? null : new SingleJust<>(new BookLicenseController.LicenseWithMessage(license, licenseRenew.renewMessage));
                        if (licenseWithMessageSingle == null) {
                            // justCallable supplies the same Exception instance to each
                            // subscriber.
                            licenseWithMessageSingle = new SingleError<>(Functions.justCallable(new Exception("Renew license - License can not be null.")));
                        }
                        return licenseWithMessageSingle;
                }
            }
        }
    }

    public BookRenewMapper(BookLicenseController controller, Filter2 bookItem, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.bookItem = bookItem;
    }
}

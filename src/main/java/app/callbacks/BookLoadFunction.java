/*
 * Provides the two loading steps that BookFlowFunction kind 2 chains for an unavailable book. Kind
 * 0 opens a book that has content, with false as openBook's flag, and maps the result with
 * BookResultMapper kind 2. Any other kind takes a Pair of book and LicenseWithMessage, gets or
 * creates the library item with flag false, and pairs that item with the same LicenseWithMessage.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

public final class BookLoadFunction implements io.reactivex.functions.Function {

    public final int kind;
    public final BookLicenseController helper;

    @Override
    public final Object apply(Object any) {
        switch (kind) {
            case 0: {
                BookLicenseController baseServiceHelper = helper;
                final Book book = (Book) any;
                nn.h_2.e(baseServiceHelper, "this$0");
                nn.h_2.e(book, "bookWithContent");
                return baseServiceHelper.openBook(book, false).map(new app.bookdetails.BookResultMapper(book, 2));
            }
            default: {
                BookLicenseController baseServiceHelper = helper;
                final kotlin.Pair pair = (kotlin.Pair) any;
                nn.h_2.e(baseServiceHelper, "this$0");
                nn.h_2.e(pair, "$dstr$bookWithContent$licenseWithMessage");
                // The pair's first element is the book and its second is the LicenseWithMessage.
                Book book = (Book) pair.getFirst();
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) pair.getSecond();

                nn.h_2.d(book, "bookWithContent");
                return baseServiceHelper.getOrCreateBookItem(book, licenseWithMessage.getLicense(), false)
                        .map(new LicenseBookPairFunction(licenseWithMessage, 1));
            }
        }
    }

    public BookLoadFunction(BookLicenseController serviceHelper, int i) {
        this.kind = i;
        this.helper = serviceHelper;
    }
}

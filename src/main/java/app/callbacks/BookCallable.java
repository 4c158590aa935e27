package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

import java.util.concurrent.Callable;

/**
 * Runs one action on a book through the controller. Kind 0 removes the sample, and any other kind
 * returns the book. Both return kotlin.Unit.a, not a value from the action.
 */
public final class BookCallable implements Callable {

    public final int kind;
    public final BookLicenseController helper;
    public final Book baseServiceHelper;

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                BookLicenseController baseServiceHelper = helper;
                final Book book = this.baseServiceHelper;

                nn.h_2.e(baseServiceHelper, "this$0");
                nn.h_2.e(book, "$book");
                baseServiceHelper.removeSample(book);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                BookLicenseController baseServiceHelper = helper;
                final Book book = this.baseServiceHelper;

                nn.h_2.e(baseServiceHelper, "this$0");
                nn.h_2.e(book, "$book");
                baseServiceHelper.returnBook(book);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public BookCallable(BookLicenseController serviceHelper, Book serviceObj, int i) {
        this.kind = i;
        this.helper = serviceHelper;
        this.baseServiceHelper = serviceObj;
    }
}

/*
 * Supplies the steps of the book-opening and license chains, with the step chosen by kind. Kinds 0
 * and 1 receive a License, get or create the stored book's library item with the stored flag and
 * chain a BookStateMapper. Kind 2 turns a BookAccessState into OpenBookDetails, either at once or
 * by loading, opening and itemising the book through two BookLoadFunction steps. Kind 3 fetches a
 * fresh license. The second constructor sets kind 4, which reaches the default branch and hands a
 * catalog item to TaskDispatcher.addOrRemoveNewspaper. The fields are typed Object, so each branch
 * casts them to what its constructor stored, and the kind must match the constructor used.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import io.reactivex.internal.operators.single.SingleJust;

public final class BookFlowFunction implements io.reactivex.functions.Function {

    /**
     * The first constructor takes this from its caller, so values 0 to 3 pick a book branch. The 4
     * set by the second constructor, or any other value, falls to the default branch.
     */
    public final int kind;
    /**
     * Holds a BookLicenseController for kinds 0 to 3 and a TaskDispatcher for the default branch.
     */
    public final Object baseServiceObj;
    /**
     * Holds the Book for kinds 0 to 3 and the Service for the default branch.
     */
    public final Object baseServiceHelper;
    /**
     * Flag passed to getOrCreateBookItem and BookStateMapper in kinds 0 and 1, to getLicense in
     * kind 3, and to addOrRemoveNewspaper in the default branch.
     */
    public final boolean serviceObj;

    @Override
    public final Object apply(Object any) {
        switch (kind) {
        case 0: {
            BookLicenseController controller = (BookLicenseController) baseServiceObj;
            Book book = (Book) baseServiceHelper;
            boolean flag = serviceObj;
            final License license = (License) any;
            nn.h_2.e(controller, "this$0");
            nn.h_2.e(book, "$book");
            nn.h_2.e(license, "license");
            io.reactivex.Single single = controller.getOrCreateBookItem(book, license, flag);
            // Kinds 0 and 1 differ only in the last BookStateMapper argument, 3 here and 2 in kind
            // 1. The mapper gets the same license and flag that were used for the item.
            return new nm.SingleFlatMap<>(single,
                    new BookStateMapper(controller, license, flag, 3));
        }
        case 1: {
            BookLicenseController controller = (BookLicenseController) this.baseServiceObj;
            Book book = (Book) this.baseServiceHelper;
            boolean flag = this.serviceObj;
            final License license = (License) any;
            nn.h_2.e(controller, "this$0");
            nn.h_2.e(book, "$book");
            nn.h_2.e(license, "license");
            io.reactivex.Single single = controller.getOrCreateBookItem(book, license, flag);
            return new nm.SingleFlatMap<>(single,
                    new BookStateMapper(controller, license, flag, 2));
        }
        case 2: {
            BookLicenseController controller = (BookLicenseController) this.baseServiceObj;
            Book book = (Book) this.baseServiceHelper;
            boolean flag = this.serviceObj;
            BookLicenseController.BookAccessState state = (BookLicenseController.BookAccessState) any;
            nn.h_2.e(controller, "this$0");
            nn.h_2.e(book, "$book");
            nn.h_2.e(state, "openBookDependingOnService");
            io.reactivex.Single result;
            // An available state is answered at once from the license and item it carries, with no
            // further requests.
            if (state instanceof BookLicenseController.BookAccessState.Available) {
                // The Available state already carries both the item and the license, so the
                // license is wrapped with null as its second argument.
                BookLicenseController.BookAccessState.Available licensed = (BookLicenseController.BookAccessState.Available) state;
                BookLicenseController.OpenBookDetails details = new BookLicenseController.OpenBookDetails(
                        licensed.getBookItem(), new BookLicenseController.LicenseWithMessage(licensed.getLicense(), null));
                result = new SingleJust<>(details);
            } else {
                // Any state other than Available or Unavailable throws.
                if (!(state instanceof BookLicenseController.BookAccessState.Unavailable)) {
                    throw new NoWhenBranchMatchedException();
                }
                // Loads the book content first when it is not there yet.
                io.reactivex.Single bookSource;
                if (book.content == null) {
                    bookSource = controller.booksRepository.refreshBook(book);
                } else {
                    bookSource = new SingleJust<>(book);
                }
                // The steps run in order: open the book (paired with its license), get or create
                // its library item, then wrap item and license as the open details. BookLoadFunction
                // opens without downloading content, as the flag of kind 2's only caller asks.
                BookLoadFunction requestFunction = new BookLoadFunction(controller, 0);
                // Fails with NullPointerException if refreshBook returned null, before anything is
                // chained.
                Objects.requireNonNull(bookSource);
                nm.SingleFlatMap requested = new nm.SingleFlatMap<>(bookSource, requestFunction);
                BookLoadFunction followUpFunction = new BookLoadFunction(controller, 1);
                // The follow-up step emits a Pair of library item and LicenseWithMessage, which
                // licensePairLookup maps to the final result.
                result = new nm.SingleFlatMap<>(requested, followUpFunction).map(app.books2.ResultMapper.licensePairLookup);
            }
            return result;
        }
        case 3: {
            BookLicenseController controller = (BookLicenseController) this.baseServiceObj;
            Book book = (Book) this.baseServiceHelper;
            boolean flag = this.serviceObj;
            kotlin.Unit it = (kotlin.Unit) any;
            nn.h_2.e(controller, "this$0");
            nn.h_2.e(book, "$book");
            nn.h_2.e(it, "it");
            // Kind 3 ignores its input and gets a license for the stored book with the stored flag.
            return controller.booksRepository.getLicense(book, flag)
                    .map(app.service.rx.ResponseMapper.licenseMapper);
        }
        // Reached through the second constructor's kind 4. The incoming CatalogItem, the stored
        // Service and the flag go straight to the dispatcher, and its result is returned
        // unchanged.
        default: {
            app.store.TaskDispatcher dispatcher = (app.store.TaskDispatcher) this.baseServiceObj;
            Service service = (Service) this.baseServiceHelper;
            boolean flag = this.serviceObj;
            CatalogItem it = (CatalogItem) any;
            nn.h_2.e(dispatcher, "this$0");
            nn.h_2.e(it, "it");
            return dispatcher.addOrRemoveNewspaper(service, it, flag);
        }
        }
    }

    /**
     * Book-side constructor, where the caller picks kind 0 to 3 through i.
     */
    public BookFlowFunction(BookLicenseController serviceHelper, Book b, boolean z, int i) {
        this.kind = i;
        this.baseServiceObj = serviceHelper;
        this.baseServiceHelper = b;
        this.serviceObj = z;
    }

    public BookFlowFunction(app.store.TaskDispatcher serviceHelper, Service b, boolean z) {
        this.kind = 4;
        this.baseServiceObj = serviceHelper;
        this.baseServiceHelper = b;
        this.serviceObj = z;
    }

}

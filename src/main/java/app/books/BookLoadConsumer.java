/*
 * RxJava consumer whose int kind, fixed at construction, picks one of three callbacks that write
 * results into the owning DefaultBooksRepository. Kind 0 records a failure in pagedResultState.
 * Kind 1 turns a page's total count into availabilityState. Every other kind stores the licensed
 * books and registers the missing ones in the current library.
 */
package app.books;

import app.common.Resource;
import app.di3.AppComponent2;
import app.library.Filter2;
import app.state.StateStore;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.PagedResultMetadata;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.List;

public final class BookLoadConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final DefaultBooksRepository owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DefaultBooksRepository defaultBooksRepository = this.owner;
                // Kind 0 keeps the previous resource and marks it as an error. A throwable with no
                // message gets an empty string, so the error always carries a String.
                final Throwable it = (Throwable) obj;
                nn.h_2.e(defaultBooksRepository, "this$0");
                Resource<BookPagedResult> resource = defaultBooksRepository.pagedResultState;
                String message = it.getMessage();
                if (message == null) {
                    message = "";
                }
                defaultBooksRepository.pagedResultState = Resource.error$default(resource, message, false, null, false, 12, null);
                return;
            case 1:
                DefaultBooksRepository defaultBooksRepository2 = this.owner;
                final BookPagedResult bookPagedResult = (BookPagedResult) obj;
                nn.h_2.e(defaultBooksRepository2, "this$0");
                PagedResultMetadata pagedResultMetadata = bookPagedResult.metadata;
                Integer totalCount;
                // A missing metadata object and a null totalCount both count as 0, which makes
                // availability false; a totalCount of 3 gives 3 > 0, so true.
                int intValue = pagedResultMetadata != null && (totalCount = pagedResultMetadata.totalCount) != null ? totalCount : 0;
                defaultBooksRepository2.availabilityState = new Resource.Success<>(Boolean.valueOf(intValue > 0), false, 2);
                return;
            default:
                DefaultBooksRepository defaultBooksRepository3 = this.owner;
                final List<Book> it2 = (List) obj;
                nn.h_2.e(defaultBooksRepository3, "this$0");
                // licensedBooks is replaced with the whole list before the library loop runs,
                // including books the library already holds.
                defaultBooksRepository3.licensedBooks = it2;
                nn.h_2.d(it2, "activeBooks");
                // Adds every active book that is not yet in the library
                for (Book book : it2) {
                    // The lookup is by the book's cid, and only an empty match creates an item. A
                    // book already in the library is skipped, so repeated calls never add it
                    // twice.
                    if (AppComponent2.current().getMyLibrary().findByCatalogId(book.cid).isEmpty()) {
                        final MyLibraryItem filter2 = new Filter2(book, null);
                        // The id from StateStore.insert is set on the item before it is added, so
                        // the library receives the item with its issueId already filled.
                        filter2.issueId = StateStore.insert(filter2);
                        AppComponent2.current().getMyLibrary().add(filter2);
                    }
                }
                return;
        }
    }

    public BookLoadConsumer(DefaultBooksRepository defaultBooksRepository, int i) {
        this.kind = i;
        this.owner = defaultBooksRepository;
    }
}

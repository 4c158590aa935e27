package app.books;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicense;

import io.reactivex.Single;

import kotlin.Unit;

import app.common.Resource;

import app.books.state.BookListState;
import app.books.state.BooksByCategory;
import app.books.state.BookState;

import app.library.Filter2;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Book listing, paging, purchase and license operations.
 */
public interface BookRepository {
   Single<Book> refreshBook(Book book);

   Single<BookPagedResult> getBooksPage(NewspaperFilter newspaperFilter, String continuationToken, int limit);

   Single<Unit> purchaseBook(BookPurchaseProduct product);

   void clear();

   /** The state of the featured list that observeBooks loads. */
   Resource<BookPagedResult> getBooksStream();

   Single<Boolean> isBooksAvailable();

   boolean isBooksEnabled();

   Single<BookListState> updateProgress(BookListState state, int limit);

   /** The books shown in the banner. */
   List<Book> getDownloadedBooks();

   boolean hasMorePages();

   void resetPaging();

   Single<License> getLicense(Book book, boolean useAlternateContent);

   /**
    * Reports through the callback instead of returning a Single, so results arrive as Resource
    * values.
    */
   void observeBooks(int limit, Function1<? super Resource<BookPagedResult>, Unit> callback);

   boolean isAvailableFor(Filter2 filter);

   Single<BookPagedResult> searchBooks(String query, int limit, String continuationToken);

   Single<BookRenewLicense> getRenewLicense(Book book);

   /** The catalog's books grouped by category, at most limit books a category. */
   Single<BooksByCategory> fetchBookCategories(int limit);

   /** Checks again whether the catalog has books, as after a change of service. */
   Single<Boolean> fetch();

   /** Forgets what is known of the catalog's books; the next check asks the server again. */
   void invalidate();

   /**
    * The reader's access to the book, from its effective licence; a book without an id is idle.
    */
   Single<BookState> getBookAccess(Book book);
}

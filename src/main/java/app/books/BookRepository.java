package app.books;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicense;

import am.Single;

import an.Unit;

import app.common.Resource;

import app.books.state.BookListState;
import app.books.state.BookProductDetails;
import app.books.state.BookState;

import app.filter.Filter2;

import java.util.List;

import mn.Function1;

/**
 * Book listing, paging, purchase and license operations.
 */
public interface BookRepository {
   Single<Book> refreshBook(Book book);

   Single<BookPagedResult> loadBooks(NewspaperFilter newspaperFilter, String query, int page);

   Single<Unit> purchase(BookPurchaseProduct product);

   void clear();

   Resource<BookPagedResult> getCachedResult();

   Single<Boolean> isAvailable();

   Single<BookListState> getBookListState(int id);

   List<Book> getCachedBooks();

   Single<BookProductDetails> getProductDetails(Book book);

   boolean hasMorePages();

   void refresh();

   Single<License> getLicense(Book book, boolean refresh);

   /**
    * Reports through the callback instead of returning a Single, so results arrive as Resource
    * values.
    */
   void load(int page, Function1<? super Resource<BookPagedResult>, Unit> callback);

   boolean accepts(Filter2 filter);

   Single<BookState> updateState(BookState state, int position);

   Single<BookPagedResult> search(String query, int page, String type);

   Single<BookRenewLicense> renewLicense(Book book);
}

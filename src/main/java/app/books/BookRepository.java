package app.books;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicense;

import am.v_2;

import kotlin.Unit;

import app.common.Resource;

import app.books.state.BookListState;
import app.books.state.BookProductDetails;
import app.books.state.BookState;

import app.filter.Filter2;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Book listing, paging, purchase and license operations.
 */
public interface BookRepository {
   v_2<Book> refreshBook(Book book);

   v_2<BookPagedResult> loadBooks(NewspaperFilter newspaperFilter, String query, int page);

   v_2<Unit> purchase(BookPurchaseProduct product);

   void clear();

   Resource<BookPagedResult> getCachedResult();

   v_2<Boolean> isAvailable();

   v_2<BookListState> getBookListState(int id);

   List<Book> getCachedBooks();

   v_2<BookProductDetails> getProductDetails(Book book);

   boolean hasMorePages();

   void refresh();

   v_2<License> getLicense(Book book, boolean refresh);

   /**
    * Reports through the callback instead of returning a Single, so results arrive as Resource
    * values.
    */
   void load(int page, Function1<? super Resource<BookPagedResult>, Unit> callback);

   boolean accepts(Filter2 filter);

   v_2<BookState> updateState(BookState state, int position);

   v_2<BookPagedResult> search(String query, int page, String type);

   v_2<BookRenewLicense> renewLicense(Book book);

   /**
    * The reader's access to the book, from its effective licence; a book without an id is idle.
    */
   v_2<BookState> getBookAccess(Book book);
}

/*
 * Per-book annotation contract. Bookmarks and highlights are read synchronously, while adds,
 * highlight removal and reading-position work come back as Singles. DefaultBookAnnotationStore
 * implements it over a local book table and a server request.
 */
package app.books;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.books.model.BookBookmarks;
import com.evsanor.dravino.android.publications.books.model.BookHighlights;
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;

import io.reactivex.Single;

import kotlin.Unit;

import app.book.BookReadingLocation;

import io.jalbetix.androidsdk.publication.Locator;

import java.util.List;

public interface BookAnnotationStore {
    /**
     * In DefaultBookAnnotationStore a null book gives false at once, without running any task.
     */
    Single<Boolean> addBookmark(Book book, List<Locator> list, Locator locator, String str);

    Single<Unit> addHighlight(Book book, BookSingleHighlight bookSingleHighlight);

    BookBookmarks getBookmarks(Book book);

    BookHighlights getHighlights(Book book);

    /**
     * In DefaultBookAnnotationStore this is true when either end of a two-locator range falls
     * inside a stored bookmark's range.
     */
    boolean hasBookmarkInRange(Book book, List<Locator> list);

    Single<Unit> removeHighlight(Book book, BookSingleHighlight bookSingleHighlight);

    void removeBookmark(Book book, BookSingleBookmark bookSingleBookmark);

    Single<BookReadingLocation> getReadingLocation(Book book);

    Single<Unit> saveReadingPosition(Book book, Locator locator);
}

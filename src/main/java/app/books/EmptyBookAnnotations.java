/*
 * Implements BookAnnotationStore without storing anything. Saving a position, adding a highlight
 * and removing one each complete at once with Unit, and adding a bookmark completes with false.
 * The two getters return new objects built with no arguments, and the reading location is a fresh
 * placeholder. hasBookmarkInRange returns false and removeBookmark does nothing. No method reads
 * its book or locator arguments, so callers get the same answer whatever they pass.
 */
package app.books;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.books.model.BookBookmarks;
import com.evsanor.dravino.android.publications.books.model.BookHighlights;
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;

import app.book.BookReadingLocation;

import io.jalbetix.androidsdk.publication.Locator;

import java.util.List;
import io.reactivex.internal.operators.single.SingleJust;

public final class EmptyBookAnnotations implements BookAnnotationStore {
    @Override
    public io.reactivex.Single<kotlin.Unit> saveReadingPosition(Book book, Locator locator) {
        return new SingleJust<>(kotlin.Unit.INSTANCE);
    }

    @Override
    public io.reactivex.Single<Boolean> addBookmark(Book book, List<Locator> locator, Locator currentLocator, String title) {
        return io.reactivex.Single.just(false);
    }

    @Override
    public io.reactivex.Single<kotlin.Unit> addHighlight(Book book, BookSingleHighlight highlight) {
        return new SingleJust<>(kotlin.Unit.INSTANCE);
    }

    @Override
    public BookHighlights getHighlights(Book book) {
        // Built fresh on each call, as getBookmarks is, so anything a caller adds to it is gone by
        // the next call.
        return new BookHighlights();
    }

    @Override
    public io.reactivex.Single<kotlin.Unit> removeHighlight(Book book, BookSingleHighlight highlight) {
        return new SingleJust<>(kotlin.Unit.INSTANCE);
    }

    @Override
    public io.reactivex.Single<BookReadingLocation> getReadingLocation(Book book) {
        return new SingleJust<>(new BookReadingLocation(null, null, null, null, 12));
    }

    @Override
    public BookBookmarks getBookmarks(Book book) {
        return new BookBookmarks();
    }

    @Override
    public void removeBookmark(Book book, BookSingleBookmark bookmark) {

    }

    @Override
    public boolean hasBookmarkInRange(Book book, List<Locator> locator) {
        return false;
    }
}

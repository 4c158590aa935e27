/*
 * Saves a book's bookmarks and highlights as JSON text in that book's row of the book table. The
 * Moshi adapters are created once per store from the shared MoshiAdapters instance and reused on
 * every save.
 */
package book.storage;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.books.model.BookBookmarks;
import com.evsanor.dravino.android.publications.books.model.BookHighlights;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.jalbetix.androidsdk.publication.Locator;

import app.article2.MoshiAdapters;
import app.catalog.db.BookTable;
import nn.h_2;

/**
 * Data store to persist book annotations.
 */
public final class BookAnnotationStore {
    public final BookTable database;
    public final JsonAdapter<Locator> locatorAdapter;
    public final JsonAdapter<BookBookmarks> bookmarksAdapter;
    public final JsonAdapter<BookHighlights> highlightsAdapter;

    public BookAnnotationStore(BookTable database) {
        this.database = database;
        Moshi moshi = MoshiAdapters.moshi;
        locatorAdapter = moshi.adapter(Locator.class);
        bookmarksAdapter = moshi.adapter(BookBookmarks.class);
        highlightsAdapter = moshi.adapter(BookHighlights.class);
    }

    public final void saveBookmarks(Book book, BookBookmarks bookBookmarks) {
        h_2.e(book, "book");
        // Serialises the whole BookBookmarks value and writes it into the bookmarks field of the
        // row for the book's cid.
        database.setBookField(book.cid, "bookmarks", bookmarksAdapter.toJson(bookBookmarks));
    }

    public final void saveHighlights(Book book, BookHighlights bookHighlights) {
        // Highlights go into the separate highlights field in the same way.
        database.setBookField(book.cid, "highlights", highlightsAdapter.toJson(bookHighlights));
    }

}

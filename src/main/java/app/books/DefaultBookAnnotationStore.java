/*
 * Keeps a book's bookmarks, highlights and reading location as JSON fields of the local book
 * table, keyed by the book's cid and parsed with the local store's adapters. Reads are synchronous
 * and give null when a field is absent. Changes are read-modify-write: the current list is loaded,
 * filtered or extended, and saved back whole. Reading location zips a server request with the
 * local field. Bookmark adds, highlight edits and position saves are wrapped in
 * SingleFromCallable, so they run only when subscribed.
 */
package app.books;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.publications.books.model.BookBookmarks;
import com.evsanor.dravino.android.publications.books.model.BookHighlights;
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;

import io.reactivex.Single;

import kotlin.Unit;

import app.book.BookReadingLocation;

import book.storage.BookAnnotationStore;
import book.storage.BookRepository;


import app.catalog.db.BookTable;

import app.common.NullableValue;
import app.common.CallbackDispatcher;

import re.AppPaths;

import io.reactivex.internal.functions.Functions;

import app.publication.tasks.TaskCallable;
import app.service.ReadingPositionMapper;
import app.publication.tasks.DeferredTask;

import app.ui.MappingFunction;

import logging.Logger2;

import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;

import nn.Intrinsics;

import kotlin.ranges.IntRange;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class DefaultBookAnnotationStore implements app.books.BookAnnotationStore {
    /**
     * Local store holding the book table and the JSON adapters used by every read here.
     */
    public final BookAnnotationStore store;
    /**
     * Supplies the service manager for the remote reading-position request.
     */
    public final BookRepository cache;

    public DefaultBookAnnotationStore(BookAnnotationStore localStore, BookRepository remoteStore) {
        this.store = localStore;
        this.cache = remoteStore;
    }

    @Override
    public void removeBookmark(Book book, BookSingleBookmark bookSingleBookmark) {
        if (book != null) {
            BookBookmarks bookBookmarks = getBookmarks(book);
            Iterable iterable = bookBookmarks == null ? null : bookBookmarks.bookmarks;
            if (iterable == null) {
                iterable = EmptyList.INSTANCE;
            }
            ArrayList arrayList = new ArrayList();
            for (Object next : iterable) {
                Object obj = next;
                if (!Intrinsics.areEqual((BookSingleBookmark) next, bookSingleBookmark)) {
                    arrayList.add(obj);
                }
            }
            this.store.saveBookmarks(book, new BookBookmarks(arrayList));
        }
    }

    @Override
    public boolean hasBookmarkInRange(Book book, List<Locator> list) {
        // A null list throws here, even before the book is checked.
        Intrinsics.checkNotNullParameter(list, "locations");
        if (book == null) {
            return false;
        }
        BookBookmarks bookBookmarks = getBookmarks(book);
        List list2 = bookBookmarks == null ? null : bookBookmarks.bookmarks;
        if (list2 == null) {
            list2 = EmptyList.INSTANCE;
        }
        if (!list2.isEmpty()) {
            // Only checked when bookmarks exist; with none, false is returned without a warning.
            if (list.size() == 2) {
                Locator locator = list.get(0);
                Location d = locator.getLocations();
                Integer from = d == null ? null : d.getPosition();
                Locator locator2 = list.get(1);
                Location d2 = locator2.getLocations();
                Integer to = d2 == null ? null : d2.getPosition();
                // A missing position on either end skips all bookmarks and returns false.
                if (from == null || to == null) {
                    Logger2.warn("BOOK", "Null position in location, nothing to check");
                } else {
                    for (BookSingleBookmark bookSingleBookmark : (List<BookSingleBookmark>) list2) {
                        if (bookSingleBookmark.locations.size() == 2) {
                            Locator locator3 = (Locator) CollectionsKt.getOrNull(
                                    bookSingleBookmark.locations, 0);
                            Location d3 = locator3 == null ? null : locator3.getLocations();
                            Integer bookmarkFrom = d3 == null ? null : d3.getPosition();
                            Locator locator4 = (Locator) CollectionsKt.getOrNull(
                                    bookSingleBookmark.locations, 1);
                            Location d4 = locator4 == null ? null : locator4.getLocations();
                            Integer bookmarkTo = d4 == null ? null : d4.getPosition();
                            // A bookmark with a missing position is skipped without a warning.
                            if (bookmarkFrom != null && bookmarkTo != null) {
                                // IntRange includes both ends and is empty when bookmarkFrom
                                // exceeds bookmarkTo, so a reversed bookmark never matches.
                                // Example: a 10..20 range against bookmark 15..30 gives true
                                // because 20 falls inside; a 10..40 range gives false, since
                                // neither end falls inside.
                                IntRange range = new IntRange(bookmarkFrom, bookmarkTo);
                                if (range.contains(from) || range.contains(to)) {
                                    return true;
                                }
                            }
                        } else {
                            Logger2.warn("BOOK", "We should have two locations for the bookmark - from and to");
                        }
                    }
                }
            } else {
                Logger2.warn("BOOK", "We should have two locations - from and to");
            }
        }
        return false;
    }

    @Override
    public Single<Boolean> addBookmark(Book book, List<Locator> list, Locator locator, String str) {
        Single single;
        if (book != null) {
            TaskCallable addTask = new TaskCallable(this, book, list, locator, str);
            single = new SingleFromCallable<>(addTask);
        } else {
            single = Single.just(Boolean.FALSE);
        }
        return single;
    }

    @Override
    public Single<Unit> saveReadingPosition(Book book, Locator locator) {
        // When subscribed, DeferredTask runs first, its result goes to ReadingPositionMapper, and
        // whatever that returns is mapped to Unit.
        DeferredTask saveTask = new DeferredTask(this, book, locator);
        SingleFromCallable saveSingle = new SingleFromCallable<>(saveTask);
        ReadingPositionMapper positionMapper = new ReadingPositionMapper(book, locator, this);
        return new nm.SingleFlatMap<>(saveSingle, positionMapper).map(Functions.justFunction(Unit.INSTANCE));
    }

    @Override
    public Single<Unit> addHighlight(Book book, BookSingleHighlight bookSingleHighlight) {
        HighlightTask task = new HighlightTask(book, this, bookSingleHighlight, 1);
        return new SingleFromCallable<>(task);
    }

    @Override
    public BookHighlights getHighlights(Book book) {
        try {
            BookAnnotationStore localStore = this.store;
            Objects.requireNonNull(localStore);
            BookHighlights highlights;
            if (book == null) {
                highlights = new BookHighlights();
            } else {
                BookTable bookTable = localStore.database;
                String str = book.cid;
                Objects.requireNonNull(bookTable);
                // A book whose cid is null throws here.
                Intrinsics.checkNotNullParameter(str, "cid");
                String bookField = bookTable.getBookField(str, "highlights");
                highlights = bookField != null ? localStore.highlightsAdapter.fromJson(bookField) : null;
            }
            return highlights;
        } catch (Throwable throwable) {
            // Adapter exceptions, checked ones included, propagate unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Single<Unit> removeHighlight(Book book, BookSingleHighlight bookSingleHighlight) {
        // HighlightTask kind 0 removes every highlight with the same id.
        HighlightTask task = new HighlightTask(book, this, bookSingleHighlight, 0);
        return new SingleFromCallable<>(task);
    }

    @Override
    public Single<BookReadingLocation> getReadingLocation(Book book) {
        Single single = null;
        if (book != null) {
            Number number = book.bookId;
            if (number != null) {
                int intValue = number.intValue();
                BookRepository remoteStore = this.cache;
                Objects.requireNonNull(remoteStore);
                // Used when book.cid is null, so this lookup does not throw as getBookmarks would.
                String cid = "";
                String url;
                // The path is built from v1/books/, the book id and /reading-position. Any error
                // from the request or the mapping becomes NullableValue.EMPTY, so the zip still
                // succeeds.
                io.reactivex.Single remotePosition = new ServiceRequest2((url = AppPaths.current.getPath()) == null ? "" : url,
                        remoteStore.serviceManager.getDefault(),
                        strings.Concat.of("v1/books/", intValue, "/reading-position")).execute()
                        .map(new MappingFunction(remoteStore))
                        .onErrorReturn(Functions.justFunction(NullableValue.EMPTY));
                // The local field is read now, on the caller's thread, not on subscription;
                // SingleJust only wraps the value already read.
                BookAnnotationStore localStore = this.store;
                Objects.requireNonNull(localStore);
                SingleJust localPosition;
                // Any read or parse failure gives an empty NullableValue, so local errors never fail
                // the combined result.
                try {
                    BookTable bookTable = localStore.database;
                    String bookCid = book.cid;
                    if (bookCid != null) {
                        cid = bookCid;
                    }
                    Objects.requireNonNull(bookTable);
                    Intrinsics.checkNotNullParameter(cid, "cid");
                    String bookField = bookTable.getBookField(cid, "location");
                    Logger2.debug("BOOK", "Read location " + bookField + " for " + book.cid);
                    if (bookField != null) {
                        NullableValue optional = NullableValue.ofNullable(localStore.locatorAdapter.fromJson(bookField));
                        localPosition = new SingleJust<>(optional);
                    } else {
                        NullableValue empty = NullableValue.EMPTY;
                        localPosition = new SingleJust<>(empty);
                    }
                } catch (Exception e) {
                    NullableValue empty = NullableValue.EMPTY;
                    localPosition = new SingleJust<>(empty);
                }
                // bookReadingLocationMapper receives the remote NullableValue first and the local
                // one second.
                single = Single.zip(remotePosition, localPosition, CallbackDispatcher.bookReadingLocationMapper);
            }
        }
        return single == null ? Single.error(new Exception("Get current location - Book can not be null.")) : single;
    }

    @Override
    public BookBookmarks getBookmarks(Book book) {
        try {
            BookAnnotationStore localStore = this.store;
            Objects.requireNonNull(localStore);
            BookBookmarks bookBookmarks = null;
            if (book != null) {
                BookTable bookTable = localStore.database;
                String str = book.cid;
                Objects.requireNonNull(bookTable);
                Intrinsics.checkNotNullParameter(str, "cid");
                String bookField = bookTable.getBookField(str, "bookmarks");
                if (bookField != null) {
                    bookBookmarks = localStore.bookmarksAdapter.fromJson(bookField);
                }
            }
            return bookBookmarks;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the JSON adapters without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

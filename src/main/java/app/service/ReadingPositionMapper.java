/*
 * Serves as a step of an Rx chain: given the result of the local save, which it does not read, it
 * builds a BookPosition from the locator and sends it with a PUT. The book, locator and store are
 * fixed at construction, and the store supplies the service through its cache's service manager.
 */
package app.service;

import android.os.Build;

import app.article2.MoshiAdapters;
import app.books.DefaultBookAnnotationStore;
import re.AppPaths;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.model.BookPosition;
import com.evsanor.dravino.android.core.model.BookReadingPosition;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.Unit;

/**
 * Once the reading position is saved on the device, sends it to the server as this device's
 * position of the book. A book without a numeric id is kept on the device only.
 */
public final class ReadingPositionMapper implements Function<Object, SingleSource<?>> {
    public final Book book;
    public final Locator locator;
    public final DefaultBookAnnotationStore store;

    public ReadingPositionMapper(Book book, Locator locator, DefaultBookAnnotationStore store) {
        this.book = book;
        this.locator = locator;
        this.store = store;
    }

    @Override
    public SingleSource<?> apply(Object saved) {
        // Both a missing book and a missing id end here, with Unit so the chain still completes
        // with a value.
        if (book == null || book.bookId == null) {
            return Single.just(Unit.INSTANCE);
        }
        // The locator may have no location; then its partial CFI, position and relative position
        // are each sent as null.
        Location location = locator.getLocations();
        BookPosition position = new BookPosition(String.valueOf(book.bookId), locator.getHref(), locator.getType(),
                location == null ? null : location.getPartialCfi(),
                location == null ? null : location.getPosition(),
                location == null ? null : location.getRelativePosition());
        // The body pairs the position with this device's model name.
        String body = MoshiAdapters.moshi.adapter(BookReadingPosition.class).toJson(new BookReadingPosition(position, Build.MODEL));
        String url = AppPaths.current.getPath();
        // A null current path falls back to an empty base; a bookId of 42 gives
        // "v1/books/42/reading-position".
        ServiceRequest2 request = new ServiceRequest2(url == null ? "" : url, store.cache.serviceManager.getDefault(),
                "v1/books/" + book.bookId + "/reading-position");
        request.setBody(body);
        // The request's Single is returned as it is, so the chain finishes when the server
        // answers.
        return request.put();
    }
}

/*
 * Locator callback that opens a publication in the navigator at the given locator with fixed view
 * settings. It passes a PublicationOpenedCallback built from the same reader, reading mode,
 * publication and navigator, which finishes setting up the reader once opening completes. Its
 * Function1<Locator, Unit> type matches the callbacks that GoToLocatorAction and
 * GoToStartLocatorAction invoke.
 */
package app.books.reader;

import kotlin.jvm.functions.Function1;

import io.jalbetix.androidsdk.navigator.Navigator;
import io.jalbetix.androidsdk.navigator.ReadingMode;
import io.jalbetix.androidsdk.navigator.ViewSettings;
import io.jalbetix.androidsdk.publication.Locator;
import io.jalbetix.androidsdk.publication.Publication;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class OpenPublicationAction extends Lambda<Unit> implements Function1<Locator, Unit> {
    public final Navigator navigator;

    public final Publication publication;

    public final ViewSettings viewSettings;
    public final BookReaderViewController reader;
    public final ReadingMode readingMode;

    public OpenPublicationAction(Navigator navigator, Publication publication, ViewSettings viewSettings, BookReaderViewController bookReaderViewController, ReadingMode readingMode) {
        super(1);
        this.navigator = navigator;
        this.publication = publication;
        this.viewSettings = viewSettings;
        this.reader = bookReaderViewController;
        this.readingMode = readingMode;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Locator obj) {
        // Each call builds a new completion callback, so every open gets its own setup pass.
        this.navigator.openPublication(this.publication, obj, this.viewSettings, new PublicationOpenedCallback(this.reader, this.readingMode, this.publication, this.navigator));
        return Unit.INSTANCE;
    }
}

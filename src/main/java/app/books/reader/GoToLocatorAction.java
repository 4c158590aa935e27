package app.books.reader;

import app.book.BookReadingLocation;

import functions.Function0;
import functions.Function1;

import io.jalbetix.androidsdk.publication.Locator;

import kotlin.Unit;

import runtime.Lambda;

/**
 * Deferred navigation to the remote reading location. The callback gets remoteLocator as it is
 * when invoked, not when constructed.
 */
public final class GoToLocatorAction extends Lambda implements Function0 {
    public final Function1<Locator, Unit> callback;
    public final BookReadingLocation target;

    public GoToLocatorAction(Function1<? super Locator, Unit> function1, BookReadingLocation bookReadingLocation) {
        super(0);
        this.callback = (Function1<Locator, Unit>) function1;
        this.target = bookReadingLocation;
    }

    @Override // functions.Function0
    public Object invoke() {
        Locator remoteLocator = this.target.remoteLocator;
        this.callback.invoke(remoteLocator);
        return Unit.INSTANCE;
    }
}

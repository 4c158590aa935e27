package app.books.reader;

import app.book.BookReadingLocation;

import functions.Function0;
import functions.Function1;

import io.jalbetix.androidsdk.publication.Locator;

import kotlin.Unit;

import runtime.Lambda;

/**
 * Deferred navigation to the local reading location. The callback gets localLocator as it is when
 * invoked, not when constructed.
 */
public final class GoToStartLocatorAction extends Lambda implements Function0 {

    public final Function1<Locator, Unit> callback;

    public final BookReadingLocation target;

    public GoToStartLocatorAction(Function1<? super Locator, Unit> function1, BookReadingLocation bookReadingLocation) {
        super(0);
        this.callback = (Function1<Locator, Unit>) function1;
        this.target = bookReadingLocation;
    }

    @Override // functions.Function0
    public Object invoke() {
        Locator localLocator = this.target.localLocator;
        this.callback.invoke(localLocator);
        return Unit.INSTANCE;
    }
}

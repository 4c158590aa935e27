/*
 * No-argument action that passes the local locator of a stored reading location to a locator
 * callback. GoToLocatorAction does the same with the remote locator.
 */
package app.books.reader;

import app.book.BookReadingLocation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import io.jalbetix.androidsdk.publication.Locator;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class GoToStartLocatorAction extends Lambda implements Function0 {

    public final Function1<Locator, Unit> callback;

    public final BookReadingLocation target;

    public GoToStartLocatorAction(Function1<? super Locator, Unit> function1, BookReadingLocation bookReadingLocation) {
        super(0);
        this.callback = (Function1<Locator, Unit>) function1;
        this.target = bookReadingLocation;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // The field is read when the action runs, so the callback gets the locator held by the
        // target at that moment.
        Locator localLocator = this.target.local;
        this.callback.invoke(localLocator);
        return Unit.INSTANCE;
    }
}

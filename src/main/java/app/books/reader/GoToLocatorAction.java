/*
 * No-argument action that passes the remote locator of a stored reading location to a locator
 * callback. GoToStartLocatorAction does the same with the local locator.
 */
package app.books.reader;

import app.book.BookReadingLocation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import io.jalbetix.androidsdk.publication.Locator;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class GoToLocatorAction extends Lambda implements Function0 {
    public final Function1<Locator, Unit> callback;
    public final BookReadingLocation target;

    public GoToLocatorAction(Function1<? super Locator, Unit> function1, BookReadingLocation bookReadingLocation) {
        super(0);
        this.callback = (Function1<Locator, Unit>) function1;
        this.target = bookReadingLocation;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // The field is read when the action runs, so the callback gets the locator held by the
        // target at that moment.
        Locator remoteLocator = this.target.remote;
        this.callback.invoke(remoteLocator);
        return Unit.INSTANCE;
    }
}

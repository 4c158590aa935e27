/*
 * A no-argument Kotlin function that builds a book reader intent for the details' book, passing
 * false for the second argument. It starts the intent only when the router currently has an
 * activity. With no activity attached, the intent is built and then dropped, and invoke still
 * returns Unit.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import app.di3.AppComponent2;

public final class OpenBookIntentAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final BookLicenseController.OpenBookDetails details;
    public final com.bluelinelabs.conductor.Router router;

    @Override
    public Object invoke() {

        Intent bookIntent;
        // The intent is built before the activity check, so the details' book item must be present
        // even when nothing is started.
        bookIntent = AppComponent2.current().getUserSettings().createBookReaderIntent(details.getMyLibraryBookItem().book, false);

        Activity activity = router.getActivity();
        if (activity != null) {
            activity.startActivity(bookIntent);
        }
        return kotlin.Unit.INSTANCE;

    }

    public OpenBookIntentAction(BookLicenseController.OpenBookDetails details, com.bluelinelabs.conductor.Router router) {
        super(0);
        this.details = details;
        this.router = router;
    }

}

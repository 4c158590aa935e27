/*
 * A one-argument Kotlin function that opens the captured book item in the reader, using its sample
 * flag. The OpenBookDetails argument is only cast and checked. The reader intent is started only
 * when the router has an activity at that moment.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import app.di3.AppComponent2;
import app.library.Filter2;

public final class OpenShareIntentAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final Filter2 bookItem;
    public final com.bluelinelabs.conductor.Router router;

    @Override
    public Object invoke(Object obj) {
        // A non-OpenBookDetails argument fails here with ClassCastException before any intent is
        // built.
        nn.h_2.e((BookLicenseController.OpenBookDetails) obj, "it");

        // Unlike OpenBookIntentAction, which always passes false, this passes the item's own
        // isSample flag.
        Intent bookIntent = AppComponent2.current().getUserSettings().createBookReaderIntent(bookItem.book, bookItem.isSample);
        Activity activity = router.getActivity();
        if (activity != null) {
            activity.startActivity(bookIntent);
        }
        return kotlin.Unit.INSTANCE;

    }

    public OpenShareIntentAction(Filter2 bookItem, com.bluelinelabs.conductor.Router router) {
        super(1);
        this.bookItem = bookItem;
        this.router = router;
    }
}

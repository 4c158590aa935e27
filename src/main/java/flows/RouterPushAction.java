package flows;

import android.app.Activity;
import android.content.Intent;

import com.bluelinelabs.conductor.Router;

import app.callbacks.BookLicenseController;
import app.di3.AppComponent2;
import app.library.Filter2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs once the book's "returned" message is closed (at once when there is none): a fully loaded
 * book opens in the reader from the router's activity, any other starts its download.
 */
public final class RouterPushAction implements Function0<Unit> {
    public final BookLicenseController.OpenBookDetails details;
    public final Router router;

    public RouterPushAction(BookLicenseController.OpenBookDetails details, Router router) {
        this.details = details;
        this.router = router;
    }

    @Override
    public Unit invoke() {
        Filter2 item = details.getMyLibraryBookItem();
        if (item.isFullyLoaded()) {
            Intent intent = AppComponent2.current().getUserSettings().createBookReaderIntent(item.book, false);
            Activity activity = router.getActivity();
            if (activity != null) {
                activity.startActivity(intent);
            }
        } else {
            item.actions.download(false);
        }
        return Unit.INSTANCE;
    }
}

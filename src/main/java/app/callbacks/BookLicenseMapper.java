/*
 * An RxJava Function that serves two mapping steps over one captured controller, book item,
 * license and reload flag, with mode choosing the step. Mode 0 takes a Unit signal and returns
 * controller.awaitLicenseEvent for the captured values. Any other mode takes a LicenseEvent and
 * returns controller.getOrCreateBookItem for the captured item's book. The fields are final and
 * set only by the constructor, so each instance always maps the same way.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;

import app.events.LicenseEvent;
import app.library.Filter2;

public final class BookLicenseMapper implements io.reactivex.functions.Function {

    public final int mode;
    public final BookLicenseController controller;
    public final Filter2 bookItem;
    public final License license;
    public final boolean reload;

    @Override
    public final Object apply(Object p0) {
        // Only 0 is matched explicitly, so modes 1, 2 or -5 all take the LicenseEvent branch.
        switch (this.mode) {
            case 0: {
                BookLicenseController controller = this.controller;
                Filter2 bookItem = this.bookItem;
                License license = this.license;
                boolean reload = this.reload;
                // A mode-0 instance given anything other than a Unit fails here with
                // ClassCastException.
                kotlin.Unit unit = (kotlin.Unit) p0;
                nn.h_2.e(controller, "this$0");
                nn.h_2.e(bookItem, "$myLibraryBookItem");
                nn.h_2.e(license, "$license");
                nn.h_2.e(unit, "it");
                return controller.awaitLicenseEvent(bookItem, license, reload);
            }
            default: {
                BookLicenseController controller = this.controller;
                Filter2 bookItem = this.bookItem;
                License license = this.license;
                boolean reload = this.reload;
                LicenseEvent resultEvent = (LicenseEvent) p0;
                nn.h_2.e(controller, "this$0");
                nn.h_2.e(bookItem, "$myLibraryBookItem");
                nn.h_2.e(license, "$license");
                nn.h_2.e(resultEvent, "it");
                // The incoming event is cast and checked but not otherwise read; the result
                // depends only on the captured book, license and reload flag.
                return controller.getOrCreateBookItem(bookItem.book, license, reload);
            }
        }

    }

    /**
     * Mode comes last in the parameter list, although it is the first field assigned.
     */
    public BookLicenseMapper(BookLicenseController controller, Filter2 bookItem, License license, boolean reload, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.bookItem = bookItem;
        this.license = license;
        this.reload = reload;
    }
}

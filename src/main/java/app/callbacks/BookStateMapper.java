/*
 * An RxJava Function that turns an incoming book item into the result of
 * controller.resolveOpenDetails, using a license and reload flag captured at construction. All
 * four mode branches make the same call. They differ only in their checks: modes 0 and 1 check the
 * controller and the item, while mode 2 and every other mode also check the captured license. The
 * incoming value must be a Filter2 in every mode.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;

import app.library.Filter2;

public final class BookStateMapper implements io.reactivex.functions.Function {

    public final int mode;
    public final BookLicenseController controller;
    public final License license;
    public final boolean reload;

    @Override
    public final Object apply(Object p0) {
        // Mode 2 and the default branch match case for case, as do 0 and 1, so the choice only
        // changes whether a null license is caught here or reaches resolveOpenDetails.
        switch (this.mode) {
            case 0: {
                BookLicenseController controller = this.controller;
                License license = this.license;
                boolean reload = this.reload;
                // The license and reload values come from construction; only the book item comes
                // from the stream.
                Filter2 bookItem = (Filter2) p0;
                nn.h_2.e(controller, "this$0");
                nn.h_2.e(bookItem, "it");
                return controller.resolveOpenDetails(bookItem, license, reload);
            }
            case 1: {
                BookLicenseController controller = this.controller;
                License license = this.license;
                boolean reload = this.reload;
                Filter2 bookItem2 = (Filter2) p0;
                nn.h_2.e(controller, "this$0");
                nn.h_2.e(bookItem2, "it");
                return controller.resolveOpenDetails(bookItem2, license, reload);
            }
            case 2: {
                BookLicenseController controller = this.controller;
                License license = this.license;
                boolean reload = this.reload;
                Filter2 bookItem2 = (Filter2) p0;
                nn.h_2.e(controller, "this$0");
                nn.h_2.e(license, "$license");
                nn.h_2.e(bookItem2, "it");
                return controller.resolveOpenDetails(bookItem2, license, reload);
            }
            default: {
                BookLicenseController controller = this.controller;
                License license = this.license;
                boolean reload = this.reload;
                Filter2 bookItem2 = (Filter2) p0;
                nn.h_2.e(controller, "this$0");
                nn.h_2.e(license, "$license");
                nn.h_2.e(bookItem2, "it");
                return controller.resolveOpenDetails(bookItem2, license, reload);
            }
        }

    }

    /**
     * Mode is the last argument, after the values that every branch passes on.
     */
    public BookStateMapper(BookLicenseController controller, License license, boolean reload, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.license = license;
        this.reload = reload;
    }
}

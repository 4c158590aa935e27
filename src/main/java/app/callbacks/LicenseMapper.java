/*
 * Builds license results from a License fixed at construction. Kinds 0 and 1 discard the incoming
 * LicenseWithMessage and return a new one holding the stored license, with null as its second
 * argument. Any other kind wraps an incoming library item and that license into OpenBookDetails.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;

public final class LicenseMapper implements io.reactivex.functions.Function {

    public final int kind;
    public final License license;

    @Override
    public final Object apply(Object any) {
        switch (kind) {
            case 0: {
                License license = this.license;
                BookLicenseController.LicenseWithMessage it = (BookLicenseController.LicenseWithMessage) any;
                nn.h_2.e(it, "it");
                // Whatever license the incoming value held is replaced by the stored one.
                return new BookLicenseController.LicenseWithMessage(license, null);
            }
            case 1: {
                License license = this.license;
                BookLicenseController.LicenseWithMessage it = (BookLicenseController.LicenseWithMessage) any;
                nn.h_2.e(it, "it");
                return new BookLicenseController.LicenseWithMessage(license, null);
            }
            default: {
                License license = this.license;
                app.library.Filter2 bookItem = (app.library.Filter2) any;
                nn.h_2.e(license, "$license");
                nn.h_2.e(bookItem, "bookItem");
                // The same stored license object is used for every item mapped.
                return new BookLicenseController.OpenBookDetails(bookItem, new BookLicenseController.LicenseWithMessage(license, null));
            }
        }
    }

    public LicenseMapper(License license, int i) {
        this.kind = i;
        if (i != 1) {
            this.license = license;
        } else {
            this.license = license;
        }
    }
}

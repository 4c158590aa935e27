/*
 * Pairs the library item it receives with the LicenseWithMessage fixed at construction, item first
 * and license second. Both kinds build the same Pair. BookLoadFunction uses kind 1, and
 * MappingFunction kind 0 reads this order back.
 */
package app.callbacks;

public final class LicenseBookPairFunction implements io.reactivex.functions.Function {

    public final int kind;
    public final BookLicenseController.LicenseWithMessage licenseWithMessage;

    public LicenseBookPairFunction(BookLicenseController.LicenseWithMessage licenseWithMessage, int i) {
        this.kind = i;
        this.licenseWithMessage = licenseWithMessage;
    }

    @Override
    public final Object apply(Object any) {
        BookLicenseController.LicenseWithMessage licenseWithMessage2;
        switch (kind) {
        case 0: {
            licenseWithMessage2 = licenseWithMessage;
            app.library.Filter2 bookItem = (app.library.Filter2) any;

            nn.h_2.e(licenseWithMessage2, "$licenseWithMessage");
            nn.h_2.e(bookItem, "it");
            // The stored LicenseWithMessage is reused as is for every item mapped.
            return new kotlin.Pair<>(bookItem, licenseWithMessage2);
        }
        default: {
            licenseWithMessage2 = licenseWithMessage;
            app.library.Filter2 myLibraryBookItem = (app.library.Filter2) any;
            nn.h_2.e(licenseWithMessage2, "$licenseWithMessage");
            nn.h_2.e(myLibraryBookItem, "it");
            return new kotlin.Pair<>(myLibraryBookItem, licenseWithMessage2);
        }
        }
    }

}

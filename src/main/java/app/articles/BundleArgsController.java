/*
 * A library fragment built from an argument Bundle whose back press is handed to the router's
 * handleBack.
 */
package app.articles;

import android.os.Bundle;

public final class BundleArgsController extends MyLibraryFragment {

    public BundleArgsController(Bundle args) {
        super(args);
    }

    @Override
    public void onBackPressed() {
        getRouter().handleBack();
    }
}

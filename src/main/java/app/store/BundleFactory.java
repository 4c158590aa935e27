/*
 * Builds a new Bundle holding a single String value under the given key.
 */
package app.store;

import android.os.Bundle;

public final class BundleFactory {

    public static Bundle bundleOf(String key, String value) {
        final Bundle bundle = new Bundle();

        bundle.putString(key, value);

        return bundle;
    }
}

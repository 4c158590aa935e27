/*
 * Copies map view state between Bundles, keeping Parcelable entries inside a nested "map_state"
 * Bundle, and resizes a social sign-in view on large screens. getMapStateParcelable and
 * putMapStateParcelable read and write one entry of the nested Bundle; copyMapOptions uses them to
 * move three Parcelables and copies two plain keys directly. The static instance field is shared
 * with PerfLogger, which creates it on first use.
 */
package app.perflog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;

import app.ui.UiUtils;

import java.util.Objects;

public class AppBridge {
    public static AppBridge instance;

    public AppBridge(int kind) {
    }

    /**
     * Both the outer and the nested Bundle get this class's loader before reading, so the app's
     * Parcelable classes can be unmarshalled; a missing "map_state" yields null.
     */
    public static <T extends Parcelable> T getMapStateParcelable(Bundle from, String key) {
        ClassLoader loader = AppBridge.class.getClassLoader();
        Objects.requireNonNull(loader, "null reference");
        from.setClassLoader(loader);
        Bundle mapState = from.getBundle("map_state");
        if (mapState == null) {
            return null;
        } else {
            mapState.setClassLoader(loader);
            return mapState.getParcelable(key);
        }
    }

    public static void copyMapOptions(Bundle from, Bundle to) {
        // Does nothing if either Bundle is null; each key is copied only when present in from, so
        // entries already in to under keys that from lacks keep their values.
        if (from != null && to != null) {
            Parcelable options = getMapStateParcelable(from, "MapOptions");
            if (options != null) {
                putMapStateParcelable(to, "MapOptions", options);
            }

            options = getMapStateParcelable(from, "StreetViewPanoramaOptions");
            if (options != null) {
                putMapStateParcelable(to, "StreetViewPanoramaOptions", options);
            }

            Parcelable camera = getMapStateParcelable(from, "camera");
            if (camera != null) {
                putMapStateParcelable(to, "camera", camera);
            }

            if (from.containsKey("position")) {
                to.putString("position", from.getString("position"));
            }

            if (from.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
                to.putBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT",
                        from.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false));
            }
        }
    }

    public static void putMapStateParcelable(Bundle to, String key, Parcelable value) {
        ClassLoader loader = AppBridge.class.getClassLoader();
        Objects.requireNonNull(loader, "null reference");
        to.setClassLoader(loader);
        Bundle mapState = to.getBundle("map_state");
        // An existing nested Bundle is reused so earlier entries survive: copying MapOptions and
        // then camera leaves both in the target's "map_state". Putting the Bundle back is needed
        // when a new one was created.
        if (mapState == null) {
            mapState = new Bundle();
        }

        mapState.setClassLoader(loader);
        mapState.putParcelable(key, value);
        to.putBundle("map_state", mapState);
    }

    public void adjustSocialSignInHeight(View v) {
        // Only large screens change; the view must already have layout params, and requestLayout
        // makes the new height take effect.
        if (UiUtils.isLargeScreen()) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = v.getContext().getResources().getDimensionPixelOffset(R.dimen.social_sign_in_web_view_roehampton_height);
            v.requestLayout();
        }
    }
}

package app.toolkit.android.ui.util;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import app.ui.UiUtils;

/**
 * Screen helpers of the thumbnail views; each call hands on to UiUtils. density is the display's
 * density, read once (UiUtils' value when the app has set it, else the system's).
 */
public final class DeviceUtils {

    public static float density = UiUtils.density > 0 ? UiUtils.density : Resources.getSystem().getDisplayMetrics().density;

    private DeviceUtils() {
    }

    public static int dp(int dps) {
        return UiUtils.dpToPx(dps);
    }

    /** The main thread's handler, once initMainHandler has run. */
    public static Handler mainHandler;

    public static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static boolean isTablet() {
        return UiUtils.isTablet();
    }
}

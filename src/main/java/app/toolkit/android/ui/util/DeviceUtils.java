package app.toolkit.android.ui.util;

import android.content.res.Resources;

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

    public static boolean isTablet() {
        return UiUtils.isTablet();
    }
}

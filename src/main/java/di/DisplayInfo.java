package di;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen the app shows on, measured once by the first activity: its size in pixels and dp and
 * its density. Given metrics are taken as they are; null measures the context's display.
 */
public final class DisplayInfo {
    @SuppressLint({"StaticFieldLeak"})
    public static DisplayInfo instance;

    public final int widthPixels;
    public final int heightPixels;
    public final float density;
    public final int densityDpi;
    public final int widthDp;
    public final int heightDp;

    public DisplayInfo(Context context, DisplayMetrics metrics) {
        DisplayMetrics dm = metrics != null ? metrics : context.getResources().getDisplayMetrics();
        this.widthPixels = dm.widthPixels;
        this.heightPixels = dm.heightPixels;
        this.density = dm.density;
        this.densityDpi = dm.densityDpi;
        this.widthDp = dm.density > 0 ? (int) (dm.widthPixels / dm.density) : dm.widthPixels;
        this.heightDp = dm.density > 0 ? (int) (dm.heightPixels / dm.density) : dm.heightPixels;
    }
}

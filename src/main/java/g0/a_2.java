package g0;

import androidx.core.graphics.ColorUtils;

/** AndroidX's androidx.core.graphics.ColorUtils under the name a renaming tool gave it: the functions the code calls, handed on. */
public final class a_2 {

    private a_2() {
    }

    /** blendARGB(color1, color2, ratio) */
    public static int a(int color1, int color2, float ratio) {
        return ColorUtils.blendARGB(color1, color2, ratio);
    }

    /** compositeColors(foreground, background) */
    public static int b(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }

    /** setAlphaComponent(color, alpha) */
    public static int d(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}

package app.reader.mobile.shared.core.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Insets of a frame drawable such as a shadow.
 */
public final class InsetUtils {

    private InsetUtils() {
    }

    /**
     * The room the drawable keeps around its content on each side (its padding), as a new rect.
     */
    public static Rect getInsets(Drawable drawable) {
        Rect insets = new Rect();
        drawable.getPadding(insets);
        return insets;
    }
}

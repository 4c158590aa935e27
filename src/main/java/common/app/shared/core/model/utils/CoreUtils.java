package common.app.shared.core.model.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

/**
 * Small helpers of the store's views.
 */
public final class CoreUtils {

    private CoreUtils() {
    }

    /** The drawable's own padding (a shadow's insets); empty for none. */
    public static Rect getPadding(Drawable drawable) {
        Rect padding = new Rect();
        if (drawable != null) {
            drawable.getPadding(padding);
        }
        return padding;
    }

    /** The source as a Completable, so operators can be chained on it. */
    public static Completable wrap(CompletableSource source) {
        return source instanceof Completable ? (Completable) source : Completable.wrap(source);
    }
}

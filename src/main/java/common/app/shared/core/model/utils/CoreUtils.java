package common.app.shared.core.model.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.reader.mobile.shared.core.util.InsetUtils;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;

/**
 * Small helpers of the store's views.
 */
public final class CoreUtils {

    private CoreUtils() {
    }

    /** The drawable's own padding (a shadow's insets). */
    public static Rect getPadding(Drawable drawable) {
        return InsetUtils.getInsets(drawable);
    }

    /** The source as a Completable, so operators can be chained on it. */
    public static Completable wrap(CompletableSource source) {
        return Completable.wrap(source);
    }
}

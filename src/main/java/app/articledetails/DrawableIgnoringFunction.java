/*
 * A shared two-argument function that casts both arguments to Integer and returns null; any
 * argument that is neither an Integer nor null throws ClassCastException.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

public final class DrawableIgnoringFunction implements kotlin.jvm.functions.Function2 {
    /**
     * The function keeps no state, so this single instance can be shared.
     */
    public static final DrawableIgnoringFunction instance = new DrawableIgnoringFunction();

    @Override
    public final Object invoke(Object first, Object second) {
        Integer integer = (Integer) first;
        Integer integer2 = (Integer) second;
        ColorDrawable drawable = ArticleDetailsView.SCRIM_DRAWABLE;
        return null;
    }
}

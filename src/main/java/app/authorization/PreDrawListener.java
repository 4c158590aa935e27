/*
 * Calls the given function before every draw of the view tree and returns true so the draw
 * continues. Returning false would cancel that frame.
 */
package app.authorization;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Function0 callback;

    public PreDrawListener(final Function0 onPreDraw) {
        callback = onPreDraw;
    }

    @Override
    public final boolean onPreDraw() {
        final Function0 adjustGradientBackground = callback;
        Intrinsics.checkNotNullParameter(adjustGradientBackground, "$adjustGradientBackground");
        adjustGradientBackground.invoke();
        return true;
    }
}

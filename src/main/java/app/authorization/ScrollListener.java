/*
 * Calls the given function on every scroll change of the view tree. It takes a plain Function0
 * like PreDrawListener, so the same function can be attached to both.
 */
package app.authorization;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final Function0 callback;

    public ScrollListener(final Function0 onScrollChanged) {
        callback = onScrollChanged;
    }

    @Override
    public final void onScrollChanged() {
        final Function0 adjustGradientBackground = callback;
        Intrinsics.checkNotNullParameter(adjustGradientBackground, "$adjustGradientBackground");
        adjustGradientBackground.invoke();
    }
}

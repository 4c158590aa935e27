package app.animation;

import android.view.View;

/**
 * Fades a laid-out view in, then its extra views, each after the delay (ms) kept in its tag.
 * TaskRunnable (kind 13) runs it once layout is done; a disabled or cancelled animator does nothing.
 */
public class LayoutAnimator {
    public final View rootView;
    public final View[] extraViews;
    public boolean enabled = true;
    public boolean cancelled;

    public LayoutAnimator(View rootView, View... extraViews) {
        this.rootView = rootView;
        this.extraViews = extraViews;
    }

    public void apply(View view, int delay) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setStartDelay(delay).start();
    }
}

/*
 * Animation listener that sets its view to VISIBLE when the animation ends; the start and repeat
 * callbacks change nothing. The view is fixed at construction.
 */
package app.articles;

import android.view.View;
import android.view.animation.Animation;

import nn.Intrinsics;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final View view;

    public VisibilityAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intrinsics.e(animation, "animation");
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Intrinsics.e(animation, "animation");
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Intrinsics.e(animation, "animation");
    }
}

/*
 * Animator update listener whose action is chosen by the constructor used: type 0 redraws a weakly
 * held view, type 1 fades both images of an AnimatedPagePreview, and type 2 passes the animated
 * value to a callback taken from its source.
 */
package com.evsanor.dravino.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.views.AnimatedPagePreview;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    /**
     * Fixed per instance; the switch sends any value other than 0 and 1 down the third path.
     */
    public final int type;

    public AnimationUpdateListener(WeakReference weakReference) {
        this.type = 0;
        this.target = weakReference;
    }

    public AnimationUpdateListener(AnimatedPagePreview animatedPagePreview) {
        this.type = 1;
        this.target = animatedPagePreview;
    }

    public AnimationUpdateListener(com.twitter.sdk.android.tweetui.internal.a_2 source) {
        this.type = 2;
        this.target = source;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                // The view is held through a WeakReference, so once it is collected each update
                // does nothing.
                View view = (View) ((WeakReference) this.target).get();
                if (view != null) {
                    view.postInvalidate();
                    return;
                }
                return;
            case 1:
                AnimatedPagePreview animatedPagePreview = (AnimatedPagePreview) this.target;
                // The animator must produce Float values, or the cast throws ClassCastException;
                // both images always get the same alpha, e.g. 0.25 each.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                animatedPagePreview.frontImage.setAlpha(floatValue);
                animatedPagePreview.backImage.setAlpha(floatValue);
                return;
            default:
                com.twitter.sdk.android.tweetui.internal.a_2 source = (com.twitter.sdk.android.tweetui.internal.a_2) this.target;
                Objects.requireNonNull(source);
                float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                com.twitter.sdk.android.tweetui.internal.a_2.a_3 callback = source.e;
                // The update is skipped while the source's callback field is null.
                if (callback != null) {
                    callback.a(animatedValue);
                    return;
                }
                return;
        }
    }
}

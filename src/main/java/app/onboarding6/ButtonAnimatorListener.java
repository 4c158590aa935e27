/*
 * Ends each PressScaleAnimator run and clears its animatorSet so the next run can start. On end it
 * calls animatePress again to play any press change that happened meanwhile; on cancel it marks
 * the view unpressed and resets both scales to 1.
 */
package app.onboarding6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ButtonAnimatorListener extends AnimatorListenerAdapter {
    public final PressScaleAnimator scaler;

    public ButtonAnimatorListener(final PressScaleAnimator scaler) {
        super();
        this.scaler = scaler;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        super.onAnimationCancel(animator);
        final PressScaleAnimator scaler = this.scaler;
        scaler.animatorSet = null;
        scaler.pressed = false;
        scaler.view.setScaleX(1.0f);
        this.scaler.view.setScaleY(1.0f);
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        final PressScaleAnimator scaler = this.scaler;
        // Must be cleared first, since animatePress returns early while a set exists.
        scaler.animatorSet = null;
        scaler.animatePress();
    }
}

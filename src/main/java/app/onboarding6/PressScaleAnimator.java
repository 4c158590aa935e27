/*
 * animatePress compares the view's pressed drawable state with the last state it animated and,
 * when they differ and no animation runs, scales the view about its center to pressedScale or back
 * to 1 over 200 ms. animatorSet and pressed are shared with ButtonAnimatorListener, which clears
 * the set when it ends and calls animatePress again, so a press change during an animation plays
 * afterwards; a cancel snaps back to unpressed full scale.
 */
package app.onboarding6;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Scales a {@link View} up or down on press/release.
 * */
public final class PressScaleAnimator {

    public final View view;
    public final float pressedScale;

    /**
     * Non-null while an animation runs, which keeps sets from overlapping.
     */
    public AnimatorSet animatorSet;
    /**
     * Pressed state of the last animation started.
     */
    public boolean pressed;

    public PressScaleAnimator(final View view, final float pressedScale) {
        nn.h_2.e(view, "view");
        this.view = view;
        this.pressedScale = pressedScale;
    }

    public final void animatePress() {
        int[] drawableState = this.view.getDrawableState();
        nn.h_2.d(drawableState, "view.drawableState");
        int length = drawableState.length;
        int i = 0;
        boolean isPressed = false;
        while (i < length) {
            int state = drawableState[i];
            i++;
            if (state == android.R.attr.state_pressed) {
                isPressed = true;
            }
        }

        if(this.pressed == isPressed) {
            return;
        }

        // A change during a running animation is picked up when ButtonAnimatorListener re-runs
        // this at its end.
        if(this.animatorSet != null) {
            return;
        }

        // Pivots follow the measured size so scaling stays centered after a resize.
        float centerX = ((float)this.view.getMeasuredWidth()) / 2f;
        if(!(this.view.getPivotX() == centerX)) {
            this.view.setPivotX(centerX);
        }

        float centerY = ((float)this.view.getMeasuredHeight()) / 2f;
        if(!(this.view.getPivotY() == centerY)) {
            this.view.setPivotY(centerY);
        }

        this.pressed = isPressed;
        // Both axes start from scaleX, so a run begins where the last one stopped.
        float startScale = this.view.getScaleX();
        float targetScale;
        if(isPressed) {
            targetScale = this.pressedScale;
        }
        else {
            targetScale = 1f;
        }

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        // Decelerate into the press, overshoot with tension 3 on release.
        set.setInterpolator(isPressed ? new DecelerateInterpolator() : new OvershootInterpolator(3f));
        set.play(ObjectAnimator.ofFloat(this.view, View.SCALE_X, new float[]{startScale, targetScale})).with(ObjectAnimator.ofFloat(this.view, View.SCALE_Y, new float[]{startScale, targetScale}));
        set.setDuration(200);
        this.animatorSet = set;
        set.addListener(new ButtonAnimatorListener(this));
        AnimatorSet current = this.animatorSet;
        if(current != null) {
            current.start();
        }
    }

}

/*
 * Applies each animation frame's value to the text view as its color, so the animator must produce
 * Integer color values or the cast fails. The billing view argument is not kept.
 */
package ui.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.evsanor.dravino.android.accounts.payment.view.BillingInfoView;

public class TextColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;

    public TextColorAnimator(BillingInfoView billingInfoView, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        textView.setTextColor((int) animator.getAnimatedValue());
    }
}

/*
 * Slides screens vertically for Conductor changes. On push, the incoming view moves down from one
 * view-height above into place. On pop, the outgoing view moves up by its own height.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

import java.util.ArrayList;

public final class SlideTransition extends AnimatorChangeHandler {
    public SlideTransition() {

    }

    @Override
    protected Animator getAnimator(ViewGroup container, View from, View to, boolean isPush, boolean toAddedToContainer) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList<>();
        if (isPush && to != null) {
            // Starting at minus the height puts the view fully above its final place; an 800-pixel
            // view starts at -800. getHeight() is 0 before layout, so a view that has not been
            // measured yet would not move.
            list.add(ObjectAnimator.ofFloat(to, View.TRANSLATION_Y,  -1f * to.getHeight(), 0f));
        } else if (!isPush && from != null) {
            // With a single value, the animator starts from the view's current translation, so a
            // pop mid-slide continues from where the view is.
            list.add(ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, - 1f * from.getHeight()));
        }
        animatorSet.playTogether(list);
        return animatorSet;
    }

    public SlideTransition(long l, boolean b) {
        super(l, b);
    }

    /**
     * The outgoing view is put back in place after the change.
     */
    @Override
    protected void resetFromView(View from) {
        from.setTranslationY(0f);
    }

    /**
     * Returns a new SlideTransition carrying this instance's duration and remove-on-push flag.
     */
    @Override
    public ControllerChangeHandler copy() {
        return new SlideTransition(getAnimationDuration(), removesFromViewOnPush());
    }
}

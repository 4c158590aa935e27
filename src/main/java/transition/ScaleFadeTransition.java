/*
 * Animates a Conductor screen change by scaling and fading. On push, the incoming view fades in
 * while its root_view grows from 0.95 to full size. On pop, the outgoing view fades out while its
 * root_view shrinks to 0.95. The animations of either direction run together in one AnimatorSet.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evsanor.dravino.android.china.R;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

import java.util.ArrayList;

public final class ScaleFadeTransition extends AnimatorChangeHandler {
    public final float scaleFrom;

    public ScaleFadeTransition() {
        scaleFrom = 0.95f;
    }

    public ScaleFadeTransition(boolean b) {
        super(-1L, b);
        scaleFrom = 0.95f;
    }

    @Override
    protected void resetFromView(View from) {
        // Intentionally empty.
    }

    @Override
    protected Animator getAnimator(ViewGroup container, View from, View to, boolean isPush, boolean toAddedToContainer) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList<>();
        // If the view has no root_view, only the fade runs. If the view for the current direction
        // is null, the set is empty.
        if (isPush && to != null) {
            View root = to.findViewById(R.id.root_view);
            if (root != null) {
                float scaleTo = 1f;
                ObjectAnimator scaleXPush = ObjectAnimator.ofFloat(root, View.SCALE_X, scaleFrom, scaleTo);
                scaleXPush.setInterpolator(new AccelerateDecelerateInterpolator());
                list.add(scaleXPush);
                ObjectAnimator scaleYPush = ObjectAnimator.ofFloat(root, View.SCALE_Y, 0.95f, scaleTo);
                scaleYPush.setInterpolator(new AccelerateDecelerateInterpolator());
                list.add(scaleYPush);
            }
            // The fade covers the whole incoming view, while the scaling touches only root_view
            // inside it.
            list.add(ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f));
        } else if (!isPush && from != null) {
            View root = from.findViewById(R.id.root_view);
            if (root != null) {
                float scaleTo = 1f;
                // Pop reverses the push, scaling from 1 to scaleFrom, with no interpolator set on
                // the scale animators.
                list.add(ObjectAnimator.ofFloat(root, View.SCALE_X, scaleTo, scaleFrom));
                list.add(ObjectAnimator.ofFloat(root, View.SCALE_Y, scaleTo, scaleFrom));
            }
            list.add(ObjectAnimator.ofFloat(from, View.ALPHA, 1f, 0f));
        }
        animatorSet.playTogether(list);
        return animatorSet;
    }
}

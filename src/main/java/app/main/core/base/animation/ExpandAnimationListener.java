package app.main.core.base.animation;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.evsanor.dravino.android.view.VideoView;

/**
 * Grows an inline player to the whole screen as the animator runs: from the inline size and
 * margins kept in the player's savedLayoutParams to screenSize at margin 0.
 */
public class ExpandAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final VideoView owner;
    private final ValueAnimator animator;
    private final FrameLayout.LayoutParams params;
    private final Point screenSize;

    public ExpandAnimationListener(VideoView owner, ValueAnimator animator, FrameLayout.LayoutParams params, Point screenSize) {
        this.owner = owner;
        this.animator = animator;
        this.params = params;
        this.screenSize = screenSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = progress();
        FrameLayout.LayoutParams from = owner.savedLayoutParams;
        params.leftMargin = (int) (from.leftMargin * (1 - f));
        params.topMargin = (int) (from.topMargin * (1 - f));
        params.width = (int) (from.width + (screenSize.x - from.width) * f);
        params.height = (int) (from.height + (screenSize.y - from.height) * f);
        owner.setLayoutParams(params);
    }

    /** How far the player is from its inline place to the whole screen: 0 inline, 1 full screen. */
    protected float progress() {
        return animator.getAnimatedFraction();
    }
}

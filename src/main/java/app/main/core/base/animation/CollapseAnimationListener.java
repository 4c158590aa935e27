package app.main.core.base.animation;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.evsanor.dravino.android.view.VideoView;

/**
 * Shrinks a full-screen player back as the animator runs: from screenSize at margin 0 to the
 * inline size and margins kept in the player's savedLayoutParams.
 */
public class CollapseAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final VideoView owner;
    private final ValueAnimator animator;
    private final FrameLayout.LayoutParams params;
    private final Point screenSize;

    public CollapseAnimationListener(VideoView owner, ValueAnimator animator, FrameLayout.LayoutParams params, Point screenSize) {
        this.owner = owner;
        this.animator = animator;
        this.params = params;
        this.screenSize = screenSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = animator.getAnimatedFraction();
        FrameLayout.LayoutParams to = owner.savedLayoutParams;
        params.leftMargin = (int) (to.leftMargin * f);
        params.topMargin = (int) (to.topMargin * f);
        params.width = (int) (screenSize.x + (to.width - screenSize.x) * f);
        params.height = (int) (screenSize.y + (to.height - screenSize.y) * f);
        owner.setLayoutParams(params);
    }
}

package app.main.core.base.animation;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.evsanor.dravino.android.view.VideoView;

/**
 * Shrinks a full-screen player back as the animator runs: the expansion run backwards, from
 * screenSize at margin 0 to the inline size and margins kept in the player's savedLayoutParams.
 */
public class CollapseAnimationListener extends ExpandAnimationListener {

    public CollapseAnimationListener(VideoView owner, ValueAnimator animator, FrameLayout.LayoutParams params, Point screenSize) {
        super(owner, animator, params, screenSize);
    }

    @Override
    protected float progress() {
        return 1 - super.progress();
    }
}

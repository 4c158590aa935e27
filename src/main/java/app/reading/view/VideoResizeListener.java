/*
 * Animates a video between full screen and its saved layout. Each frame scales the saved margins
 * and blends the size between the screen size and the saved size, then reapplies the same layout
 * params object.
 */
package app.reading.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.dravino.android.view.VideoView;

/**
 * Animates the video layout between the screen size and its original layout params.
 */
public class VideoResizeListener implements ValueAnimator.AnimatorUpdateListener {

    public final Point screenSize;
    public final ViewGroup.MarginLayoutParams params;
    public final ValueAnimator animator;
    public final VideoView video;

    public VideoResizeListener(VideoView video, ValueAnimator animator, ViewGroup.MarginLayoutParams params, Point screenSize) {
        this.video = video;
        this.animator = animator;
        this.params = params;
        this.screenSize = screenSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Reads the value from the stored animator rather than the callback argument; it must be a
        // Float or the cast throws.
        float p = (Float) animator.getAnimatedValue();
        // At 0 the margins are zero, and at 1 they equal the saved margins.
        params.leftMargin = (int) (video.savedLayoutParams.leftMargin * p);
        params.topMargin = (int) (video.savedLayoutParams.topMargin * p);
        // At 0 the width is the screen width, and at 1 it is the saved width; with a 1080 px
        // screen, a 540 px saved width and a value of 0.5 it is 1080 - 270 = 810.
        params.width = screenSize.x - (int) ((screenSize.x - video.savedLayoutParams.width) * p);
        params.height = screenSize.y - (int) ((screenSize.y - video.savedLayoutParams.height) * p);
        // Reapplying the params makes the view lay out again with this frame's size.
        video.setLayoutParams(params);
    }
}

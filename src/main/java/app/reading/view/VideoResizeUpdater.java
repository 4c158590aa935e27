package app.reading.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.dravino.android.view.VideoView;

/**
 * Moves the video from startParams toward zero margins and size mp as the animated value goes from
 * 0 to 1. Example: startParams leftMargin 100 at value 0.25 gives 100 - 25 = 75. Width 400 toward
 * mp.x 1000 at 0.5 gives 700.
 */
public class VideoResizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final VideoView videoView;
    public final ValueAnimator animator;
    public final ViewGroup.MarginLayoutParams params;
    public final Point mp;

    public VideoResizeUpdater(VideoView videoView, ValueAnimator animator,
                       ViewGroup.MarginLayoutParams params, Point mp) {

        this.videoView = videoView;
        this.animator = animator;
        this.params = params;
        this.mp = mp;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Reads the stored animator rather than the argument. The cast only holds for an animator
        // producing Float values.
        float value = (float) this.animator.getAnimatedValue();
        params.leftMargin = videoView.startParams.leftMargin - (int) (videoView.startParams.leftMargin * value);
        params.topMargin = videoView.startParams.topMargin - (int) (videoView.startParams.topMargin * value);
        params.width = videoView.startParams.width + (int) ((mp.x - videoView.startParams.width) * value);
        params.height = videoView.startParams.height + (int) ((mp.y - videoView.startParams.height) * value);
        this.videoView.setLayoutParams(params);

    }
}

package app.reading.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.ViewGroup;

import com.evsanor.dravino.android.view.VideoView;

/**
 * Moves the video from savedLayoutParams toward zero margins and size mp as the animated value goes from
 * 0 to 1. Example: a saved leftMargin 100 at value 0.25 gives 100 - 25 = 75. Width 400 toward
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
        params.leftMargin = videoView.savedLayoutParams.leftMargin - (int) (videoView.savedLayoutParams.leftMargin * value);
        params.topMargin = videoView.savedLayoutParams.topMargin - (int) (videoView.savedLayoutParams.topMargin * value);
        params.width = videoView.savedLayoutParams.width + (int) ((mp.x - videoView.savedLayoutParams.width) * value);
        params.height = videoView.savedLayoutParams.height + (int) ((mp.y - videoView.savedLayoutParams.height) * value);
        this.videoView.setLayoutParams(params);

    }
}

package app.reading.view;

import android.media.MediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.analytics2.CompositeTracker;
import app.article.model.Block;
import app.ui.MediaTrackingInfo;
import com.evsanor.dravino.android.view.PreparedListener;
import com.evsanor.dravino.android.view.VideoView;

/**
 * Reports playback completion of a {@link VideoView}.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final PreparedListener helper;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoView videoView = helper.owner;
        CompositeTracker tracker = videoView.analytics;
        Block.MediaType kind = videoView.audioMode ? Block.MediaType.audio : Block.MediaType.video;
        MediaTrackingInfo videoData = videoView.trackingInfo;
        // Reports "complete" as audio or video, depending on audioMode. trackingInfo must be set,
        // because issue date, slug and page number come from it.
        tracker.validatePageView(
                kind,
                "complete",
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(videoData.issueDate),
                videoData.issueSlug,
                videoData.pageNumber);
    }

    public VideoCompletionListener(PreparedListener videoView) {
        this.helper = videoView;
    }
}

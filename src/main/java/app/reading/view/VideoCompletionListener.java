package app.reading.view;

import android.media.MediaPlayer;

import app.analytics2.CompositeTracker;
import app.article.model.Block;
import app.ui.RichMediaVideoData;
import com.evsanor.dravino.android.view.VideoView;

/**
 * Reports playback completion of a {@link VideoView}.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoView.PlaybackHelper helper;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoView videoView = helper.videoView;
        CompositeTracker tracker = videoView.tracker;
        Block.MediaKind kind = videoView.isAudio ? Block.MediaKind.audio : Block.MediaKind.video;
        RichMediaVideoData videoData = videoView.videoData;
        // Reports "complete" as audio or video, depending on isAudio. videoData must be set,
        // because issue date, slug and page number come from it.
        tracker.validatePageView(
                kind,
                "complete",
                videoData.issueDate,
                videoData.issueSlug,
                videoData.pageNumber);
    }

    public VideoCompletionListener(VideoView.PlaybackHelper videoView) {
        this.helper = videoView;
    }
}

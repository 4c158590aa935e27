/*
 * Player view that wraps a platform VideoView inflated from a layout, together with a control
 * panel of progress text, seek bar, play, floating play and full-screen buttons. startPlayback
 * sets the path, starts playback and attaches a PreparedListener. Once the media is ready, that
 * listener wires the other listeners, which work through this view's public fields. Audio mode
 * keeps the panel visible and hides the full-screen button and, inline, the video surface.
 * Playback events reach the analytics tracker only when the tracking info is complete.
 */
package com.evsanor.dravino.android.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.analytics2.CompositeTracker;
import app.article.model.Block;
import app.di3.AppComponent2;
import app.main.core.base.features.media.MediaViewer;
import app.ui.MediaTrackingInfo;
import app.ui.UiUtils;

@SuppressLint("ViewConstructor")
public class VideoView extends BaseVideoView {
    /**
     * The tracker is taken from the current app component when the view is constructed.
     */
    public CompositeTracker analytics = AppComponent2.current().analyticsTracker;
    /** Where the block plays from, for the media events; null when not known. */
    public MediaTrackingInfo trackingInfo;
    public TextView progressText;
    public SeekBar progressBar;
    public ImageView playButton;
    public ImageView fullScreenButton;
    public ImageView floatPlayButton;
    public LinearLayout controlPanel;
    public android.widget.VideoView videoView;
    public View loadingIndicator;
    /**
     * Stays null until the first expand, when FullScreenClickListener fills it with the inline
     * geometry.
     */
    public FrameLayout.LayoutParams savedLayoutParams = null;
    public boolean audioMode;
    /**
     * Formats the position as minutes and zero-padded seconds. For example, 125000 ms gives 125 s
     * and "2:05". Minutes are not capped at 60, so 3725000 ms gives "62:05".
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int currentPosition = videoView.getCurrentPosition();
            progressText.setText(String.format("%s",
                    String.format("%d:%02d",
                            currentPosition / 1000 / 60,
                            currentPosition / 1000 % 60)));
            progressBar.setProgress(videoView.getCurrentPosition());
            // Reposting itself every second keeps the text and seek bar current; the loop is
            // started by PreparedListener.onPrepared.
            progressBar.postDelayed(VideoView.this.progressUpdater, 1000);
        }
    };
    /**
     * TouchToggleListener posts this task 3 seconds after showing the panel.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlPanel.setVisibility(GONE);
        }
    };

    /**
     * The layout must contain every id looked up below, or the casts and later calls fail. The
     * mode flags and callback are set before inflation.
     */
    public VideoView(Context context, boolean fullscreenMode, boolean audioMode, MediaViewer.ViewerCallback videoViewCallback) {
        super(context);
        this.fullScreenOnly = fullscreenMode;
        this.audioMode = audioMode;
        this.callback = videoViewCallback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_view, this);

        videoView = (android.widget.VideoView) findViewById(R.id.video_view);
        controlPanel = (LinearLayout) findViewById(R.id.control_panel);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressBar = (SeekBar) findViewById(R.id.progress_seekbar);
        playButton = (ImageView) findViewById(R.id.play);
        fullScreenButton = (ImageView) findViewById(R.id.full_screen);
        floatPlayButton = (ImageView) findViewById(R.id.float_play);
        loadingIndicator = findViewById(R.id.loading_indicator);

        // MULTIPLY blends the grey_3 colour into the seek bar's progress drawable.
        progressBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.grey_3), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * A page's video or audio block played inline, with its own control panel; the reader starts
     * it (loadVideo) when the block plays automatically.
     */
    public VideoView(Context context, boolean autoPlay, boolean audioMode, boolean showControls, MediaTrackingInfo trackingInfo) {
        // A full-screen-only value of false and a null callback mean the full-screen button always
        // takes the animated inline path, never the callback path.
        this(context, false, audioMode, null);
        this.trackingInfo = trackingInfo;
    }

    /** Reports a playback event (firstStart, pauseReStart, complete) with where the block plays from. */
    public void logMediaEvent(Block.MediaType type, String event) {
        // The tracking info and all three fields must be non-null, or the event is dropped.
        // Locale.US keeps the formatted date digits the same whatever the device locale.
        if (trackingInfo != null && trackingInfo.issueDate != null && trackingInfo.issueSlug != null && trackingInfo.pageNumber != null) {
            analytics.validatePageView(type, event, new SimpleDateFormat("yyyyMMdd", Locale.US).format(trackingInfo.issueDate),
                    trackingInfo.issueSlug, trackingInfo.pageNumber);
        }
    }

    /**
     * The animator runs once from 0 to 1 over 350 ms with an accelerating curve; the expand and
     * collapse update listeners turn that fraction into layout changes.
     */
    public static ValueAnimator createTransitionAnimator(final VideoView view) {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        int mDuration = 350;
        va.setDuration(mDuration);
        va.setInterpolator(new AccelerateInterpolator());
        va.setRepeatCount(0);

        return va;
    }

    @Override
    public boolean isFullScreen() {
        // True either for a full-screen-only view or after an inline view has been expanded.
        return fullScreenOnly || fullScreen;
    }

    @Override
    public void startPlayback(String videoPath) {
        super.startPlayback(videoPath);
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        // Playback is requested before preparation finishes; onPrepared later hides the loading
        // indicator and shows the play button.
        videoView.start();

        // hide float play button
        floatPlayButton.setVisibility(GONE);
        // display pause button
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // show loading indicator
        if (audioMode) {
            // Audio hides the play and full-screen buttons until preparation. Inline audio also
            // makes the video surface transparent.
            controlPanel.setVisibility(VISIBLE);
            loadingIndicator.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
            fullScreenButton.setVisibility(GONE);
            if (!fullScreenOnly) {
                videoView.setAlpha(0);
            }
        }


        // The remaining controls are wired only inside onPrepared, so taps before preparation do
        // nothing.
        videoView.setOnPreparedListener(new PreparedListener(this));


        // A full-screen-only view is marked full screen and sized to the whole display at the
        // top-left corner, so isFullScreen and the touch listener treat it as full screen from the
        // start.
        if (fullScreenOnly) {
            fullScreenButton.setImageResource(R.drawable.am_fullscreen_collapse);
            fullScreen = true;

            Point screenSize = UiUtils.getDisplaySize(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenSize.x, screenSize.y);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            setLayoutParams(lp);
        }

        // started lets FullScreenClickListener forward clicks to the callback in full-screen-only
        // mode.
        started = true;
    }

    @Override
    public void stopPlayback(ViewGroup backPlate) {
        videoView.stopPlayback();
    }

    @Override
    public void onClipChanged(RectF clipRectF) {
    }

}

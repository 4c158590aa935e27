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

import app.main.core.base.features.analytics.AnalyticsTracker;
import app.main.core.base.resources.Colors;
import app.main.core.base.resources.Drawables;
import app.main.core.base.resources.Ids;
import app.main.core.base.resources.Layouts;
import app.main.core.base.services.ServiceLocator;
import app.ui.toolkit.common.display.ScreenUtils;

/**
 * The only constructor takes extra arguments, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class VideoView extends BaseVideoView {
    public AnalyticsTracker analytics = ServiceLocator.instance.analytics;
    public TextView progressText;
    public SeekBar progressBar;
    public ImageView playButton;
    public ImageView fullScreenButton;
    public ImageView floatPlayButton;
    public LinearLayout controlPanel;
    public android.widget.VideoView videoView;
    public View loadingIndicator;
    public FrameLayout.LayoutParams savedLayoutParams = null;
    public boolean audioMode;
    /**
     * Reschedules itself every 1000 ms on progressBar, so once posted it keeps ticking until
     * removed there. Example: 125000 ms shows "2:05". Minutes are not wrapped into hours, so
     * 3723000 ms shows "62:03".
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
            progressBar.postDelayed(VideoView.this.progressUpdater, 1000);
        }
    };
    /**
     * Posted with a 3000 ms delay when a tap reveals the panel. Removed again when a tap hides it
     * first.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlPanel.setVisibility(GONE);
        }
    };

    public VideoView(Context context, boolean fullscreenMode, boolean audioMode, Callback videoViewCallback) {
        super(context);
        this.fullScreenOnly = fullscreenMode;
        this.audioMode = audioMode;
        this.callback = videoViewCallback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated into this view before the findViewById lookups below.
        inflater.inflate(Layouts.video_view, this);

        videoView = (android.widget.VideoView) findViewById(Ids.video_view);
        controlPanel = (LinearLayout) findViewById(Ids.control_panel);
        progressText = (TextView) findViewById(Ids.progress_text);
        progressBar = (SeekBar) findViewById(Ids.progress_seekbar);
        playButton = (ImageView) findViewById(Ids.play);
        fullScreenButton = (ImageView) findViewById(Ids.full_screen);
        floatPlayButton = (ImageView) findViewById(Ids.float_play);
        loadingIndicator = findViewById(Ids.loading_indicator);

        progressBar.getProgressDrawable().setColorFilter(
                getResources().getColor(Colors.grey_3), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Runs 0 to 1 once over 350 ms with acceleration. Callers add update listeners that map the
     * fraction onto layout.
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
        // fullScreenOnly reports true whatever the toggle state.
        return fullScreenOnly || fullScreen;
    }

    @Override
    public void startPlayback(String videoPath) {
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();

        // hide float play button
        floatPlayButton.setVisibility(GONE);
        // display pause button
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // show loading indicator
        if (audioMode) {
            // In audio mode the controls stay visible with a loading indicator. Play stays hidden
            // until onPrepared shows it. The video surface is transparent unless the view is
            // fullscreen-only.
            controlPanel.setVisibility(VISIBLE);
            loadingIndicator.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
            fullScreenButton.setVisibility(GONE);
            if (!fullScreenOnly) {
                videoView.setAlpha(0);
            }
        }


        // Control listeners are installed only in onPrepared, so the buttons do nothing before the
        // media is ready.
        videoView.setOnPreparedListener(new PreparedListener(this));


        // A fullscreen-only view takes the whole screen at once, with zero margins and no
        // animation.
        if (fullScreenOnly) {
            fullScreenButton.setImageResource(Drawables.am_fullscreen_collapse);
            fullScreen = true;

            Point screenSize = ScreenUtils.getScreenSize(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenSize.x, screenSize.y);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            setLayoutParams(lp);
        }

        // FullScreenClickListener forwards taps to the callback only after this is set.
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

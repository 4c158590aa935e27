/*
 * Runs once the MediaPlayer reports it is prepared. It swaps the loading indicator for the play
 * button and attaches the touch, play/pause, float-play, full-screen and seek listeners to the
 * owner VideoView. It also starts the one-second progress loop and logs "firstStart", plus
 * "complete" when playback ends. The public owner field is the shared state that every listener
 * built here reads and writes.
 */
package com.evsanor.dravino.android.view;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import app.article.model.Block;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoView owner;

    public PreparedListener(VideoView videoView) {
        owner = videoView;
    }

    /**
     * Shared resume step: shows the pause icon, restarts the platform view and hides the floating
     * play button.
     */
    public static void resumePlayback(PreparedListener _this) {
        _this.owner.playButton.setImageResource(android.R.drawable.ic_media_pause);
        _this.owner.videoView.start();
        _this.owner.floatPlayButton.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        owner.loadingIndicator.setVisibility(View.GONE);
        owner.playButton.setVisibility(View.VISIBLE);

        owner.setOnTouchListener(new TouchToggleListener(this));
        // The seek bar's range is the duration in milliseconds, the same unit that progressUpdater
        // writes from getCurrentPosition and that seekTo takes.
        owner.progressBar.setMax(mp.getDuration());
        // Only the first tick is scheduled here; progressUpdater reposts itself after each run.
        owner.progressBar.postDelayed(owner.progressUpdater, 1000);
        owner.playButton.setOnClickListener(new PlayPauseClickListener(this, mp));
        owner.floatPlayButton.setOnClickListener(new FloatPlayClickListener(this));
        owner.fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
        owner.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from progressUpdater also trigger this callback, so without
                // the fromUser check every tick would seek to the position it just read.
                if (fromUser)
                    mp.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mp.setOnCompletionListener(p -> {
            owner.logMediaEvent(
                    (owner.audioMode ? Block.MediaType.audio : Block.MediaType.video),
                    "complete");
        });

        owner.logMediaEvent(
                (this.owner.audioMode ? Block.MediaType.audio : Block.MediaType.video),
                "firstStart");
    }
}

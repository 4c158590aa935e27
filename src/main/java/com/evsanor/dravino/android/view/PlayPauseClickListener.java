/*
 * Toggles play and pause for the control panel's play button. The player's own isPlaying state
 * decides which way to go: pausing shows the play icon, and resuming goes through
 * PreparedListener.resumePlayback. Both paths log a "pauseReStart" event, tagged as audio or
 * video.
 */
package com.evsanor.dravino.android.view;

import android.media.MediaPlayer;
import android.view.View;

import app.article.model.Block;

public class PlayPauseClickListener implements View.OnClickListener {
    private final PreparedListener listener;
    private final MediaPlayer player;

    public PlayPauseClickListener(PreparedListener listener, MediaPlayer player) {
        this.listener = listener;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.isPlaying()) {
            listener.owner.playButton.setImageResource(android.R.drawable.ic_media_play);
            listener.owner.videoView.pause();
            boolean fullScreen = listener.owner.fullScreenOnly || listener.owner.fullScreen;
            // The floating play button comes back only for inline video, never in full screen or
            // audio mode.
            if (!fullScreen && !listener.owner.audioMode)
                listener.owner.floatPlayButton.setVisibility(View.VISIBLE);
        } else {
            PreparedListener.resumePlayback(listener);
        }
        listener.owner.logMediaEvent(
                (listener.owner.audioMode ? Block.MediaType.audio : Block.MediaType.video),
                "pauseReStart");
    }
}

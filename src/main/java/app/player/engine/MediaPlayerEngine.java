/*
 * Each load or loadArticle builds a new MediaPlayer in play, which first frees the previous one,
 * registers this engine for its callbacks and prepares it asynchronously. onPrepared then marks it
 * prepared, applies the stored rate, sends MSG_PREPARED and starts only if start was called
 * earlier. Every control checks prepared first, so calls before preparation do nothing or return
 * 0. Failures while setting up or playing reach the session as MSG_ERROR, and getDuration falls
 * back to knownDuration, which DurationListener fills in.
 */
package app.player.engine;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.radio.ArticleTracker;
import app.radio.model.Article;
import io.reactivex.disposables.Disposable;
import logging.Logger2;

/**
 * Plays the recordings of the radio's articles (or the source's own recording) with Android's
 * MediaPlayer, streaming them from their url.
 */
public final class MediaPlayerEngine extends PlayerEngine implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Replaced by each play and null after releasePlayer.
     */
    public MediaPlayer player;
    /**
     * True only between onPrepared and the next error or release; it guards every call into
     * player, because MediaPlayer throws IllegalStateException in the wrong state.
     */
    public boolean prepared;
    /**
     * Last percent from onBufferingUpdate, reset to 0 for each new player.
     */
    public int bufferPercent;
    /** The article whose recording plays. */
    public Article track;
    /** The lookup of the recording's length, while one runs. */
    public Disposable disposable;
    /** The length found by that lookup, or 0. */
    public long knownDuration;

    public MediaPlayerEngine(Handler handler) {
        super(handler);
    }

    @Override
    public void load(Context context, String url, boolean forceEnglish) {
        // A null or empty url leaves the current player as it is and sends no error.
        if (!TextUtils.isEmpty(url)) {
            play(url);
        }
    }

    @Override
    public void loadArticle(Context context, Article article) {
        track = article;
        // track is replaced before this check, so it is set even when the article cannot play.
        if (article == null || TextUtils.isEmpty(article.url)) {
            send(MSG_ERROR);
            return;
        }
        play(article.url);
    }

    public void play(String url) {
        // Frees the previous player first, so at most one plays.
        releasePlayer();
        // Clears the length found for an earlier recording so it is not reported for this one.
        knownDuration = 0;
        player = new MediaPlayer();
        // setAudioAttributes needs API 21; older devices keep the default stream.
        if (Build.VERSION.SDK_INT >= 21) {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
        }
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(url);
            // Returns at once; onPrepared or onError follows later.
            player.prepareAsync();
        } catch (Exception e) {
            Logger2.error("MediaPlayerEngine", e);
            // player stays unprepared here, so controls ignore it until the next play.
            send(MSG_ERROR);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        applyRate();
        send(MSG_PREPARED);
        // A start call made before preparation set autoPlay, and is carried out here.
        if (autoPlay) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With no track, completion records nothing.
        if (track != null) {
            ArticleTracker.INSTANCE.markCompleted(track);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger2.error("MediaPlayerEngine", "Playback error " + what + "/" + extra);
        prepared = false;
        send(MSG_ERROR);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion,
        // which would mark the article completed.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void start() {
        // Set even when nothing is ready, so onPrepared starts playback later.
        autoPlay = true;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void releasePlayer() {
        prepared = false;
        bufferPercent = 0;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void release() {
        // Cancels a running length lookup so it no longer writes knownDuration.
        autoPlay = false;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        releasePlayer();
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        long duration = player != null && prepared ? player.getDuration() : 0;
        // MediaPlayer reports -1 when the length is unknown, as for many streams, and this method
        // gives 0 before preparation; in both cases knownDuration is used instead.
        return duration > 0 ? duration : knownDuration;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public void seekTo(long position) {
        if (player != null && prepared) {
            // Negative positions clamp to 0.
            player.seekTo((int) Math.max(0, position));
        }
    }

    @Override
    public void setRate(int rate) {
        // A rate of 0 or below is ignored; otherwise it is kept and applied at the next
        // preparation if no player is ready.
        if (rate > 0) {
            this.rate = rate;
            applyRate();
        }
    }

    public void applyRate() {
        // setPlaybackParams exists from API 23; earlier devices play at normal speed.
        if (Build.VERSION.SDK_INT >= 23 && player != null && prepared) {
            try {
                boolean playing = player.isPlaying();
                // Example: rate 150 sets speed 1.5.
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(rate / 100f));
                // A non-zero speed starts a paused MediaPlayer, so a player that was not playing
                // is paused again.
                if (!playing) {
                    player.pause();
                }
            } catch (Exception e) {
                // The rate field keeps the new value even when the player refused it.
                Logger2.error("MediaPlayerEngine", e);
            }
        }
    }
}

package app.player.engine;

import android.content.Context;
import android.os.Handler;

import app.radio.model.Article;

/**
 * Plays the radio's articles and reports to the session through its handler: 101 an error it
 * cannot go on from, 102 the source should show its current article again, 103 the text-to-speech
 * data must be checked, 104 the article's language must be installed, 105 an article is ready
 * (its length is known), 106 the length changed. Positions and lengths are in milliseconds.
 */
public abstract class PlayerEngine {
    public static final int MSG_ERROR = 101;
    public static final int MSG_REFRESH = 102;
    public static final int MSG_CHECK_TTS = 103;
    public static final int MSG_INSTALL_LANGUAGE = 104;
    public static final int MSG_PREPARED = 105;
    public static final int MSG_DURATION = 106;

    public final Handler handler;
    /** Set once playback was started: the next article then starts by itself. */
    public boolean autoPlay;
    /** Speed in percent: 100 is normal. */
    public int rate = 100;

    protected PlayerEngine(Handler handler) {
        this.handler = handler;
    }

    public final void send(int what) {
        handler.sendEmptyMessage(what);
    }

    /** Gets the engine ready for a source; url is the source's recording, or null. */
    public abstract void load(Context context, String url, boolean forceEnglish);

    public abstract void loadArticle(Context context, Article article);

    public abstract void start();

    public abstract void pause();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferPercent();

    public abstract void seekTo(long position);

    public abstract void setRate(int rate);
}

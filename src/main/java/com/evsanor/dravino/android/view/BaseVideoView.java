package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A media player laid over a page block (native video and audio, or an embedded web player). The
 * block places it at the page's scale through updateBounds and lets it go through onRemoved.
 */
public abstract class BaseVideoView extends FrameLayout {

    /** Told when the player is closed and its block should draw itself again. */
    public interface CloseListener {
        void onClose();
    }

    /** The host that closes a full-screen player. */
    public interface CloseCallback {
        void close();
    }

    /** The host's callback; each player casts it to the callback type it was given. */
    public Object callback;
    /** Set while the player plays or is about to. */
    public boolean active;
    public boolean playing;
    public boolean started;
    /** Opened full screen by the host. */
    public boolean fullscreen;
    /** Toggled full screen by the user. */
    public boolean fullScreen;
    /** Only ever plays full screen. */
    public boolean fullScreenOnly;
    public boolean expanded;

    public BaseVideoView(Context context) {
        super(context);
    }

    public boolean isFullScreen() {
        return fullscreen || fullScreen || fullScreenOnly;
    }

    public boolean isExpanded() {
        return isFullScreen() || expanded;
    }

    /**
     * Moves and sizes the player to the block's bounds on screen (margins in its parent).
     */
    public void updateBounds(RectF bounds) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) (bounds.right - bounds.left), (int) (bounds.bottom - bounds.top));
        params.leftMargin = (int) bounds.left;
        params.topMargin = (int) bounds.top;
        setLayoutParams(params);
    }

    /** Plays the given source. */
    public void loadVideo(String src) {
        startPlayback(src);
    }

    public void startPlayback(String videoPath) {
        active = true;
        playing = true;
    }

    public void stopPlayback(ViewGroup backPlate) {
        active = false;
        playing = false;
    }

    /** The visible part of the block changed (the page scrolled under the player). */
    public void onClipChanged(RectF clipRectF) {
        invalidate();
    }

    /** Frees the player once it leaves the container. */
    public void release(ViewGroup container) {
        stopPlayback(container);
    }

    /** The block took the player out of the container: playback stops and is released. */
    public void onRemoved(ViewGroup container) {
        active = false;
        release(container);
    }
}

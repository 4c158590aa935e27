package app.main.core.base.features.media;

/**
 * A screen that shows a media player taking the whole screen.
 */
public final class MediaViewer {

    /** Told when the full-screen button of a full-screen-only player is tapped. */
    public interface ViewerCallback {
        void onFullScreenButtonClick();
    }

    private MediaViewer() {
    }
}

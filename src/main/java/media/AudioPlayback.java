package media;

/**
 * The app graph's single audio playback holder (AppComponentImpl2.audioPlaybackProvider, held
 * lazily as AppComponent2.audioProvider). Only its constructor is used.
 */
public final class AudioPlayback {
    public AudioPlayback() {
    }
}

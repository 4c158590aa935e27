package app.interests;

/**
 * Receives the progress ProgressNotifier reports; set by AppInitializer at start.
 */
public final class ProgressHandler {
}

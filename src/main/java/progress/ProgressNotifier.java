package progress;

import app.interests.ProgressHandler;

/**
 * Where progress is reported to: the handler AppInitializer sets at start.
 */
public final class ProgressNotifier {
    public static ProgressHandler handler;
}

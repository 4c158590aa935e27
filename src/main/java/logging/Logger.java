/*
 * Static shortcuts that each fix a priority and forward to Logger2.write, so every call reaches
 * Logcat and any added sinks. Several names share a level: d and log are debug, i and info are
 * info.
 */
package logging;

import android.util.Log;

/**
 * Short names for the app's log (Logger2).
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Logger2.write(Log.DEBUG, tag, message, null);
    }

    public static void i(String tag, String message) {
        Logger2.write(Log.INFO, tag, message, null);
    }

    /**
     * The forms that take only a Throwable pass a null message, so Logger2.write logs the stack
     * trace on its own.
     */
    public static void e(String tag, Throwable error) {
        Logger2.write(Log.ERROR, tag, null, error);
    }

    public static void log(String tag, String message) {
        Logger2.write(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        Logger2.write(Log.INFO, tag, message, null);
    }

    /**
     * Warn and error are the only levels that a ContextLogSink writes to its file.
     */
    public static void warn(String tag, String message) {
        Logger2.write(Log.WARN, tag, message, null);
    }

    public static void error(String tag, String message) {
        Logger2.write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Throwable error) {
        Logger2.write(Log.ERROR, tag, null, error);
    }

    public static void exception(String tag, Throwable error) {
        Logger2.write(Log.ERROR, tag, null, error);
    }
}

/*
 * The central log: write builds the Logcat text from the message and the error's stack trace,
 * prints it, then hands the raw arguments to each added sink. The other static methods only fix a
 * priority, and several are aliases of the same level.
 */
package logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log. Every message goes to Logcat and to each sink added (for example a file kept for
 * diagnostics).
 */
public final class Logger2 {

    /** Receives every message written through the log. */
    public interface Sink {
        /**
         * Receives the message and error exactly as they were passed to write, not the Logcat
         * text, so each sink formats them itself; the tag, the message or the error may be null.
         */
        void write(int priority, String tag, String message, Throwable error);
    }

    /**
     * A copy-on-write list lets addSink run while another thread is looping over the sinks in
     * write, without any locking.
     */
    public static final List<Sink> sinks = new CopyOnWriteArrayList<>();

    private Logger2() {
    }

    /**
     * Sinks are never removed, and adding the same sink twice makes it receive every message
     * twice.
     */
    public static void addSink(Sink sink) {
        sinks.add(sink);
    }

    public static void write(int priority, String tag, String message, Throwable error) {
        // A null message becomes empty text. With an error, its stack trace follows on a new line,
        // or stands alone when there is no message: "failed" with an IOException gives "failed", a
        // line break, then the trace.
        String text = message != null ? message : "";
        if (error != null) {
            text = text.isEmpty() ? Log.getStackTraceString(error) : text + "\n" + Log.getStackTraceString(error);
        }
        // A null tag is printed as an empty tag in Logcat, while the sinks still receive null.
        Log.println(priority, tag != null ? tag : "", text);
        for (Sink sink : sinks) {
            // The sinks are called in the order they were added, on the caller's thread. An
            // exception from one of them reaches the caller, and the later sinks miss that
            // message.
            sink.write(priority, tag, message, error);
        }
    }

    public static void log(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, Throwable error) {
        write(Log.WARN, tag, null, error);
    }

    public static void warning(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Throwable error) {
        write(Log.ERROR, tag, null, error);
    }

    public static void error(String tag, String message, Throwable error) {
        write(Log.ERROR, tag, message, error);
    }

    /**
     * logError, logException and error(tag, Throwable) behave identically: they log at error level
     * with no message.
     */
    public static void logError(String tag, Throwable error) {
        write(Log.ERROR, tag, null, error);
    }

    public static void logException(String tag, Throwable error) {
        write(Log.ERROR, tag, null, error);
    }

    /** Logs an error that release builds only report (through the sinks). */
    public static void reportExceptionOnRelease(String tag, Throwable error) {
        write(Log.ERROR, tag, null, error);
    }
}

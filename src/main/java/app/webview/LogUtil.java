package app.webview;

import android.util.Log;

import spotx.SdkSettings;

/***
 * Logging helper for web view
 */
public class LogUtil {

    /**
     * Set to false when android.util.Log cannot be loaded, after which every log call returns at
     * once.
     */
    public static boolean enabled = true;

    static {
        try {
            // Loading the class by name probes for the Android logging API before any call uses
            // it.
            Class.forName("android.util.Log");
        } catch (Exception exception) {
            enabled = false;
        }
    }

    /**
     * Helper to log a simple message
     *
     * @param tag     A tag
     * @param message A message
     */
    public static void logDebug(String tag, String message) {
        logWithLevel(Log.DEBUG, tag, message, null);
    }

    /**
     * Helper to log a simple message
     *
     * @param tag     A tag
     * @param message A message
     */
    public static void logVerbose(String tag, String message) {
        logWithLevel(Log.VERBOSE, tag, message, null);
    }

    /**
     * Helper to log a simple message
     *
     * @param tag     A tag
     * @param message A message
     */
    public static void logWarning(String tag, String message) {
        logWithLevel(Log.WARN, tag, message, null);
    }

    /**
     * Helper to log a simple message
     *
     * @param tag     A tag
     * @param message A message
     */
    public static void logError(String tag, String message) {
        logWithLevel(Log.ERROR, tag, message, null);
    }

    /**
     * Helper to log a message
     *
     * @param level     A level
     * @param tag       A tag
     * @param message   A message
     * @param throwable A throwable
     */
    public static void logWithLevel(int level, String tag, String message, Throwable throwable) {
        // Checked first, so nothing touches android.util.Log when the class was not found.
        if (!enabled)
            return;

        // Without the SDK's debug flag only ASSERT passes, so ERROR (6) is dropped. With it, every level
        // from VERBOSE up is printed.
        if (level < (SdkSettings.debug ? Log.VERBOSE : Log.ASSERT))
            return;

        String logMessage;
        if (throwable != null) {
            // The stack trace follows the message after a newline, so one println carries both.
            logMessage = message + "\n" + Log.getStackTraceString(throwable);
        } else {
            logMessage = message;
        }
        Log.println(level, tag, logMessage);
    }
}

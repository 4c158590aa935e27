/*
 * Writes an exception's stack trace to the Android error log, but only when the session manager
 * has logging enabled.
 */
package adtracking;

import android.util.Log;

public class AnalyticsException extends Exception {
    public static void log(Exception exception) {
        if (SessionManager2.getInstance().loggingEnabled) {
            Log.e("MoatException", Log.getStackTraceString(exception));
        }
    }
}

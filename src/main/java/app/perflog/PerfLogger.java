/*
 * Gates Android log calls under one fixed tag behind an enabled flag that starts false, so every
 * logging method does nothing until a caller sets it. getInstance creates the single shared logger
 * lazily, and its constructor attaches the shared AppBridge instance, creating that too if needed.
 */
package app.perflog;

import android.util.Log;

import java.util.Locale;

public class PerfLogger {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * threads that skip the lock.
     */
    public static volatile PerfLogger instance;

    public final AppBridge logger;
    public boolean enabled = false;

    public PerfLogger() {
        AppBridge shared;
        // Locking on AppBridge.class keeps two threads in this block from each creating an
        // AppBridge.instance.
        synchronized (AppBridge.class) {
            if (AppBridge.instance == null) {
                AppBridge.instance = new AppBridge(0);
            }
            shared = AppBridge.instance;
        }
        logger = shared;
    }

    public static PerfLogger getInstance() {
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }
        return instance;
    }

    public void debug(String msg) {
        if (this.enabled) {
            Log.d("FirebasePerformance", msg);
        }
    }

    /**
     * Formatting runs only when enabled, so disabled calls do no String.format work;
     * Locale.ENGLISH keeps numbers the same on every device, so ("%d ms", 12) logs "12 ms".
     */
    public void debugFormat(String format, Object... args) {
        if (this.enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.d("FirebasePerformance", message);
        }
    }

    public void errorFormat(String format, Object... args) {
        if (this.enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.e("FirebasePerformance", message);
        }
    }

    public void infoFormat(String format, Object... args) {
        if (this.enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.i("FirebasePerformance", message);
        }
    }

    public void warn(String msg) {
        if (this.enabled) {
            Log.w("FirebasePerformance", msg);
        }
    }

    public void warnFormat(String format, Object... args) {
        if (this.enabled) {
            String message = String.format(Locale.ENGLISH, format, args);
            Log.w("FirebasePerformance", message);
        }
    }
}

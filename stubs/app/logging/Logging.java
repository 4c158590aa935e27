// Stand-in for the Twitter SDK's logger access (renamed): one logger that logs from INFO up.
package app.logging;

import android.util.Log;

public final class Logging {
    private static final Logger LOGGER = new Logger(Log.INFO);

    private Logging() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static final class Logger {
        private final int level;

        Logger(int level) {
            this.level = level;
        }

        /** Whether a message of that android.util.Log level is logged. */
        public boolean isLoggable(int priority) {
            return level <= priority;
        }
    }
}

// Stand-in for the Twitter kit's entry point (renamed): only its logger, which writes through android.util.Log.
package app.twitter;

import android.util.Log;

public final class TwitterKit {

    /** Logs at its level and above; the kit's default level is INFO. */
    public static final class KitLogger {
        private final int level;

        KitLogger(int level) {
            this.level = level;
        }

        public boolean isLoggable(int priority) {
            return level <= priority;
        }
    }

    private static final KitLogger logger = new KitLogger(Log.INFO);

    private TwitterKit() {
    }

    public static KitLogger getLogger() {
        return logger;
    }
}

/*
 * Lazily creates a process-wide initializer: the first getInstance call builds an AnalyticsTracker
 * and falls back to the no-op initializer if that throws, and synchronization keeps concurrent
 * first calls from creating two.
 */
package adtracking;

import android.app.Application;

public abstract class TrackerInitializer {
    public static TrackerInitializer instance;

    public synchronized static TrackerInitializer getInstance() {
        if (instance == null) {
            try {
                instance = new AnalyticsTracker();
            } catch (Exception e) {
                AnalyticsException.log(e);
                instance = new NoOpTrackerInitializer();
            }
        }
        return instance;
    }

    public abstract void initialize(StartOptions options, Application app);
}

// Stand-in for the Moat viewability SDK's tracker (renamed): remembers that it was started; measures nothing.
package adtracking;

import android.app.Application;

public final class AnalyticsTracker extends TrackerInitializer {
    public StartOptions options;
    public Application application;

    @Override
    public void initialize(StartOptions options, Application app) {
        this.options = options;
        this.application = app;
        SessionManager2.getInstance().loggingEnabled = options != null && options.loggingEnabled;
    }
}

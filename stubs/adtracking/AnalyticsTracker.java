// Stand-in for the Moat viewability SDK's tracker (renamed): the tree's Analytics under the SDK's name; it keeps the options and application it was started with.
package adtracking;

import android.app.Application;

public final class AnalyticsTracker extends Analytics {
    public StartOptions options;
    public Application application;

    @Override
    public void initialize(StartOptions options, Application app) {
        this.options = options;
        this.application = app;
        SessionManager2.getInstance().loggingEnabled = options != null && options.loggingEnabled;
        super.initialize(options, app);
    }
}

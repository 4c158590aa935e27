// Stand-in for the Moat viewability SDK's tracker (renamed): the tree's Analytics under the SDK's name; it takes its logging switch from the options it is started with.
package adtracking;

import android.app.Application;

public final class AnalyticsTracker extends Analytics {

    @Override
    public void initialize(StartOptions options, Application app) {
        SessionManager2.getInstance().loggingEnabled = options != null && options.loggingEnabled;
        super.initialize(options, app);
    }
}

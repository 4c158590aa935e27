/*
 * Runnable that shuts down a session's video tracker by clearing its listener, destroying its ad
 * session and dropping that reference, logging any failure instead of throwing.
 */
package adtracking;

import android.util.Log;

import app.ui3.AppUtils;

public class ShutdownTask implements Runnable {

    public final TrackerSession tracker;

    @Override
    public void run() {
        try {
            AppUtils.logPrintln(Log.DEBUG, "BaseVideoTracker", this, "Shutting down.");
            VideoTracker2 videoTracker = tracker.videoTracker;
            videoTracker.listener = null;
            // If adSession is already null, this throws and the exception is logged, but the
            // listener has already been cleared.
            videoTracker.adSession.destroy();
            videoTracker.adSession = null;
        } catch (Exception ex) {
            AnalyticsException.log(ex);
        }
    }

    public ShutdownTask(TrackerSession tracker) {
        this.tracker = tracker;
    }
}

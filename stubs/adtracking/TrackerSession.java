// Stand-in for the Moat viewability SDK's base tracker (renamed): keeps the ad's ids, view and session; measures nothing itself.
package adtracking;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class TrackerSession<T> {
    public final String name;
    public boolean trackingStarted;
    public Map<String, String> trackingIds;
    public WeakReference<View> viewRef;
    public VideoTracker2 videoTracker;
    public Measurement adSession;

    public TrackerSession(String name) {
        this.name = name;
    }

    public abstract String getTrackerName();

    public void setAdSession(Measurement adSession) {
        this.adSession = adSession;
    }

    public void startTracking() {
        trackingStarted = true;
    }

    public void stopTracking() {
        trackingStarted = false;
        if (videoTracker != null) {
            new ShutdownTask(this).run();
        }
    }
}

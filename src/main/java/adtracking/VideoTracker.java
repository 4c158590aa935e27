package adtracking;

import android.view.View;

import java.util.Map;

/**
 * Tracks a video ad through its view.
 */
public interface VideoTracker {
    /**
     * When wrapped by OnOffTrackerProxy, calls may be queued and replayed later, and weakly held
     * arguments may then be null.
     */
    void setAdSession(Measurement adSession);

    /**
     * Starts tracking the given ad view.
     *
     * @param trackingIds Tracking ids of the ad.
     * @param duration    Total duration of the ad being tracked, expressed in milliseconds.
     * @param videoView   Ad video view.
     * @return whether tracking was started
     */
    boolean trackVideoAd(Map<String, String> trackingIds, Integer duration, View videoView);

    void stopTracking();
}

/*
 * Named factory configuration for VideoTracker objects, with a nested tracker that ignores
 * sessions and stop requests and reports every tracking request as not tracked.
 */
package adtracking;

import android.view.View;

import java.util.Map;

public class ViewabilityConfig implements Factory<VideoTracker> {

    public final String name;

    public ViewabilityConfig(String name) {
        this.name = name;
    }

    /**
     * Do not track anything
     */
    public static class NoOpListener implements VideoTracker {

        @Override
        public boolean trackVideoAd(Map<String, String> options, Integer volume, View v) {
            // Reports no tracking, whatever options, volume or view are passed.
            return false;
        }

        @Override
        public void setAdSession(Measurement session) {

        }

        @Override
        public void stopTracking() {

        }
    }
}

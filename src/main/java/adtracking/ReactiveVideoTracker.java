/*
 * Video tracker that validates a tracking request and then starts it using the inherited
 * TrackerSession state. trackVideoAd refuses a second call once trackingStarted is set, and it
 * refuses any duration under 1000 ms. Otherwise it stores the duration, the ids and a weak
 * reference to the view, calls startTracking and logs the outcome. A null view is logged but still
 * accepted.
 */
package adtracking;

import android.util.Log;
import android.view.View;

import app.ui3.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ReactiveVideoTracker extends TrackerSession<Object> implements VideoTracker {
    /**
     * Set only after the duration check passes.
     */
    public Integer durationMs;

    public ReactiveVideoTracker(String name) {
        super(name);
        AppUtils.logPrintln(Log.DEBUG, "ReactiveVideoTracker", this, "Initializing.");
        AppUtils.logFallback("[SUCCESS] ", "ReactiveVideoTracker created");
    }

    @Override
    public String getTrackerName() {
        return "ReactiveVideoTracker";
    }

    @Override
    public boolean trackVideoAd(Map<String, String> trackingIds,
                                Integer duration,
                                View view) {
        if (trackingStarted) {
            AppUtils.logPrintln(Log.DEBUG, "ReactiveVideoTracker", this, "trackVideoAd already called");
            AppUtils.logFallback("[ERROR] ", "ReactiveVideoTracker trackVideoAd can't be called twice");
            return false;
        } else if (duration < 1000) {
            AppUtils.logPrintln(Log.DEBUG, "ReactiveVideoTracker", this, String.format(Locale.ROOT, "Invalid duration = %d. Please make sure duration is in milliseconds.", duration));
            return false;
        }
        durationMs = duration;
        Object ad = new Object();
        boolean isReadyToStart = false;
        try {
            boolean canStart;
            if (trackingStarted) {
                AppUtils.logPrintln(Log.DEBUG, "BaseVideoTracker", this, "trackVideoAd already called");
                AppUtils.logFallback("[ERROR] ", "ReactiveVideoTracker trackVideoAd can't be called twice");
                canStart = false;
            } else {
                canStart = true;
            }
            if (view == null) {
                AppUtils.logPrintln(Log.DEBUG, "BaseVideoTracker", this, "trackVideoAd received null video view instance");
            }
            if (canStart) {
                AppUtils.logPrintln(Log.DEBUG, "BaseVideoTracker", this, String.format("trackVideoAd tracking ids: %s | ad: %s | view: %s", new JSONObject(trackingIds).toString(), ad.toString(), (view != null ? (view.getClass().getSimpleName() + "@" + view.hashCode()) : "null")));
                AppUtils.logFallback("[SUCCESS] ", "ReactiveVideoTracker" + String.format(" trackVideoAd succeeded with ids: %s | ad: %s | view: %s", new JSONObject(trackingIds).toString(), ad.toString(), (view != null ? (view.getClass().getSimpleName() + "@" + view.hashCode()) : "null")));
                this.trackingIds = trackingIds;
                new WeakReference<>(ad);
                // The view is held weakly, so the tracker does not keep it alive.
                viewRef = new WeakReference<>(view);
                startTracking();
            }
            // True only if startTracking and the logging before it returned normally; an exception
            // along the way is logged and the method returns false, possibly after trackingIds and
            // viewRef were already set.
            isReadyToStart = canStart;
        } catch (Exception e) {
            AnalyticsException.log(e);
        }

        AppUtils.logPrintln(Log.DEBUG, "BaseVideoTracker", this, "Attempt to start tracking ad was " + (isReadyToStart ? "" : "un") + "successful.");
        return isReadyToStart;
    }
}

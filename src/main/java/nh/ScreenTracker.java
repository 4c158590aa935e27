package nh;

import java.util.concurrent.TimeUnit;

import app.articles.BaseController;

/**
 * Screen tracking for controllers, handed on to the app's analytics screen tracker, and a date
 * helper for banner rotation.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static void trackScreen(BaseController controller) {
        analytics.ScreenTracker.track(controller);
    }

    // Called with false when a controller is pushed over this one and true when it is popped
    // back, as analytics.ScreenTracker.setPaused is.
    public static void setScreenVisible(BaseController controller, boolean visible) {
        analytics.ScreenTracker.setPaused(controller, visible);
    }

    // The time in milliseconds the given number of days from now.
    public static long daysFromNow(int days) {
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
    }
}

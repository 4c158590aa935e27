package analytics;

import android.app.Activity;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;

import app.articles.BaseController;

/**
 * Screen views of controllers, and the server's date text. track logs the controller's screen and keeps it tracked; while
 * another controller covers it, it is paused, and the screen is logged again when it is back on
 * top.
 */
public final class ScreenTracker {
    // The tracked controllers, each with whether it is paused.
    static final WeakHashMap<BaseController, Boolean> paused = new WeakHashMap<>();

    private ScreenTracker() {
    }

    public static synchronized void track(BaseController controller) {
        paused.put(controller, Boolean.FALSE);
        logScreenView(controller);
    }

    public static synchronized boolean isTracked(BaseController controller) {
        return paused.containsKey(controller);
    }

    // Only a tracked controller is paused or resumed; a resume after a pause logs the screen again.
    public static synchronized void setPaused(BaseController controller, boolean isPaused) {
        Boolean wasPaused = paused.get(controller);
        if (wasPaused == null) {
            return;
        }
        paused.put(controller, isPaused);
        if (wasPaused && !isPaused) {
            logScreenView(controller);
        }
    }

    static void logScreenView(BaseController controller) {
        Activity activity = controller.getActivity();
        if (activity == null) {
            return;
        }
        String name = controller.getClass().getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", name);
        bundle.putString("screen_class", name);
        AnalyticsEvents.helper.getAnalytics(activity).logEvent("screen_view", bundle);
    }

    // The ISO 8601 forms the server sends, in UTC: with or without milliseconds, or without zone.
    static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss"};

    public static Date parseDate(String text) throws ParseException {
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        throw new ParseException("Unparseable date: " + text, 0);
    }
}

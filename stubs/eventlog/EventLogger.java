// Stand-in for Flurry's event API (renamed): keeps the logged events in memory; nothing is sent.
package eventlog;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class EventLogger {
    // Name and parameters of each event logged so far, oldest first.
    public static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<>();

    private EventLogger() {
    }

    // Flurry runs on API level 16 and later.
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static void logEvent(String name) {
        logEvent(name, Collections.<String, String>emptyMap());
    }

    public static synchronized void logEvent(String name, Map<String, String> parameters) {
        events.add(new java.util.AbstractMap.SimpleImmutableEntry<>(name, parameters));
    }
}

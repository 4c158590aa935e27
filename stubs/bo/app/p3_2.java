// Stand-in for Braze's (Appboy) internal event storage (bo.app, renamed): keeps stored events in memory.
package bo.app;

import java.util.ArrayList;
import java.util.List;

public final class p3_2 {
    public final List<b2_2> stored = new ArrayList<>();

    // The events stored so far.
    public static List<b2_2> a(p3_2 storage) {
        synchronized (storage.stored) {
            return new ArrayList<>(storage.stored);
        }
    }

    public static void b(p3_2 storage, b2_2 event) {
        synchronized (storage.stored) {
            storage.stored.add(event);
        }
    }

    @SuppressWarnings("unchecked")
    public static void c(p3_2 storage, List events) {
        synchronized (storage.stored) {
            storage.stored.addAll(events);
        }
    }
}

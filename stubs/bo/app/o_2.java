// Stand-in for Braze's (Appboy) internal session event handler (bo.app, renamed): keeps the events it is handed, in order.
package bo.app;

import java.util.ArrayList;
import java.util.List;

public final class o_2 {
    public final List<Object> events = new ArrayList<>();

    private static void add(o_2 handler, Object event) {
        synchronized (handler.events) {
            handler.events.add(event);
        }
    }

    public static void a(o_2 handler, j0_2 event) { add(handler, event); }

    public static void b(o_2 handler, f0_2 event) { add(handler, event); }

    public static void c(o_2 handler, e0_2 event) { add(handler, event); }

    public static void d(o_2 handler, k0_2 event) { add(handler, event); }
}

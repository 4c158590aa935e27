// Stand-in for Braze's (Appboy) internal event manager (bo.app, renamed): keeps the events it is handed, in order.
package bo.app;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public final class w_2 {
    public final List<Object> events = new ArrayList<>();
    public Throwable lastError;

    private static void add(w_2 manager, Object event) {
        synchronized (manager.events) {
            manager.events.add(event);
        }
    }

    public static void a(w_2 manager, q0_2 event) { add(manager, event); }

    public static void b(w_2 manager, Semaphore semaphore, Throwable error) {
        manager.lastError = error;
        semaphore.release();
    }

    public static void c(w_2 manager, n0_2 event) { add(manager, event); }

    public static void d(w_2 manager, a0_2 event) { add(manager, event); }

    public static void e(w_2 manager, t0_2 event) { add(manager, event); }

    public static void f(w_2 manager, h0_2 event) { add(manager, event); }

    public static void g(w_2 manager, z_2 event) { add(manager, event); }

    public static void h(w_2 manager, c0_2 event) { add(manager, event); }

    public static void i(w_2 manager, d0_2 event) { add(manager, event); }

    public static void j(w_2 manager, g0_2 event) { add(manager, event); }

    public static void k(w_2 manager, o0_2 event) { add(manager, event); }

    public static void l(w_2 manager, p0_2 event) { add(manager, event); }

    public static void m(w_2 manager, i0_2 event) { add(manager, event); }

    public static void n(w_2 manager, b0_2 event) { add(manager, event); }
}

// Stand-in for Braze's (Appboy) internal triggered action ordering (bo.app, renamed): higher priority first.
package bo.app;

public final class j6_2 {
    public static int a(r4_2 first, r4_2 second) {
        return Integer.compare(second.priority, first.priority);
    }
}

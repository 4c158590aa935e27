// Stand-in for Braze's (Appboy) internal triggered action with its priority (bo.app, renamed).
package bo.app;

public final class r4_2 {
    public final int priority;

    public r4_2(int priority) {
        this.priority = priority;
    }
}

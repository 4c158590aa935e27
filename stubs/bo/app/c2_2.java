// Stand-in for Braze's (Appboy) internal analytics event (bo.app, renamed): a name and the time it happened.
package bo.app;

public final class c2_2 {
    public final String name;
    public final long time;

    public c2_2(String name, long time) {
        this.name = name;
        this.time = time;
    }
}

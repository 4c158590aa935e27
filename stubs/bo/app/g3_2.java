// Stand-in for Braze's (Appboy) internal triggered action (bo.app, renamed).
package bo.app;

public final class g3_2 {
    public final String id;

    public g3_2(String id) {
        this.id = id;
    }
}

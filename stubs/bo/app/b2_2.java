// Stand-in for Braze's (Appboy) internal stored event (bo.app, renamed).
package bo.app;

public final class b2_2 {
    public final String id;

    public b2_2(String id) {
        this.id = id;
    }
}

// Stand-in for Braze's (Appboy) internal pending request (bo.app, renamed): marks itself done.
package bo.app;

public final class q4_2 {
    public boolean done;

    public static void a(q4_2 request) {
        request.done = true;
    }
}

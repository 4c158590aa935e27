// Stand-in for Braze's (Appboy) internal feed listener (bo.app, renamed).
package bo.app;

public interface y_2 {
    void a(r0_2 event);
}

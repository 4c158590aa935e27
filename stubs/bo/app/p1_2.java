// Stand-in for Braze's (Appboy) internal push token registration (bo.app, renamed): keeps its outcome.
package bo.app;

public final class p1_2 {
    public boolean succeeded;
    public Exception failure;
}

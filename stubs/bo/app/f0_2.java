// Stand-in for one of Braze's (Appboy) internal event types (bo.app, renamed); it carries no data here.
package bo.app;

public final class f0_2 {
}

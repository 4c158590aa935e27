// Stand-in for Braze's (Appboy) internal feed manager (bo.app, renamed): hands a feed event to its listener.
package bo.app;

public final class m_2 {
    public r0_2 lastEvent;

    public static void a(m_2 manager, y_2 listener, r0_2 event) {
        manager.lastEvent = event;
        if (listener != null) {
            listener.a(event);
        }
    }
}

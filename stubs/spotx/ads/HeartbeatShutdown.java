// Stand-in for a SpotX SDK session event (renamed): tells each observer the runtime shut the session down.
package spotx.ads;

public final class HeartbeatShutdown extends AdSession.SessionEvent {
    public final Exception error;

    public HeartbeatShutdown(AdSession session, Exception error) {
        session.super(null);
        this.error = error;
    }

    @Override
    public void run() {
        listener.onError(null, error);
    }
}

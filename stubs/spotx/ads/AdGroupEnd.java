// Stand-in for a SpotX SDK session event (renamed): tells each observer the ad group ended.
package spotx.ads;

public final class AdGroupEnd extends AdSession.SessionEvent {
    public final AdSession session;

    public AdGroupEnd(AdSession session) {
        session.super(null);
        this.session = session;
    }

    @Override
    public void run() {
        listener.onGroupEnd(session);
    }
}

// Stand-in for a SpotX SDK session event (renamed): tells each observer the ad group started.
package spotx.ads;

public final class AdGroupStart extends AdSession.SessionEvent {
    public final AdSession session;

    public AdGroupStart(AdSession session) {
        session.super(null);
        this.session = session;
    }

    @Override
    public void run() {
        listener.onGroupStart(session);
    }
}

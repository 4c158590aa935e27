// Stand-in for a SpotX SDK session event (renamed): tells each observer of an ad's play time.
package spotx.ads;

import model.AdEntry;

public final class AdTimeupdate extends AdSession.SessionEvent {
    public final AdEntry entry;
    public final double seconds;

    public AdTimeupdate(AdSession session, AdEntry entry, double seconds) {
        session.super(null);
        this.entry = entry;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        listener.onTimeUpdate(entry, seconds);
    }
}

// Stand-in for a SpotX SDK session event (renamed): tells each observer an ad started.
package spotx.ads;

import model.AdEntry;

public final class AdStart extends AdSession.SessionEvent {
    public final AdEntry entry;

    public AdStart(AdSession session, AdEntry entry) {
        session.super(null);
        this.entry = entry;
    }

    @Override
    public void run() {
        listener.onStart(entry);
    }
}

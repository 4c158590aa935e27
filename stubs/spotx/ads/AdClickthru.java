// Stand-in for a SpotX SDK session event (renamed): tells each observer an ad was clicked.
package spotx.ads;

import model.AdEntry;

public final class AdClickthru extends AdSession.SessionEvent {
    public final AdEntry entry;

    public AdClickthru(AdSession session, AdEntry entry) {
        session.super(null);
        this.entry = entry;
    }

    @Override
    public void run() {
        listener.onClickthru(entry);
    }
}

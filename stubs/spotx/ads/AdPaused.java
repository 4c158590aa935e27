// Stand-in for a SpotX SDK session event (renamed): tells each observer an ad paused.
package spotx.ads;

import model.AdEntry;

public final class AdPaused extends AdSession.SessionEvent {
    public final AdEntry entry;

    public AdPaused(AdSession session, AdEntry entry) {
        session.super(null);
        this.entry = entry;
    }

    @Override
    public void run() {
        listener.onPaused(entry);
    }
}

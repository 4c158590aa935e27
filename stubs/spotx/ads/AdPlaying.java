// Stand-in for a SpotX SDK session event (renamed): tells each observer an ad plays.
package spotx.ads;

import model.AdEntry;

public final class AdPlaying extends AdSession.SessionEvent {
    public final AdEntry entry;

    public AdPlaying(AdSession session, AdEntry entry) {
        session.super(null);
        this.entry = entry;
    }

    @Override
    public void run() {
        listener.onPlaying(entry);
    }
}

// Stand-in for a SpotX SDK session event (renamed): tells each observer an ad was skipped.
package spotx.ads;

import model.AdEntry;

public final class AdSkip extends AdSession.SessionEvent {
    public final AdEntry entry;

    public AdSkip(AdSession session, AdEntry entry) {
        session.super(null);
        this.entry = entry;
    }

    @Override
    public void run() {
        listener.onSkip(entry);
    }
}

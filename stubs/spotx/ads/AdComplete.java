// Stand-in for a SpotX SDK session event (renamed): tells each observer an ad played to its end.
package spotx.ads;

import model.AdEntry;

public final class AdComplete extends AdSession.SessionEvent {
    public final AdEntry entry;

    public AdComplete(AdSession session, AdEntry entry) {
        session.super(null);
        this.entry = entry;
    }

    @Override
    public void run() {
        listener.onComplete(entry);
    }
}

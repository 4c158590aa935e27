// Stand-in for a SpotX SDK session event (renamed): tells each observer the user closed an ad.
package spotx.ads;

import model.AdEntry;

public final class AdClose extends AdSession.SessionEvent {
    public final AdEntry entry;

    public AdClose(AdSession session, AdEntry entry) {
        session.super(null);
        this.entry = entry;
    }

    @Override
    public void run() {
        listener.onClose(entry);
    }
}

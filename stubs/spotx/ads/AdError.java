// Stand-in for a SpotX SDK session event (renamed): tells each observer an ad failed.
package spotx.ads;

import model.AdEntry;

public final class AdError extends AdSession.SessionEvent {
    public final AdEntry entry;
    public final Exception error;

    public AdError(AdSession session, AdEntry entry, Exception error) {
        session.super(null);
        this.entry = entry;
        this.error = error;
    }

    @Override
    public void run() {
        listener.onError(entry, error);
    }
}

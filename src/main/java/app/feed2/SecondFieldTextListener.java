package app.feed2;

import android.sax.EndTextElementListener;

import app.sponsorship.MirovikInfo;

/**
 * Stores the element text as the mirovik message, replacing any earlier value.
 */
public class SecondFieldTextListener implements EndTextElementListener {
    public final MirovikInfo value;

    public SecondFieldTextListener(HotspotManager manager, MirovikInfo value) {
        this.value = value;
    }

    @Override
    public void end(String body) {
        this.value.message = body;
    }
}

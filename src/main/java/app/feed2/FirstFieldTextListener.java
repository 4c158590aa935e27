package app.feed2;

import android.sax.EndTextElementListener;

import app.sponsorship.MirovikInfo;

/**
 * Stores the element text as the mirovik title, replacing any earlier value.
 */
public class FirstFieldTextListener implements EndTextElementListener {
    public final MirovikInfo value;

    public FirstFieldTextListener(HotspotManager manager, MirovikInfo value) {
        this.value = value;
    }

    @Override
    public void end(String body) {
        this.value.title = body;
    }
}

package app.library.download;

import android.sax.EndTextElementListener;

/**
 * Copies the element text (the "title" element) unchanged into the queued issue's title.
 */
public class KeyListener implements EndTextElementListener {
    public final QueuedIssue target;

    public KeyListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.title = body;
    }
}

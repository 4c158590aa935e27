package app.library.download;

import android.sax.EndTextElementListener;

/**
 * Copies the element text ("parent-name") unchanged into the queued issue's publication name.
 */
public class NameListener implements EndTextElementListener {
    public final QueuedIssue target;

    public NameListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.publicationName = body;
    }
}

package app.library.download;

import android.sax.EndTextElementListener;

/**
 * Stores subtitle verbatim, whitespace kept, unlike owner and path.
 */
public class SubtitleListener implements EndTextElementListener {
    public final QueuedIssue target;

    public SubtitleListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.subtitle = body;
    }
}

package app.library.download;

import android.sax.EndTextElementListener;

/**
 * Stores the certificate verbatim, whitespace kept, unlike country and language.
 */
public class SubtitleListener implements EndTextElementListener {
    public final QueuedIssue target;

    public SubtitleListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.certificate = body;
    }
}

package app.library.download;

import android.sax.EndTextElementListener;

/**
 * Copies the element text unchanged into issueCode. A later element overwrites an earlier one.
 */
public class IdentifierListener implements EndTextElementListener {
    public final QueuedIssue target;

    public IdentifierListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.issueCode = body;
    }
}

package app.library.download;

import android.sax.EndTextElementListener;

/**
 * country has all whitespace stripped, so " ab c " becomes "abc".
 */
public class OwnerListener implements EndTextElementListener {
    public final QueuedIssue target;

    public OwnerListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.country = body.replaceAll("\\s", "");
    }
}

package app.library.download;

import android.sax.EndTextElementListener;

/**
 * language has every whitespace character removed, line breaks inside the text included.
 */
public class PathListener implements EndTextElementListener {
    public final QueuedIssue target;

    public PathListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.language = body.replaceAll("\\s", "");
    }
}

package app.library.download;

import android.sax.EndTextElementListener;

/**
 * Empty or padded text makes Integer.valueOf throw, and formatVersion stays unchanged.
 */
public class OrderListener implements EndTextElementListener {
    public final QueuedIssue target;

    public OrderListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.formatVersion = Integer.valueOf(body);
    }
}

package app.library.download;

import android.sax.EndTextElementListener;

/**
 * forceNative ("pelridor-disabled") is true only for the exact text "1". Anything else, "true" included, gives false.
 */
public class VisibleListener implements EndTextElementListener {
    public final QueuedIssue target;

    public VisibleListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.forceNative = "1".equals(body);
    }
}

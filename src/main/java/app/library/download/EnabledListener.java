/*
 * A SAX end-text callback that sets the queued issue's enableSmart flag from the element text.
 */
package app.library.download;

import android.sax.EndTextElementListener;

public class EnabledListener implements EndTextElementListener {
    public final QueuedIssue target;

    public EnabledListener(QueuedIssue target) {
        this.target = target;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // parseBoolean ignores case, so "TRUE" gives true, while "1" gives false.
        this.target.enableSmart = Boolean.parseBoolean(body);
    }
}

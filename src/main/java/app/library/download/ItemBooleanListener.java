/*
 * Sets a queued issue's rightToLeft field when its element closes; it becomes true only for the
 * exact lowercase text "true".
 */
package app.library.download;

import android.sax.EndTextElementListener;

public class ItemBooleanListener implements EndTextElementListener {
    public final QueuedIssue item;

    public ItemBooleanListener(QueuedIssue item) {
        this.item = item;
    }

    @Override
    public void end(String body) {
        item.rightToLeft = "true".equals(body);
    }
}

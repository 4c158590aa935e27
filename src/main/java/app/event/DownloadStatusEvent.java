package app.event;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Posted on the EventBus when a part of a library item's download finished or the item was synced
 * with the server. statusMask is the state bit that changed, or -1 when the whole item changed.
 */
public final class DownloadStatusEvent {
    public final MyLibraryItem item;
    public final int statusMask;
    public final Object extra;

    public DownloadStatusEvent(MyLibraryItem item, int statusMask, Object extra) {
        this.item = item;
        this.statusMask = statusMask;
        this.extra = extra;
    }
}

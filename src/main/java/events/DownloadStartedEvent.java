package events;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Posted on the EventBus once, when a library item starts downloading.
 */
public final class DownloadStartedEvent {
    public final MyLibraryItem item;

    public DownloadStartedEvent(MyLibraryItem item) {
        this.item = item;
    }
}

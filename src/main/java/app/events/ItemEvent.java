package app.events;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Posted on the EventBus about one My Library item; open screens that show the item react to it.
 */
public final class ItemEvent {
    public final MyLibraryItem item;

    public ItemEvent(MyLibraryItem item) {
        this.item = item;
    }
}

package app.libraryevents;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Posted on the EventBus when a My Library cell asks to select or unselect its item in edit mode.
 */
public final class ItemSelectionEvent {
    public final MyLibraryItem item;
    public final boolean selected;

    public ItemSelectionEvent(MyLibraryItem item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }
}

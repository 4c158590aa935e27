package app.events;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Posted on the EventBus when the loading state of a library item changes, so that the cell
 * showing the item can follow it.
 */
public final class CategoryLoadObserver {
    public enum State {
        Loading,
        Loaded,
        Failed
    }

    public final MyLibraryItem item;
    public final State state;

    public CategoryLoadObserver(MyLibraryItem item, State state) {
        this.item = item;
        this.state = state;
    }
}

package app.localstore;

import com.evsanor.dravino.android.localstore.LibraryViewMode;

/**
 * Posted on the EventBus when the user picks how My Library lays out its items.
 */
public final class LibraryViewModeEvent {
    public final LibraryViewMode viewMode;

    public LibraryViewModeEvent(LibraryViewMode viewMode) {
        this.viewMode = viewMode;
    }
}

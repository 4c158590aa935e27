package app.reader.mobile.shared.mylibrary;

import app.reader.mobile.shared.core.model.LibraryItem;

/**
 * The My Library entry a thumbnail follows.
 */
public class LibraryGroupItem {
    public final LibraryItem libraryItem;
    /** Picked in My Library's edit mode. */
    public boolean selected;

    public LibraryGroupItem(LibraryItem libraryItem) {
        this.libraryItem = libraryItem;
    }
}

package app.reader.mobile.shared.mylibrary;

import app.reader.mobile.shared.core.model.LibraryItem;

/**
 * The My Library entry a thumbnail follows.
 */
public class LibraryGroupItem {
    public final LibraryItem libraryItem;

    public LibraryGroupItem(LibraryItem libraryItem) {
        this.libraryItem = libraryItem;
    }
}

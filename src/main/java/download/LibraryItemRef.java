/*
 * Mutable holder for one library item, which callers may replace.
 */
package download;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public class LibraryItemRef {
    public MyLibraryItem item;

    public LibraryItemRef(MyLibraryItem libraryItem) {
        this.item = libraryItem;
    }
}

package app.callbacks;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * One My Library item as the filter list groups it.
 */
public final class LibraryItemHolder {
    public final MyLibraryItem item;

    public LibraryItemHolder(MyLibraryItem item) {
        this.item = item;
    }
}

package app.callbacks;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * The My Library item that a download progress view follows; item is null while the issue is not
 * in the library.
 */
public final class MyLibraryGroupItem {
    public final MyLibraryItem item;

    public MyLibraryGroupItem(MyLibraryItem item) {
        this.item = item;
    }
}

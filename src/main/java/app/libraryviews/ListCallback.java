package app.libraryviews;

import app.callbacks.MyLibraryGroupItem;

/**
 * A view that shows the download state of one My Library item: it hands out the item it follows
 * and refreshes when that item's download changes.
 */
public interface ListCallback {
    MyLibraryGroupItem getMyLibraryGroupItem();

    void setMylibraryGroup(MyLibraryGroupItem item);

    void refresh();
}

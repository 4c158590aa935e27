package app.mylibrary;

import app.callbacks.MyLibraryGroupItem;

/**
 * A view that shows one My Library group and follows its download: the download client finds the
 * views by their group and asks them to refresh when its item makes progress.
 */
public interface LibraryCallback {
    void refresh();

    MyLibraryGroupItem getMyLibraryGroupItem();

    void setMylibraryGroup(MyLibraryGroupItem item);
}

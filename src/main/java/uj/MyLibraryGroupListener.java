package uj;

import app.callbacks.MyLibraryGroupItem;

/**
 * Follows one My Library group: hands out and takes the group, and hears when it changes.
 */
public interface MyLibraryGroupListener {

    MyLibraryGroupItem getMyLibraryGroupItem();

    void setMylibraryGroup(MyLibraryGroupItem item);

    void onGroupChanged();
}

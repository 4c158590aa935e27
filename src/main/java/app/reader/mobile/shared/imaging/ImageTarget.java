package app.reader.mobile.shared.imaging;

import app.reader.mobile.shared.mylibrary.LibraryGroupItem;
import app.reading.view.BitmapTarget;

/**
 * A cover view: it takes the loaded bitmap and follows the library group of the issue it shows.
 */
public interface ImageTarget extends BitmapTarget {
    LibraryGroupItem getMyLibraryGroupItem();

    void setMylibraryGroup(LibraryGroupItem group);
}

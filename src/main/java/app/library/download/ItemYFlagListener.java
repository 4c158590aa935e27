/*
 * Writes the Y flag of the library item held in the shared holder when its element ends, true only
 * if the element's text is exactly "1".
 */
package app.library.download;

import android.sax.EndTextElementListener;

import app.common.MutableValue;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public class ItemYFlagListener implements EndTextElementListener {
    public final MutableValue<MyLibraryItem> itemHolder;

    public ItemYFlagListener(LibraryManager libraryManager, MutableValue<MyLibraryItem> itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = itemHolder.value;
        // A record that has no item in the holder leaves flagY unset.
        if (item != null) {
            item.flagY = "1".equals(body);
        }
    }
}

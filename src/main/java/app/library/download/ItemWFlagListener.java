/*
 * Copies an element's text into the current library item's W flag when the element closes: the
 * flag is true only for exactly "1", so "true" or " 1" make it false.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import app.common.MutableValue;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public class ItemWFlagListener implements EndTextElementListener {
    public final MutableValue<MyLibraryItem> itemHolder;

    public ItemWFlagListener(LibraryManager libraryManager, MutableValue<MyLibraryItem> itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = this.itemHolder.value;

        // A null holder means the start listener built no item for this record, so nothing is
        // written.
        if (item != null) {
            item.flagW = "1".equals(body);
        }
    }
}

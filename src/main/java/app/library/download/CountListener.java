/*
 * A SAX end-text callback that stores an element's text as the page count of the library item held
 * in the shared MutableValue.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

public class CountListener implements EndTextElementListener {
    public final MutableValue holder;

    public CountListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // The text is ignored while no item is held; Integer.parseInt throws NumberFormatException
        // on empty or padded text such as " 12".
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).listedPageCount = Integer.parseInt(body);
        }
    }
}

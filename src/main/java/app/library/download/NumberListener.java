/*
 * A SAX end-text callback that copies an element's text unchanged into the number field of the
 * library item held in the shared MutableValue.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

public class NumberListener implements EndTextElementListener {
    public final MutableValue holder;

    public NumberListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // The text is dropped while no item is held; unlike description, whitespace is kept as it
        // is.
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).number = body;
        }
    }
}

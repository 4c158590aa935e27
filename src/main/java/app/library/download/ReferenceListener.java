/*
 * A SAX end-text callback that copies an element's text unchanged into the reference of the
 * library item held in the shared MutableValue.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

public class ReferenceListener implements EndTextElementListener {
    public final MutableValue holder;

    public ReferenceListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // Nothing is stored while no item is held, and a later element overwrites an earlier
        // reference.
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).reference = body;
        }
    }
}

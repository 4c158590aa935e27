/*
 * A SAX end-text callback that sets the isReadOnly flag of the library item held in the shared
 * MutableValue.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

public class ReadOnlyListener implements EndTextElementListener {
    public final MutableValue holder;

    public ReadOnlyListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // isReadOnly becomes true only for the exact text "1"; "true", "0" or padded text give
        // false. Skipped while no item is held.
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).isReadOnly = "1".equals(body);
        }
    }
}

/*
 * A SAX end-text callback that saves an element's text as the description of the library item held
 * in the shared MutableValue.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

public class DescriptionListener implements EndTextElementListener {
    public final MutableValue holder;

    public DescriptionListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // Skipped while no item is held; all whitespace is stripped, so the text "a b c" is stored
        // as "abc".
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).description = body.replaceAll("\\s", "");
        }
    }
}

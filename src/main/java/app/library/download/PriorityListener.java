/*
 * A SAX end-text callback that parses an element's text into the priority of the library item held
 * in the shared MutableValue.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

public class PriorityListener implements EndTextElementListener {
    public final MutableValue holder;

    public PriorityListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // Whitespace is removed before parsing, so " 1 2 " becomes 12; empty text or a non-digit
        // other than a leading sign still makes parseInt throw.
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).priority = Integer.parseInt(body.replaceAll("\\s", ""));
        }
    }
}

/*
 * A SAX end-text callback that stores an element's text as the serviceDescription of the library
 * item held in the shared MutableValue.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

public class ServiceDescriptionListener implements EndTextElementListener {
    public final MutableValue holder;

    public ServiceDescriptionListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // Skipped while no item is held; every whitespace character is removed, so "Daily news" is
        // stored as "Dailynews".
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).serviceDescription = body.replaceAll("\\s", "");
        }
    }
}

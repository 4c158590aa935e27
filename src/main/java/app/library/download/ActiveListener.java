package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

/**
 * isActive is true only for the exact text "1". Padded text or "true" gives false. Skipped while
 * no item is held.
 */
public class ActiveListener implements EndTextElementListener {
    public final MutableValue holder;

    public ActiveListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).isActive = "1".equals(body);
        }
    }
}

/*
 * A SAX end-text callback that sets the preventCleanup flag of the library item held in the shared
 * MutableValue from the element text.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

/**
 * preventCleanup uses parseBoolean, unlike the "1"-based flags nearby: "TRUE" gives true, but "1" gives
 * false.
 */
public class LockedListener implements EndTextElementListener {
    /**
     * Its value is read as a MyLibraryItem, and a null value makes end do nothing.
     */
    public final MutableValue holder;

    public LockedListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // Skipped while no item is held, so text met at that point changes no item.
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).preventCleanup = Boolean.parseBoolean(body);
        }
    }
}

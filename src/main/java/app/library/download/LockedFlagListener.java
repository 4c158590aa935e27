package app.library.download;

import android.sax.EndTextElementListener;

import app.common.MutableValue;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public class LockedFlagListener implements EndTextElementListener {

    public final MutableValue valueHolder;

    public LockedFlagListener(LibraryManager libraryManager, MutableValue holder) {
        this.valueHolder = holder;
    }
    @Override
    public void end(String body) {
        // Sets preventCleanup on the held item. Only the exact body "1" means true, and nothing happens
        // while no item is held.
        if (valueHolder.value != null)
            ((MyLibraryItem)valueHolder.value).preventCleanup = "1".equals(body);
    }
}

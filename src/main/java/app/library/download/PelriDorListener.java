package app.library.download;

import android.sax.EndTextElementListener;

import app.common.MutableValue;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public class PelriDorListener implements EndTextElementListener {

    public final MutableValue valueHolder;

    public PelriDorListener(LibraryManager libraryManager, MutableValue holder) {
        this.valueHolder = holder;
    }
    @Override
    public void end(String body) {
        // Sets the held item's smart layout (enableSmart). Only the exact body "1" means true, and nothing happens
        // while no item is held.
        if (valueHolder.value != null)
            ((MyLibraryItem)valueHolder.value).enableSmart = "1".equals(body);
    }
}

/*
 * Stores the full text of one parsed element as textValue on the MyLibraryItem in the shared
 * holder. The downloader argument is not stored.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import app.common.MutableValue;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public class TextValueListener implements EndTextElementListener {

    public final MutableValue valueHolder;

    public TextValueListener(LibraryItemDownloader downloader, MutableValue holder) {
        this.valueHolder = holder;
    }
    @Override
    public void end(String body) {
        // The text is stored as it is, and nothing is written while the holder is empty.
        if (valueHolder.value != null)
            ((MyLibraryItem)valueHolder.value).textValue = body;
    }
}

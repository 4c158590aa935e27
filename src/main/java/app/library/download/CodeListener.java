package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

import parsing.CodeParser;

/**
 * Sets the issue code and CodeParser's result (the issue info read from it) from the same
 * element, so the two stay consistent. Nothing is set while no item is held.
 */
public class CodeListener implements EndTextElementListener {
    public final MutableValue holder;

    public CodeListener(LibraryManager libraryManager, MutableValue mutableValue) {
        this.holder = mutableValue;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        if (this.holder.value != null) {
            ((MyLibraryItem) this.holder.value).issueCode = body;
            ((MyLibraryItem) this.holder.value).cachedInfo = CodeParser.parse(body);
        }
    }
}

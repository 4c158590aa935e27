/*
 * A SAX end-text callback that parses an element's text as a yyyy-MM-dd date and stores it as the
 * issue date of the held library item.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PublishDateListener implements EndTextElementListener {
    public final MutableValue holder;

    public PublishDateListener(LibraryManager accountsManager, MutableValue holder) {
        this.holder = holder;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // A new US-locale formatter is built on each call. A ParseException leaves issueDate
        // unchanged and only prints a stack trace, and since SimpleDateFormat is lenient by
        // default, 2020-13-01 rolls over to 2021-01-01.
        try {
            ((MyLibraryItem) this.holder.value).issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

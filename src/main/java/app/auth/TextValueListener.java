/*
 * End-of-text callback for SAX parsing whose kind is fixed by the constructor used: kind 0 adds
 * element text to a string map, and kind 1 sets the issue date on the downloader's item. The
 * shared MutableValue is only read here, never written.
 */
package app.auth;

import app.library.download.LibraryItemDownloader;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.common.MutableValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class TextValueListener implements EndTextElementListener {

    public final int kind;
    public final Object collection;
    public final MutableValue target;

    public TextValueListener(HashMap<String, String> collection, MutableValue target) {
        this.kind = 0;
        this.collection = collection;
        this.target = target;
    }

    public TextValueListener(LibraryItemDownloader libraryItemDownloader,
                             MutableValue value) {
        this.kind = 1;
        this.collection = libraryItemDownloader;
        this.target = value;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0:
                HashMap<String, String> map = (HashMap<String, String>) collection;

                // The text is the key and the holder's string the value, or the text itself when
                // the holder is empty: text a with holder b maps a to b. Empty text adds nothing.
                if (!TextUtils.isEmpty(body))
                    map.put(body,
                            TextUtils.isEmpty((CharSequence)target.value)
                                    ? body
                                    : (String)target.value);
                return;
            case 1:
                LibraryItemDownloader libraryItemDownloader =
                        (LibraryItemDownloader)collection;
                MutableValue value = target;
                Objects.requireNonNull(libraryItemDownloader);

                // Parses only while the holder's value is null; text not in yyyy-MM-dd form prints
                // its stack trace and leaves issueDate unchanged.
                if (value.value == null)
                    try {
                        SimpleDateFormat sf
                                = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        libraryItemDownloader.item.issueDate = sf.parse(body);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
        }
    }
}

package app.article.model;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.common.MutableValue;
import app.library.download.LibraryItemDownloader;

/**
 * Reads the activation reply's ExpirationTime (date and time) into the item's expiration date.
 * The text is kept in the shared holder, so the date-only ExpirationDate is not parsed over it.
 */
public final class ExpirationTimeListener implements EndTextElementListener {
    public final LibraryItemDownloader downloader;
    public final MutableValue<String> holder;

    public ExpirationTimeListener(LibraryItemDownloader downloader, MutableValue<String> holder) {
        this.downloader = downloader;
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        holder.value = body;
        try {
            downloader.item.expirationDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(body);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

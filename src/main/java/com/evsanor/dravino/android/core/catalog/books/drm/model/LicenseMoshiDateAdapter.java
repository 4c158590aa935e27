package com.evsanor.dravino.android.core.catalog.books.drm.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The dates of a licence, in ISO 8601 with a zone ("2021-03-01T10:00:00Z", "+02:00" or
 * fractional seconds also read). Dates are written back in UTC.
 */
public final class LicenseMoshiDateAdapter extends JsonAdapter<Date> {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd"
    };

    @Override
    public synchronized Date fromJson(JsonReader reader) throws IOException {
        String value = reader.nextString();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw new JsonDataException("Not a licence date: " + value + " at " + reader.getPath());
    }

    @Override
    public synchronized void toJson(JsonWriter writer, Date value) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERNS[1], Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        writer.value(format.format(value));
    }
}

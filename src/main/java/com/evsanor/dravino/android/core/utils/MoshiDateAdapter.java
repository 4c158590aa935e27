package com.evsanor.dravino.android.core.utils;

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
 * Dates in the services' JSON: ISO 8601 timestamps ("2021-03-04T10:20:30.123Z", with or without
 * milliseconds or zone; no zone means UTC), or a bare day. Written back with milliseconds in UTC.
 * A subclass reads its own list of forms (tried in order, in UTC) and writes the first of them.
 */
public class MoshiDateAdapter extends JsonAdapter<Date> {
    private final String[] patterns;
    private final String writePattern;
    private final String kind;

    public MoshiDateAdapter() {
        this(new String[]{
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd"
        }, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "date");
    }

    protected MoshiDateAdapter(String[] patterns, String writePattern, String kind) {
        this.patterns = patterns;
        this.writePattern = writePattern;
        this.kind = kind;
    }

    @Override
    public synchronized Date fromJson(JsonReader reader) throws IOException {
        String value = reader.nextString();
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw new JsonDataException("Not a " + kind + ": " + value + " at " + reader.getPath());
    }

    @Override
    public synchronized void toJson(JsonWriter writer, Date value) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat(writePattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        writer.value(format.format(value));
    }
}

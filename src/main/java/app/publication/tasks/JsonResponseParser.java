package app.publication.tasks;

import com.google.gson.JsonElement;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import io.reactivex.functions.Function;

/**
 * Maps a server response to the adapter's type. kind tells the call sites apart (0: a document,
 * 1: the featured list); both read the JSON the same way. A JSON null fails the stream.
 */
public final class JsonResponseParser implements Function<JsonElement, Object> {
    public final JsonAdapter<?> adapter;
    public final int kind;

    public JsonResponseParser(JsonAdapter<?> adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public Object apply(JsonElement element) throws IOException {
        Object value = adapter.fromJson(element.toString());
        if (value == null) {
            throw new IOException(kind == 0 ? "Empty document response" : "Empty featured response");
        }
        return value;
    }
}

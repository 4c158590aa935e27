package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/** One HTTP answer of the stand-in for the app's server: status, content type and body. */
public final class Reply {
    static final Gson GSON = new Gson();

    public final int status;
    public final String type;
    public final byte[] body;
    /** The type of the XML command answered, for the log. */
    String command;

    public Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Reply text(int status, String type, String text) {
        return new Reply(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A JsonElement as it is, anything else as Gson writes it; null is an empty object. */
    public static Reply json(int status, Object value) {
        String text = value == null ? "{}" : value instanceof JsonElement ? value.toString() : GSON.toJson(value);
        return text(status, "application/json", text);
    }
}

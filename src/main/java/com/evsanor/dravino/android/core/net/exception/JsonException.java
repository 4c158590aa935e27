package com.evsanor.dravino.android.core.net.exception;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A REST call answered with an HTTP error. The body is kept; when it is a JSON object its error
 * code and message are read from it, and the message becomes this exception's message.
 */
public class JsonException extends Exception {
    public final String body;
    public final int statusCode;
    /**
     * The server's error code, "" when the body has none.
     */
    public final String errorCode;

    public JsonException(String body, int statusCode) {
        super(messageOf(body, statusCode));
        this.body = body;
        this.statusCode = statusCode;
        this.errorCode = field(body, "ErrorCode", "errorCode", "Code", "code");
    }

    private static String messageOf(String body, int statusCode) {
        String message = field(body, "ErrorMessage", "Message", "message", "errorMessage");
        return message.isEmpty() ? "HTTP " + statusCode : message;
    }

    private static String field(String body, String... names) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                for (String name : names) {
                    JsonElement value = object.get(name);
                    if (value != null && value.isJsonPrimitive()) {
                        return value.getAsString();
                    }
                }
            }
        } catch (RuntimeException e) {
            // not JSON
        }
        return "";
    }
}

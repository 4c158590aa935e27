package server;

import com.google.gson.JsonObject;

/**
 * An error answer of the stand-in for the app's server: an XML command answers it as
 * nd/response/error-code and error-message, a JSON call as an HTTP error with a JSON body.
 */
public final class Failure extends RuntimeException {
    public final int code;

    public Failure(int code, String message) {
        super(message);
        this.code = code;
    }

    static Reply json(Failure failure) {
        JsonObject body = new JsonObject();
        body.addProperty("ErrorCode", String.valueOf(failure.code));
        body.addProperty("ErrorMessage", failure.getMessage());
        return Reply.json(failure.code >= 400 && failure.code < 600 ? failure.code : 400, body);
    }
}

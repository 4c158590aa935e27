package functions;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

/**
 * Turns a failed request into JSON null, which its reader takes as "nothing usable came back".
 */
public final class JsonNullOnError implements Function<Throwable, JsonElement> {

    public static final JsonNullOnError INSTANCE = new JsonNullOnError();

    @Override
    public JsonElement apply(Throwable error) {
        return JsonNull.INSTANCE;
    }
}

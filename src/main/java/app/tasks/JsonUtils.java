/*
 * Returns the named member of a JSON object as an array; a missing member causes a
 * NullPointerException.
 */
package app.tasks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public final class JsonUtils {
    public static JsonArray getJsonArray(JsonElement element, String name) {
        return element.getAsJsonObject().get(name).getAsJsonArray();
    }
}

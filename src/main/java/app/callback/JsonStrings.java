/*
 * Reads the named member of a JSON object element as a string.
 */
package app.callback;

import com.google.gson.JsonElement;

public final class JsonStrings {
    public static String getString(JsonElement obj, String memberName) {
        return obj.getAsJsonObject().get(memberName).getAsString();
    }
}

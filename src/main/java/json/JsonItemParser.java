package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the items of a JSON answer (ResponseMapper modes 5 and 6).
 */
public final class JsonItemParser {

    /** One item: the members of its JSON object, or none when the element is no object. */
    public static final class Entry {
        public final JsonObject fields;

        public Entry(JsonObject fields) {
            this.fields = fields;
        }

        public static Entry parse(JsonElement element) {
            return new Entry(element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject());
        }
    }

    private JsonItemParser() {
    }
}

package content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One entry of a content list as the server sends it (a JSON object).
 */
public class ContentItem {
    public final JsonObject json;

    public ContentItem(JsonObject json) {
        this.json = json;
    }

    public static final class Parser {
        private Parser() {
        }

        /** A non-object element gives an item with an empty object. */
        public static ContentItem parse(JsonElement element) {
            return new ContentItem(element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject());
        }
    }
}

package qi;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a member's collections from the array the collections request returns.
 */
public final class ItemParser {

    private ItemParser() {
    }

    // keepAll keeps every collection; otherwise only the member's own (type 2) and default ones.
    public static List<Collection> parse(JsonArray array, boolean keepAll) {
        List<Collection> collections = new ArrayList<>(array.size());
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }
            Collection collection = new Collection(element.getAsJsonObject());
            if (keepAll || collection.type == Collection.TYPE_USER || collection.isDefault()) {
                collections.add(collection);
            }
        }
        return collections;
    }
}

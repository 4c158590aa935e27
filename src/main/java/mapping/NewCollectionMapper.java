package mapping;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/**
 * Builds the collection the server just created from its reply (the new "id") and the title and
 * visibility that were sent.
 */
public final class NewCollectionMapper implements Function<JsonElement, Collection> {
    public final String title;
    public final boolean isPublic;

    public NewCollectionMapper(String title, boolean isPublic) {
        this.title = title;
        this.isPublic = isPublic;
    }

    @Override
    public Collection apply(JsonElement reply) {
        Collection collection = new Collection();
        collection.id = reply != null && reply.isJsonObject() ? Collection.string(reply.getAsJsonObject(), "id") : null;
        collection.key = collection.id;
        collection.name = title;
        collection.title = title;
        collection.hashtag = title;
        collection.type = Collection.TYPE_USER;
        collection.isPublic = isPublic;
        return collection;
    }
}

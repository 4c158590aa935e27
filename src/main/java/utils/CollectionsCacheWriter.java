package utils;

import com.google.gson.JsonElement;

import app.social.CollectionsCache;
import io.reactivex.functions.Consumer;

/**
 * Keeps another member's collections, as just loaded, in the collections cache under that
 * member's own key, replacing what the key held.
 */
public final class CollectionsCacheWriter implements Consumer<JsonElement> {

    public final CollectionsCache cache;
    public final boolean flag;
    public final String key;

    public CollectionsCacheWriter(CollectionsCache cache, boolean flag, String key) {
        this.cache = cache;
        this.flag = flag;
        this.key = key;
    }

    @Override
    public void accept(JsonElement collections) throws Exception {
        cache.update(collections, key);
    }
}

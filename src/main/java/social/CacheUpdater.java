package social;

import com.google.gson.JsonElement;

import app.social.CollectionsCache;
import io.reactivex.functions.Consumer;

/**
 * Keeps the current member's collections, as just loaded, in the collections cache
 * ("collections_cache") for reading offline.
 */
public final class CacheUpdater implements Consumer<JsonElement> {

    public static final String KEY = "collections_cache";

    public final CollectionsCache cache;
    public final int kind;

    public CacheUpdater(CollectionsCache cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public void accept(JsonElement collections) throws Exception {
        cache.update(collections, KEY);
    }
}

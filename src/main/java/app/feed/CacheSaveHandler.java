/*
 * Adapter that plays two callback roles for CachedFeed. As a Function3 it is installed as the
 * wrapped loader's progressListener and forwards each article batch to CachedFeed.notifyProgress,
 * which saves it. As a Consumer it marks the cache as loaded after an offline read succeeds.
 */
package app.feed;

import kotlin.Unit;
import com.google.gson.JsonArray;

import io.reactivex.functions.Consumer;
import items.FeedItem;
import java.util.List;

public final class CacheSaveHandler implements io.reactivex.functions.Function3, Consumer<List<FeedItem>> {
    public final CachedFeed owner;

    @Override
    public void accept(List<FeedItem> feedItems) {
        owner.cacheLoaded = true;
    }

    @Override
    public Object apply(Object articles, Object currentPosition, Object totalItems) {
        owner.notifyProgress((JsonArray) articles, (Integer) currentPosition, (Integer) totalItems);
        // Function3 needs a return value, and Unit.INSTANCE is the Kotlin void result.
        return Unit.INSTANCE;
    }

    public CacheSaveHandler(CachedFeed owner, int mode) {
        this.owner = owner;
    }
}

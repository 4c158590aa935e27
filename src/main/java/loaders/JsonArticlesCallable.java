package loaders;

import app.feed.HomeFeedProvider;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

/**
 * A home feed page whose articles all came with their data: it is saved to the feed cache as it
 * is and handed on for mapping.
 */
public final class JsonArticlesCallable implements Callable<JsonArray> {

    public final HomeFeedProvider provider;
    public final JsonArray items;
    public final int direction;

    public JsonArticlesCallable(HomeFeedProvider provider, JsonArray items, int direction) {
        this.provider = provider;
        this.items = items;
        this.direction = direction;
    }

    @Override
    public JsonArray call() {
        provider.notifyProgress(items, direction, 0);
        return items;
    }
}

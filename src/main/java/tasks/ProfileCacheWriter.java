package tasks;

import java.util.List;

import analytics.AnalyticProfile;
import analytics.AnalyticProfileCache;
import io.reactivex.functions.Consumer;

/**
 * Keeps the analytics profiles a request brought in the cache under one key, so the next request
 * for them is answered without the server.
 */
public final class ProfileCacheWriter implements Consumer<List<AnalyticProfile>> {
    public final AnalyticProfileCache cache;
    public final String key;

    public ProfileCacheWriter(AnalyticProfileCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void accept(List<AnalyticProfile> profiles) {
        if (profiles != null) {
            cache.profiles.put(key, profiles);
        }
    }
}

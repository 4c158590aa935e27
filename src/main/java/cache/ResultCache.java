package cache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loaded lists by key, so that they can be shown again without a new request.
 */
public final class ResultCache {
    public final Map<String, List> map = new ConcurrentHashMap<>();

    /**
     * Cached entries by key; a new entry replaces the one held under its key.
     */
    public static final class Entries {
        private final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

        public void put(String key, CacheEntry entry) {
            entries.put(key, entry);
        }
    }
}

/*
 * Caches values by string key in a size-bounded LRU map, where each entry carries its own expiry
 * time. Expired entries are dropped when they are read, and an expiry of zero or less means the
 * entry never expires.
 */
package app.common;

import java.util.Date;

import androidx.collection.LruCache;

public class ExpiringCache<T> {
    /**
     * expiresAt is an absolute time in epoch milliseconds, the same clock get compares against.
     */
    public class Entry {
        public final long expiresAt;
        public final T value;

        public Entry(final long expiresAt, final T value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }

    }

    public final LruCache<String, ExpiringCache<T>.Entry> entries;

    public ExpiringCache(int maxSize) {
        // With LruCache's default sizing each entry counts as one, so maxSize is the entry count.
        // Once it is passed, the least recently used entry is evicted.
        entries = new LruCache<>(maxSize);
    }

    public void put(final String key, long expiresAt, final T value) {
        // Locking on the map keeps the read, the expiry check and the removal in get atomic.
        synchronized (entries) {
            entries.put(key, new Entry(expiresAt, value));
        }
    }

    public T get(final String key) {
        synchronized (entries) {
            Entry entry = entries.get(key);
            if (entry != null && entry.expiresAt > 0) {
                long now = new Date().getTime();
                // Expiry is strict: an entry whose expiresAt equals the current time is still
                // returned.
                if (entry.expiresAt < now) {
                    entries.remove(key);
                    return null;
                }
            }

            // A stored null value also returns null, so it cannot be told apart from a missing
            // key.
            return entry != null ? entry.value : null;
        }
    }

}

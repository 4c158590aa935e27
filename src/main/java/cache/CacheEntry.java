package cache;

/**
 * One value held by {@link ResultCache.Entries}.
 */
public class CacheEntry {
}

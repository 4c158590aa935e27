package loading;

/**
 * How a cached list is loaded: REFRESH asks the server again instead of answering from the cache.
 */
public enum LoadPolicy {
    REFRESH
}

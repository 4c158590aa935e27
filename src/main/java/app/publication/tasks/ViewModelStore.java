package app.publication.tasks;

import app.common.ExpiringCache;

/**
 * The replies HomeFeedApi keeps by request (URL plus body hash), each until the expiry time it is
 * put with.
 */
public final class ViewModelStore {
    public static final ExpiringCache<Object> INSTANCE = new ExpiringCache<>(32);

    private ViewModelStore() {
    }
}

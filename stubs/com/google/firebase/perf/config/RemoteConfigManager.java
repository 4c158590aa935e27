// Stand-in for Firebase Performance's remote config holder (not served): one instance, no settings fetched.
package com.google.firebase.perf.config;

public class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    // The outcome of the last fetch of the remote settings: whether it activated new values, or its failure
    public volatile boolean activated;
    public volatile Exception lastFetchError;

    /** The fetch succeeded: {@code activated} tells whether new values took effect. */
    public static void a(RemoteConfigManager manager, Boolean activated) {
        manager.activated = Boolean.TRUE.equals(activated);
        manager.lastFetchError = null;
    }

    /** The fetch failed: the values stay as they were. */
    public static void b(RemoteConfigManager manager, Exception e) {
        manager.lastFetchError = e;
    }
}

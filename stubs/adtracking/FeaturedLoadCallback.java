// Stand-in for the Moat viewability SDK's config loader (renamed): a session refresh reads the config again and turns tracking on or off by it; no config server answers here, so with no config text tracking stays off.
package adtracking;

public final class FeaturedLoadCallback {
    /** The last config text the SDK's server sent; null while none came. */
    public static String configJson;
    public static RemoteConfig config;

    private FeaturedLoadCallback() {
    }

    public static void refresh() {
        RemoteConfig current = new RemoteConfig(configJson);
        config = current;
        SessionManager2.getInstance().state = current.enabled ? SessionManager2.TrackingState.ON : SessionManager2.TrackingState.OFF;
    }
}

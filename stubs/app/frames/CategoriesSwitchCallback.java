// Stand-in for Flurry's session refresh step (renamed): notes when the session info was last refreshed.
package app.frames;

public final class CategoriesSwitchCallback {
    public static volatile long lastRefresh;

    private CategoriesSwitchCallback() {
    }

    public static void refresh() {
        lastRefresh = System.currentTimeMillis();
    }
}

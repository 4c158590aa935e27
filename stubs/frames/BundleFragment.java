// Stand-in for Flurry's start-up bookkeeping (renamed): remembers that the SDK was started.
package frames;

public final class BundleFragment {
    public static volatile boolean initialized;

    private BundleFragment() {
    }

    public static void init() {
        initialized = true;
    }
}

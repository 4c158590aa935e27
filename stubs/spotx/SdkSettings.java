// Stand-in for the SpotX SDK's settings (renamed).
package spotx;

public final class SdkSettings {
    public static boolean debug;

    private SdkSettings() {
    }
}

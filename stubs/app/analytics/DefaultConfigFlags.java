// Stand-in for the measurement SDK's built-in flag values (renamed): they are in the app, so always ready.
package app.analytics;

public final class DefaultConfigFlags implements ConfigFlags {
    @Override
    public boolean isReady() {
        return true;
    }
}

/*
 * Declares a constant SCOPE_ID that beginScope fixes at 0, and a holder class with a static
 * instance slot and a singleton INSTANCE.
 */
package app.di3;

public interface ProviderScope {
    int SCOPE_ID = beginScope();

    static int beginScope() {
        return 0;
    }

    public final class ProviderScopeHolder {
        public static ProviderScope instance;
        public static final ProviderScopeHolder INSTANCE = new ProviderScopeHolder();
    }
}

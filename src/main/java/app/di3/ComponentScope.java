/*
 * Declares a constant SCOPE_ID that beginScope fixes at 0, and a holder class with a static
 * instance slot and a singleton INSTANCE.
 */
package app.di3;

public interface ComponentScope {
    int SCOPE_ID = beginScope();

    static int beginScope() {
        return 0;
    }

    public final class ComponentScopeHolder {
        public static ComponentScope instance;
        public static final ComponentScopeHolder INSTANCE = new ComponentScopeHolder();
    }
}

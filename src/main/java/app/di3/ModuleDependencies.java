/*
 * Carries a mutable Navigator2; AppComponentImpl2 hands this object to app.di3.ProviderFactory.
 */
package app.di3;

public final class ModuleDependencies {
    public app.navigation.Navigator2 profile;
}

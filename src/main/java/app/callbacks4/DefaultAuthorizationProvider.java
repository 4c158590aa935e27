package app.callbacks4;

import app.analytics2.CompositeTracker;
import app.di.AppPreferences;
import app.navigation.Navigator2;

/**
 * The last authorization provider: with no signed-in account the navigator opens sign-in.
 */
public final class DefaultAuthorizationProvider implements AuthorizationProvider {
    public final AppPreferences settings;
    public final CompositeTracker tracker;
    public final Navigator2 navigator;

    public DefaultAuthorizationProvider(AppPreferences settings, CompositeTracker tracker, Navigator2 navigator) {
        this.settings = settings;
        this.tracker = tracker;
        this.navigator = navigator;
    }
}

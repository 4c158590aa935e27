/*
 * Gathers what the rating dialogs need: the given Android context plus four objects taken once
 * from the current app component's providers at construction. The component must be an
 * AppComponentImpl2, because the cast throws ClassCastException for any other implementation.
 */
package app.reading.view;

import android.content.Context;

import app.analytics2.CompositeTracker;
import app.common.ServiceReachabilityManager;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;

public class AppRatingContext {
    public CompositeTracker analytics;
    public final Context context;
    public ServiceReachabilityManager storeLinks;
    public AppConfig session;
    public AppPreferences settings;

    public AppRatingContext(Context context2) {
        this.context = context2;
        AppComponentImpl2 component = (AppComponentImpl2) AppComponent2.current().getComponent();
        this.settings = component.downloadCacheProvider.get();
        this.analytics = component.syncProvider.get();
        this.storeLinks = component.libraryRepositoryProvider.get();
        this.session = component.cacheProvider.get();
    }
}

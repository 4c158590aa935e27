/*
 * Holds the app's services under the names the store's pages use. It delegates to the component,
 * some services captured once and others fetched per call.
 */
package common.app.shared.core.services;

import com.bluelinelabs.conductor.Router;

import app.analytics2.AnalyticsTracker;
import app.common.ServiceRegistry;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.feed2.HotspotManager;
import banner.CatalogRepository;
import common.app.shared.core.model.hotzone.HotSpotState;
import common.app.shared.core.model.library.Library;

/**
 * The app's services under the names the store's pages use, taken from the graph the App built
 * (app.di3.ServiceLocator); made on first use, after the App started.
 */
public final class ServiceLocator {
    /**
     * Built once when the class loads, from the component current at that moment.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator(app.di3.ServiceLocator.current());

    /** Opens the app's screens by number: HOT_SPOT the hot spot information page, others home. */
    public static final class Navigation {
        public static final int HOT_SPOT = 3;

        public void open(Router router, int screen) {
            // Only screen 3 opens the hot spot page, with no extra argument; any other number
            // opens home.
            if (screen == HOT_SPOT) {
                AppComponent2.current().getUserSettings().openHotSpot(router, null);
            } else {
                AppComponent2.current().getUserSettings().openHome(router);
            }
        }
    }

    public final AppComponent2 component;
    public final HotspotManager hotSpotManager;
    public final AnalyticsTracker analytics;
    public final Navigation navigation;

    public ServiceLocator(AppComponent2 component) {
        this.component = component;
        // The hot spot manager and the tracker are read once here; the config, service, and
        // settings getters ask the component on every call.
        this.hotSpotManager = component.getHotspotManager();
        this.analytics = component.getAnalyticsTracker();
        this.navigation = new Navigation();
    }

    public AppConfig getConfig() {
        return component.getConfig();
    }

    public ServiceRegistry getServiceManager() {
        return component.getServiceManager();
    }

    /**
     * A new wrapper on each call, over the component's library.
     */
    public Library getLibrary() {
        return new Library(component.getMyLibrary());
    }

    public CatalogRepository getCatalog() {
        // Taken from the repository's own instance, not from the component.
        return CatalogRepository.getInstance();
    }

    /**
     * HotSpotState reads the manager's current info when made, so each call gives a fresh
     * snapshot.
     */
    public HotSpotState getHotSpotState() {
        return new HotSpotState(hotSpotManager);
    }

    public AppPreferences getSettings() {
        return component.getSettings();
    }
}

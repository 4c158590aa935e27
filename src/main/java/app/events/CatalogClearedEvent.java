package app.events;

import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

/**
 * Posted on the EventBus after a service's local catalog was cleared and dropped from the
 * registry, with that catalog's updater.
 */
public final class CatalogClearedEvent {
    public final CatalogUpdater catalog;

    public CatalogClearedEvent(CatalogUpdater catalog) {
        this.catalog = catalog;
    }
}

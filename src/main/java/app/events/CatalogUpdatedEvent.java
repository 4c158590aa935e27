package app.events;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

import java.util.Collections;
import java.util.List;

/**
 * Posted on the EventBus when the local catalog changed: after a service's catalog update (with
 * its updater and the titles stored) or after a change of catalog status (with neither).
 */
public final class CatalogUpdatedEvent {
    public final CatalogUpdater updater;
    public final List<CatalogItem> items;

    public CatalogUpdatedEvent() {
        this(null, Collections.<CatalogItem>emptyList());
    }

    public CatalogUpdatedEvent(CatalogUpdater updater, List<CatalogItem> items) {
        this.updater = updater;
        this.items = items;
    }
}

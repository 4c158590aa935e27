package app.events;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

/**
 * Posted on the EventBus when a newspaper's catalog entry was loaded or its state changed, so that
 * caches keyed by that newspaper drop their entries.
 */
public final class NewspaperSelectedEvent {
    public final CatalogItem newspaper;

    public NewspaperSelectedEvent(CatalogItem newspaper) {
        this.newspaper = newspaper;
    }
}

package com.evsanor.dravino.android.core.catalog;

import com.evsanor.dravino.android.core.Service;

import java.util.List;

/**
 * The custom catalog of one updater's service: TaskCallable kind 10 asks the service for it
 * ("get-titles-view", bypassing the server's cache) and CatalogLoadFunction reads the reply into
 * categories and titles.
 */
public final class CustomCatalogXmlLoader {
    public final CatalogUpdater updater;
    public final Service service;

    public CustomCatalogXmlLoader(CatalogUpdater updater) {
        this.updater = updater;
        this.service = updater.service;
    }

    /**
     * A publication of the custom catalog as the night edition stores it (a JSON list read with
     * Moshi). Nothing reads its fields.
     */
    public static final class Publication {
    }

    /**
     * Posted on the EventBus once the custom catalog of the updater's service has been loaded.
     */
    public static final class CatalogLoadedEvent {
        public final CatalogUpdater updater;
        public final List items;

        public CatalogLoadedEvent(CatalogUpdater updater, List items) {
            this.updater = updater;
            this.items = items;
        }
    }
}

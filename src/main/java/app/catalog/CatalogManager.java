package app.catalog;

import app.catalog3.CatalogSource;
import app.common.ServiceRegistry;
import app.di.AppConfig;

/**
 * The catalogs of the registered services together with the custom catalog kept on the device.
 */
public final class CatalogManager {
    public final ServiceRegistry services;
    public final CatalogSource customCatalog;
    public final AppConfig config;

    public CatalogManager(ServiceRegistry services, CatalogSource customCatalog, AppConfig config) {
        this.services = services;
        this.customCatalog = customCatalog;
        this.config = config;
    }
}

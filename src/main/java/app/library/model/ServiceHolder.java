/*
 * Holds a single CatalogQueryBuilder in a final field that the constructor sets once.
 */
package app.library.model;

import app.catalog.db.CatalogQueryBuilder;

public final class ServiceHolder {
    public final CatalogQueryBuilder service;

    public ServiceHolder(CatalogQueryBuilder service) {
        this.service = service;
    }
}

package app.catalog3;

import catalog.TitlesLoader;

import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

/**
 * The titles load of one CatalogUpdater: the request goes to the updater's service, and
 * CatalogLoadTask writes what it returns for that updater.
 */
public class CatalogLoadCallback extends TitlesLoader {

    public final CatalogUpdater updater;

    public CatalogLoadCallback(CatalogUpdater updater) {
        super(updater.service);
        this.updater = updater;
    }
}

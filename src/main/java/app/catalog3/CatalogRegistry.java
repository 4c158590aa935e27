/*
 * Keeps one CatalogUpdater per service id for the whole process, plus a shared disposable
 * container. Lookup and creation lock on the class, so two threads asking for the same new service
 * still get a single updater.
 */
package app.catalog3;

import android.util.LongSparseArray;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

public class CatalogRegistry {

    /**
     * The field is not final. Assigning a new container would leave lock pointing at the old one,
     * because lock copied the reference when the class loaded.
     */
    public static io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static final LongSparseArray<CatalogUpdater> catalogsByServiceId = new LongSparseArray<>();

    // The same objects under the names the app's start and the service-change handler use.
    public static final io.reactivex.disposables.CompositeDisposable lock = disposables;
    public static final LongSparseArray<CatalogUpdater> catalogs = catalogsByServiceId;

    public static CatalogUpdater getCatalog(
            Service service) {
        return getOrCreateCatalog(service, false);
    }


    public static synchronized CatalogUpdater getOrCreateCatalog(
            Service service,
            boolean checkUpdate) {
        // A null service gets null and adds nothing to the map.
        if (service == null) return null;
        // An existing updater is rechecked with the caller's flag; a newly created one is returned
        // without a checkUpdate call.
        if (catalogsByServiceId.indexOfKey(service.serviceId) >= 0) {
            CatalogUpdater catalog = catalogsByServiceId.get(service.serviceId);
            catalog.checkUpdate(checkUpdate);
            return catalog;
        }

        CatalogUpdater catalog = new CatalogUpdater(service);
        catalogsByServiceId.put(service.serviceId, catalog);
        return catalog;
    }

    /**
     * As getOrCreateCatalog, and tells whether this call created the catalog.
     */
    public static synchronized ObtainedCatalog obtainCatalog(Service service, boolean checkUpdate) {
        // The check and the creation run under the same class lock, so created is true only for
        // the call that added the entry. A null service gives false.
        boolean created = service != null && catalogsByServiceId.indexOfKey(service.serviceId) < 0;
        return new ObtainedCatalog(getOrCreateCatalog(service, checkUpdate), created);
    }

    public static final class ObtainedCatalog {
        public final CatalogUpdater catalog;
        public final boolean created;

        public ObtainedCatalog(CatalogUpdater catalog, boolean created) {
            this.catalog = catalog;
            this.created = created;
        }
    }
}

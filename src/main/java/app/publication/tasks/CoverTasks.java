package app.publication.tasks;

import app.catalog3.CatalogStatus;

import com.evsanor.dravino.android.core.Service;

/**
 * The masthead of a title that the catalog holds without one (OrderView); the same lookup as
 * PublicationLoader.load.
 */
public final class CoverTasks {

    private CoverTasks() {
    }

    public static io.reactivex.Single<CatalogStatus> loadCover(Service service, String cid) {
        return PublicationLoader.load(service, cid);
    }
}

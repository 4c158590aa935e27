package app.catalog2.helpers;

import app.catalog3.CatalogRegistry;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.concurrent.Callable;

/**
 * Starts an issues load of LatestIssuesRepository: emits true when the service's local catalog
 * holds nothing yet (no updater, or an empty catalog), so that the load answers with the
 * "nothing found" marker instead of querying it. Kind 9 is the latest-issues load, kind 10 the
 * section load, kind 8 NewspaperCatalogRepository's filter load (as a Callable); all ask the same.
 */
public final class IssuesSource implements SingleOnSubscribe<Boolean>, Callable<Boolean> {
    public final Service service;
    public final int kind;

    public IssuesSource(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {
        emitter.onSuccess(call());
    }

    @Override
    public Boolean call() {
        CatalogUpdater catalog = CatalogRegistry.getCatalog(service);
        return catalog == null || catalog.isCatalogEmpty();
    }
}

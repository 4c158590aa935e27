/*
 * Handles the results of catalog update streams, with the branch chosen by kind. As a Consumer,
 * kind 0 saves issues, kind 1 clears the item-loading flag after an error, kind 3 finishes a
 * successful update, and any other kind handles an update failure. As a BiFunction, every kind
 * saves its second list as issues and returns the first.
 */
package app.catalog3;

import app.di3.AppComponent2;
import app.rx.EventBus;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import app.events.CatalogUpdatedEvent;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import threading.MainThreadHandler;
import logging.Logger2;

public final class CatalogUpdateCallback implements Consumer, BiFunction {
    public final int kind;
    public final CatalogUpdater catalog;


    public CatalogUpdateCallback(CatalogUpdater catalogUpdater, int i) {
        this.kind = i;
        this.catalog = catalogUpdater;
    }


    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.catalog.saveIssues((List) obj);
                return;
            case 1: {
                CatalogUpdater catalogUpdater = this.catalog;
                Throwable th = (Throwable) obj;
                // The throwable is not inspected; the error only ends the loading state.
                catalogUpdater.loadingItems = false;
                return;
            }
            case 3: {
                CatalogUpdater catalogUpdater = this.catalog;
                List list = (List) obj;
                catalogUpdater.updating = false;
                // When another update is pending, this result is dropped by clearing the catalog
                // instead of recording it.
                if (catalogUpdater.updatePending) {
                    catalogUpdater.clear();
                } else {
                    catalogUpdater.catalogEmpty = null;
                    // The keys carry the service id, so for id 7 the date goes under
                    // CatalogUpdateDate_7 and the language under ITEMS_UPDATE_DATE_LANGUAGE_7.
                    // apply writes asynchronously, while the event below is posted at once.
                    AppComponent2.getInstance().getBooksProvider().preferences.edit()
                            .putLong("CatalogUpdateDate_" + catalogUpdater.service.serviceId, new Date().getTime())
                            .putString("ITEMS_UPDATE_DATE_LANGUAGE_" + catalogUpdater.service.serviceId, catalogUpdater.getLanguageCode())
                            .apply();
                    EventBus.instance.post(new CatalogUpdatedEvent(catalogUpdater, list));
                }
                return;
            }
            default: {
                CatalogUpdater catalogUpdater = this.catalog;
                Throwable th = (Throwable) obj;
                Objects.requireNonNull(catalogUpdater);
                Logger2.error("Catalog", th);
                // A cleared catalog gets no retry. Otherwise a kind-1 CatalogRefreshTask calls
                // startUpdate after 60000 ms, which is one minute.
                if (!catalogUpdater.cleared) {
                    MainThreadHandler.getHandler().postDelayed(new CatalogRefreshTask(catalogUpdater, 1), 60000);
                }
                // Both flags are reset whether or not a retry was posted.
                catalogUpdater.updating = false;
                catalogUpdater.loadingItems = false;
                return;
            }
        }
    }


    @Override
    public Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 2: {
                CatalogUpdater catalogUpdater = this.catalog;
                List list = (List) obj;
                catalogUpdater.saveIssues((List) obj2);
                return list;
            }
            default: {
                CatalogUpdater catalogUpdater = this.catalog;
                List list = (List) obj;
                catalogUpdater.saveIssues((List) obj2);
                return list;
            }
        }
    }
}

/*
 * Receives the result of one catalog load for a filter, stores it in the owning repository's cache
 * and reports it to the caller's callback. A list identical to the load's marker instance means no
 * query was run. In that case the cache gets back the resource held before loading, and the
 * callback hears of it only when notifyEmpty is set, as an error. Any other list is stored and
 * reported as success. Afterwards, if a reload was asked for during the load, it starts one.
 */
package app.catalog2;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import kotlin.Unit;
import app.common.Resource;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;

import java.util.List;

public final class CatalogLoadConsumer implements Consumer<List<CatalogItem>> {

    public final boolean notifyEmpty;

    public final Function1<? super Resource<List<CatalogItem>>, Unit> loadCompletion;

    public final NewspaperCatalogRepository owner;

    public final NewspaperFilter filter;

    /**
     * The marker instance created by loadFilter; it is compared by identity, so a real empty
     * result is never mistaken for it.
     */
    public final List<CatalogItem> emptyCatalogResponse;

    public final Resource<List<CatalogItem>> resource;


    public CatalogLoadConsumer(
            NewspaperCatalogRepository owner,
            NewspaperFilter filter,
            List<CatalogItem> emptyCatalogResponse,
            Resource<List<CatalogItem>> resource,
            boolean notifyEmpty,
            Function1<? super Resource<List<CatalogItem>>, Unit> function1
    ) {
        this.owner                = owner;
        this.filter               = filter;
        this.emptyCatalogResponse = emptyCatalogResponse;

        this.resource = resource;

        this.notifyEmpty   = notifyEmpty;
        this.loadCompletion = function1;
    }

    @Override
    public void accept(List<CatalogItem> items) {
        // A reload was requested while this load was running.
        Boolean repeatLoad = owner.refreshFlags.get(filter);

        if (repeatLoad == null)
            repeatLoad = Boolean.FALSE;

        if (items == emptyCatalogResponse) {
            final Resource<List<CatalogItem>> resourceNotFound = resource;

            owner.newspapers.put(filter, resourceNotFound);

            if (notifyEmpty) {
                loadCompletion.invoke(Resource.error(resourceNotFound, "", true, null, false, 12, null));
            }

        } else {
            Intrinsics.checkNotNullExpressionValue(items, "items");

            final Resource<List<CatalogItem>> resourceNotFound =
                    Resource.success(resource, items, false, 2, null);

            owner.newspapers.put(filter, resourceNotFound);

            loadCompletion.invoke(resourceNotFound);
        }
        if (repeatLoad) {
            // The flag is cleared first, so a flag set again by this new load call belongs to the
            // new load; load passes notifyEmpty false, so a marker result from the reload is not
            // reported.
            owner.refreshFlags.remove(filter);

            owner.load(filter, loadCompletion);
        }
    }
}

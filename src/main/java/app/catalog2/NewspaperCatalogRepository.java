/*
 * Keeps one catalog Resource per NewspaperFilter in newspapers and loads missing ones through a
 * two-step Rx chain. loadFilter marks the entry as loading and gets a Boolean from IssuesSource on
 * the computation scheduler. CatalogResponseMapper then picks the marker list or the provider's
 * newspapers, and the outcome reaches CatalogLoadConsumer on the main thread, or MultiCallback on
 * error. refreshFlags records a reload requested while a load runs, and four bus subscriptions
 * drop entries when services or selections change.
 */
package app.catalog2;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.common.Resource;
import app.rx.EventBus;
import app.catalog2.helpers.IssuesSource;
import app.ui.DataSourceUtils;
import app.ui3.BundleUtils;
import app.callbacks3.MultiCallback;
import app.events.FeaturedContentUpdatedEvent;
import app.events.NewspaperSelectedEvent;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import io.reactivex.Single;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.collections.CollectionsKt;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import nm.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;
import nn.Intrinsics;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class NewspaperCatalogRepository {
    
    public final CompositeDisposable disposables = new CompositeDisposable();
    
    /**
     * Resolved on the first getValue, which CatalogResponseMapper.provider() calls when a query is
     * needed; the value is used as a CatalogQueryBuilder.
     */
    public final Lazy appConfig = LazyKt.lazy(AppConfigProvider.instance);
    
    public final HashMap<NewspaperFilter, Resource<List<CatalogItem>>> newspapers;
    
    /**
     * A true value asks for one more load of that filter after the running one completes; entries
     * go away when that reload starts or the filter is dropped.
     */
    public final HashMap<NewspaperFilter, Boolean> refreshFlags;
    
    public NewspaperCatalogRepository() {


        newspapers = new HashMap<>();
        refreshFlags = new HashMap<>();


        // Every handler observes on the main thread, the same thread load results arrive on, so
        // these handlers and CatalogLoadConsumer change the two HashMaps on one thread; modes 0 to
        // 3 select the matching branch in NewspaperCleanupConsumer.
        disposables.add(
                EventBus.INSTANCE.observe(ServiceChangedEvent2.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NewspaperCleanupConsumer(this, 0))
        );

        disposables.add(
                EventBus.INSTANCE.observe(ServiceAddedEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NewspaperCleanupConsumer(this, 1))
        );

        disposables.add(
                EventBus.INSTANCE.observe(NewspaperSelectedEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NewspaperCleanupConsumer(this, 2))
        );

        disposables.add(
                EventBus.INSTANCE.observe(FeaturedContentUpdatedEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NewspaperCleanupConsumer(this, 3))
        );
    }
    
    // Drops cached results whose service is no longer available and clears all pending reloads.
    public final void pruneStaleEntries() {
        List itemsList = DataSourceUtils.getItems();

        Iterator<Map.Entry<NewspaperFilter, Resource<List<CatalogItem>>>> filterResource
                = this.newspapers.entrySet().iterator();

        while (filterResource.hasNext()) {
            Map.Entry<NewspaperFilter, Resource<List<CatalogItem>>> next = filterResource.next();

            // loadFilter stores entries only for filters with a first service, so first does not
            // throw here.
            Object service = CollectionsKt.first(next.getKey().services);

            if (!itemsList.contains(service))
                filterResource.remove();

            refreshFlags.remove(next.getKey());
        }
    }
    
    public final Resource<List<CatalogItem>> load(
            NewspaperFilter filter, 
            Function1<? super Resource<List<CatalogItem>>, Unit> callback
    ) {
        // Passes empty as false, so a marker result is stored but not reported to the callback.
        return loadFilter(filter, false, callback);
    }
    
    public final Resource<List<CatalogItem>> loadFilter(
            NewspaperFilter filter,
            boolean empty,
            Function1<? super Resource<List<CatalogItem>>, Unit> callback
    ) {
        Intrinsics.checkNotNullParameter(filter, "filter");

        Resource<List<CatalogItem>> resourceFeature = newspapers.get(filter);

        // A load is already running: reload once it completes.
        if (resourceFeature instanceof Resource.LoadResultEmpty)
            refreshFlags.put(filter, true);

        else if (BundleUtils.isNullOrIdle(resourceFeature)) {
            Resource<List<CatalogItem>> resource = newspapers.get(filter);

            // This pre-load resource is what CatalogLoadConsumer puts back for a marker result and
            // what Resource.loading and MultiCallback are given.
            if (resource == null)
                resource = new Resource.Idle<>();

            Service service = filter.services.isEmpty()
                    ? (Service) null
                    : (Service) filter.services.get(0);

            // With no service no load starts and the map is unchanged, so the method returns
            // whatever was stored, possibly null.
            if (service != null) {
                newspapers.put(filter, Resource.loading(resource, null, false, 3, null));

                // A fresh ArrayList per load acts as the marker; the mapper and the consumer share
                // this one instance and compare by identity.
                final ArrayList networkObjectBuilder = new ArrayList();

                CompositeDisposable compositeDisposable = disposables;

                final SingleFromCallable objectBuilder = new SingleFromCallable<>(
                        new IssuesSource(service, 8));

                CatalogResponseMapper filterResponse = new CatalogResponseMapper(networkObjectBuilder, this, filter);

                // subscribeOn starts the chain on the computation scheduler; observeOn delivers
                // the result or error on the main thread.
                Single single = new SingleFlatMap<>(objectBuilder, filterResponse).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

                CatalogLoadConsumer callback2 = new CatalogLoadConsumer(this, filter, networkObjectBuilder, resource, empty, callback);

                ConsumerSingleObserver observer =
                        new ConsumerSingleObserver<>(callback2, new MultiCallback(resource, this, filter, callback));
                single.subscribe(observer);
                // Adding the observer lets disposing the repository's disposables cancel the load.
                compositeDisposable.add(observer);
            }
            // Re-read so the caller gets the loading state just stored rather than the older
            // entry.
            resourceFeature = newspapers.get(filter);
        }
        return resourceFeature;
    }
}

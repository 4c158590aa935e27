/*
 * Caches and loads the latest issues per service and CID string, plus issue lists per service and
 * section. Each CID key has a BehaviorSubject seeded with Idle. A load pushes a LoadResultEmpty
 * copy of the current value, then runs an Rx chain on the io scheduler and delivers the result on
 * the main thread. observeIssues, getIssues and loadAllIssuesIfNeeded all start loads through
 * loadIssues, with a different callback and dates flag. Section results live in a plain map
 * instead of a subject. Every subscription goes into one CompositeDisposable, which clear()
 * empties together with the caches.
 */
package app.catalog2;

import app.auth.AuthActionHandler;
import app.callbacks2.CallbackDispatcher;
import app.callbacks3.MultiCallback;
import app.catalog2.helpers.IssuesLoadConsumer;
import app.catalog2.helpers.IssuesSource;
import app.common.MutableValue;
import app.common.Resource;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import app.filter.ContentTypeFilter;
import logging.Logger2;
import app.rx.EventBus;
import app.ui.DataSourceUtils;
import app.ui3.BundleUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.CidFilter;
import com.evsanor.dravino.android.publications.model.PubHubConfigurationKt;
import com.evsanor.dravino.android.publications.model.Section;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LatestIssuesRepository {
    /**
     * Defaults to 31. loadAllIssuesIfNeeded compares a loaded list's size against it, and
     * IssueDatesCallable sends it as the page size when paging is on.
     */
    public final int pageSize;
    public final int maxCacheSize;
    public final CompositeDisposable compositeDisposable;
    /**
     * Holds the newspaper provider, resolved through AccountIdProvider the first time it is read.
     */
    public final Lazy dataSource$delegate;
    /**
     * Maps with Pair<Service, String> keys use the service and the raw CID string as given, so
     * "a,b" and "b,a" are separate entries.
     */
    public final HashMap<Pair<Service, String>, Date> lastLoadTimes;
    public final HashMap<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>> issueSubjects;
    public final HashMap<Pair<Service, String>, Boolean> loadingFlags;
    public final HashMap<Pair<Service, Section>, Resource<List<CatalogItem>>> sectionIssues;
    public final HashMap<Pair<Service, Section>, Boolean> sectionLoadingFlags;
    /**
     * False when the repository is built with a page size of zero or less.
     */
    public final boolean paged;

    public LatestIssuesRepository() {
        this(0, 0, 3);
    }

    /**
     * Kotlin default-argument form: bit 1 of i3 makes the page size 31 and bit 2 makes the cache
     * size 1000; the no-argument constructor passes 3, so both defaults apply.
     */
    public LatestIssuesRepository(int i, int i2, int i3) {
        if ((i3 & 1) != 0) {
            i = 31;
        }
        int i4 = (i3 & 2) != 0 ? 1000 : i2;
        this.pageSize = i;
        this.maxCacheSize = i4;
        this.compositeDisposable = new CompositeDisposable();
        this.dataSource$delegate = LazyKt.lazy(AccountIdProvider.INSTANCE);
        this.lastLoadTimes = new HashMap<>();
        this.issueSubjects = new HashMap<>();
        this.loadingFlags = new HashMap<>();
        this.sectionIssues = new HashMap<>();
        this.sectionLoadingFlags = new HashMap<>();
        this.paged = i > 0;
        // These event subscriptions share compositeDisposable with the loads, so clear() disposes
        // them as well and the repository stops reacting to service events afterwards.
        this.compositeDisposable.add(EventBus.INSTANCE.ofType(ServiceChangedEvent2.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RepositoryEventConsumer(this, 0)));
        this.compositeDisposable.add(EventBus.INSTANCE.ofType(ServiceAddedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RepositoryEventConsumer(this, 1)));
    }

    /**
     * CompositeDisposable.clear disposes every load in flight, and every observer and event
     * subscription, while leaving the container usable for new additions.
     */
    public final void clear() {
        this.loadingFlags.clear();
        this.issueSubjects.clear();
        this.lastLoadTimes.clear();
        this.sectionLoadingFlags.clear();
        this.sectionIssues.clear();
        this.compositeDisposable.clear();
    }

    /**
     * Compares against the services that DataSourceUtils currently lists; lastLoadTimes and
     * sectionLoadingFlags for removed services are handled per entry below, while lastLoadTimes is
     * left as it is.
     */
    public final void removeStaleEntries() {
        List<Service> items = DataSourceUtils.getItems();
        Iterator<Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>>> it = this.issueSubjects.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>> next = it.next();
            Service first = next.getKey().getFirst();
            if (!items.contains(first)) {
                it.remove();
            }
            // Runs for each visited key, whether or not its subject was kept.
            this.loadingFlags.remove(next.getKey());
        }
        Iterator<Map.Entry<Pair<Service, Section>, Resource<List<CatalogItem>>>> it2 = this.sectionIssues.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Pair<Service, Section>, Resource<List<CatalogItem>>> next2 = it2.next();
            Service first2 = next2.getKey().getFirst();
            if (!items.contains(first2)) {
                it2.remove();
            }
            this.sectionLoadingFlags.remove(next2.getKey());
        }
    }

    /**
     * Example: "a,b" gives [a, b] and "a" gives [a]. The parts are not trimmed, so "a, b" yields "
     * b" as the second CID.
     */
    public final List<String> parseCids(Pair<Service, String> key) {
        if (StringsKt.contains(key.getSecond(), ',', false)) {
            return StringsKt.split(key.getSecond(), new char[]{','}, false, 0);
        }
        return CollectionsKt.listOf(key.getSecond());
    }

    /**
     * Returns false and loads nothing while a load is running. It also returns false after a
     * successful load whose count differs from pageSize, since a short first page holds every
     * issue. With pageSize 31, a success holding 31 items triggers the full load (loadDates false).
     */
    public final boolean loadAllIssuesIfNeeded(Pair<Service, String> key) {
        Resource<List<CatalogItem>> issuesValue = getIssuesValue(key);
        if (BundleUtils.isLoading(issuesValue)) {
            return false;
        }
        if (BundleUtils.isSuccess(issuesValue)) {
            List<CatalogItem> value = issuesValue.getValue();
            if ((value != null ? value.size() : 0) != this.pageSize) {
                return false;
            }
        }
        Logger2.log("LatestIssuesRepository", "Loading all issues");
        loadIssues(key, IgnoreIssuesResult.INSTANCE, false);
        return true;
    }

    /**
     * The key must be non-null. Unless a load is already running, each call starts a first-page
     * load (dates included). The optional callback then receives the subject's values on the main
     * thread until compositeDisposable is cleared.
     */
    public final void observeIssues(Pair<Service, String> key, Function1<? super Resource<List<CatalogItem>>, Unit> function1) {
        Intrinsics.checkNotNullParameter(key, "key");
        BehaviorSubject<Resource<List<CatalogItem>>> issuesSubject = getIssuesSubject(key);
        Resource<List<CatalogItem>> value = issuesSubject.getValue();
        Intrinsics.checkNotNull(value);
        // A LoadResultEmpty value marks a load already in flight, so a second request is not
        // started for the same key.
        if (!(value instanceof Resource.LoadResultEmpty)) {
            Logger2.log("LatestIssuesRepository", "Loading first page of issues");
            loadIssues(key, IgnoreFirstPageResult.INSTANCE, true);
        }
        if (function1 != null) {
            CompositeDisposable compositeDisposable = this.compositeDisposable;
            ContentTypeFilter filter = ContentTypeFilter.INSTANCE;
            // The disposable only exists after subscribe returns, so it is handed to MultiCallback
            // through this holder, which is filled on the next line.
            MutableValue subscription = new MutableValue<>();
            Disposable disposable = issuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new MultiCallback(filter, function1, compositeDisposable, subscription),
                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            subscription.value = disposable;
            if (!disposable.isDisposed()) {
                compositeDisposable.add((Disposable) subscription.value);
            }
        }
    }

    /**
     * Pushes the in-flight marker, builds a newspaper filter for the key's CIDs and service, then
     * runs three chained steps: the service's issue source, the catalog mapping and the issue-date
     * mapping. Success goes to IssuesLoadConsumer and errors to CallbackDispatcher. Both receive
     * the value held before the load, so they can build on it.
     */
    public final void loadIssues(Pair<Service, String> key, Function1<? super Resource<List<CatalogItem>>, Unit> function1, boolean loadDates) {
        BehaviorSubject<Resource<List<CatalogItem>>> issuesSubject = getIssuesSubject(key);
        Resource<List<CatalogItem>> value = issuesSubject.getValue();
        Intrinsics.checkNotNull(value);
        Resource<List<CatalogItem>> resource = value;
        Service first = key.getFirst();
        // The subject immediately emits a LoadResultEmpty copy of the previous value, which lets
        // getIssues return it synchronously and makes observeIssues skip a duplicate load.
        issuesSubject.onNext(Resource.copy$default(resource, null, false, 3, null));
        List<String> list = parseCids(key);
        NewspaperFilter.Mode scope = NewspaperFilter.Mode.All;
        NewspaperFilter.SortType sortType = NewspaperFilter.SortType.Date;
        // A single CID goes into the filter's single-CID argument with an empty list; several go
        // into the list with null. Example: "a" gives ("a", []) and "a,b" gives (null, [a, b]).
        String strFirstOrNull = list.size() <= 1 ? CollectionsKt.firstOrNull(list) : null;
        List cidList = list.size() <= 1 ? CollectionsKt.emptyList() : list;
        List<Service> listSingletonList = Collections.singletonList(key.getFirst());
        Intrinsics.checkNotNullExpressionValue(listSingletonList, "singletonList(key.first)");
        NewspaperFilter newspaperFilter = new NewspaperFilter(scope, "", sortType, null, 0, null, null, null, null, null, null, false, null, strFirstOrNull, null, false, false, false, 0, 0, false, null, false, true, null, cidList, null, listSingletonList, null, null, null, null, -176168968);
        // One list shared by the catalog mapper, the date mapper and the success consumer, so all
        // three stages work on the same collected items.
        ArrayList arrayList = new ArrayList();
        CompositeDisposable compositeDisposable = this.compositeDisposable;
        IssuesSource issuesSource = new IssuesSource(first, 9);
        SingleCreate singleCreate = new SingleCreate(issuesSource);
        CatalogResponseMapper catalogResponseMapper = new CatalogResponseMapper(arrayList, this, newspaperFilter, 0);
        SingleFlatMap catalogSingle = new SingleFlatMap(singleCreate, catalogResponseMapper);
        IssueDateMapper issueDatesMapper = new IssueDateMapper(arrayList, this, key, resource, loadDates);
        // Subscription happens on the io scheduler, and the result is observed on the main thread,
        // where the subject and maps are touched.
        Single singleObserveOn = new SingleFlatMap(catalogSingle, issueDatesMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        IssuesLoadConsumer issuesLoadConsumer = new IssuesLoadConsumer(this, key, arrayList, loadDates, function1, issuesSubject, resource);
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(resource, issuesSubject, function1);
        ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver(issuesLoadConsumer, callbackDispatcher);
        singleObserveOn.subscribe(consumerObserver);
        // Registering the observer lets clear() cancel a running load.
        compositeDisposable.add(consumerObserver);
    }

    /**
     * Returns the current value for the key. When the value is missing or idle, it also starts a
     * full load with dates and returns the in-flight value that the load just pushed. When a load
     * is already running, the key's loading flag is set instead.
     */
    public final Resource<List<CatalogItem>> getIssues(Pair<Service, String> key, Function1<? super Resource<List<CatalogItem>>, Unit> function1) {
        BehaviorSubject<Resource<List<CatalogItem>>> issuesSubject = getIssuesSubject(key);
        Resource<List<CatalogItem>> value = issuesSubject.getValue();
        if (value instanceof Resource.LoadResultEmpty) {
            this.loadingFlags.put(key, Boolean.TRUE);
        } else if (BundleUtils.isNullOrIdle(value)) {
            loadIssues(key, function1, true);
            // Re-read because loadIssues has just pushed the LoadResultEmpty copy synchronously.
            value = issuesSubject.getValue();
        }
        return value;
    }

    /**
     * Section counterpart of getIssues, kept in the sectionIssues map rather than a subject. An
     * idle or missing entry starts one load filtered and sorted by the section's settings. The
     * method returns the entry as it stands after the in-flight marker is stored.
     */
    public final Resource<List<CatalogItem>> getSectionIssues(Pair<Service, Section> key, Function1<? super Resource<List<CatalogItem>>, Unit> function1) {
        Resource<List<CatalogItem>> resource = this.sectionIssues.get(key);
        if (resource instanceof Resource.LoadResultEmpty) {
            this.sectionLoadingFlags.put(key, Boolean.TRUE);
        } else if (BundleUtils.isNullOrIdle(resource)) {
            // No entry yet means Idle is used as the base value for the in-flight copy and for the
            // callbacks.
            Resource<List<CatalogItem>> resource2 = this.sectionIssues.get(key);
            if (resource2 == null) {
                resource2 = new Resource.Idle();
            }
            Resource<List<CatalogItem>> resource3 = resource2;
            Service first = key.getFirst();
            this.sectionIssues.put(key, Resource.copy$default(resource3, null, false, 3, null));
            // Passed into the filter: true whenever the section restricts CIDs, that is, whenever
            // its CID filter is anything other than All.
            boolean z = !(key.getSecond().getCidFilter() instanceof CidFilter.All);
            NewspaperFilter.Mode scope = NewspaperFilter.Mode.All;
            NewspaperFilter.SortType newspaperFilterSortType = PubHubConfigurationKt.toNewspaperFilterSortType(key.getSecond().getSort());
            List<Service> listSingletonList = Collections.singletonList(key.getFirst());
            Intrinsics.checkNotNullExpressionValue(listSingletonList, "singletonList(key.first)");
            NewspaperFilter newspaperFilter = new NewspaperFilter(scope, "", newspaperFilterSortType, null, 0, null, null, null, null, null, null, false, null, null, null, z, false, false, 0, 0, false, null, false, false, null, null, null, listSingletonList, null, null, null, null, -134250504);
            ArrayList arrayList = new ArrayList();
            CompositeDisposable compositeDisposable = this.compositeDisposable;
            IssuesSource issuesSource = new IssuesSource(first, 10);
            SingleCreate singleCreate = new SingleCreate(issuesSource);
            CatalogResponseMapper catalogResponseMapper = new CatalogResponseMapper(arrayList, this, newspaperFilter, 1);
            // Success goes to AuthActionHandler and errors to MultiCallback. Both get the pre-load
            // value and the key, so they can write the result back into sectionIssues.
            Single singleObserveOn = new SingleFlatMap(singleCreate, catalogResponseMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            AuthActionHandler authActionHandler = new AuthActionHandler(this, key, arrayList, resource3, function1);
            MultiCallback multiCallback = new MultiCallback(resource3, this, key, function1);
            ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver(authActionHandler, multiCallback);
            singleObserveOn.subscribe(consumerObserver);
            compositeDisposable.add(consumerObserver);
            resource = this.sectionIssues.get(key);
        }
        return resource;
    }

    /** True when this repository holds the issues of the key (they were asked for). */
    public final boolean contains(Pair<Service, String> key) {
        return this.issueSubjects.containsKey(key);
    }

    /** True once the issues of the key have loaded, so their dates can be picked. */
    public final boolean isAvailable(Pair<Service, String> key) {
        return getIssuesValue(key) instanceof Resource.Success;
    }

    public final Resource<List<CatalogItem>> getIssuesValue(Pair<Service, String> key) {
        Resource<List<CatalogItem>> value = getIssuesSubject(key).getValue();
        Intrinsics.checkNotNull(value);
        return value;
    }

    /**
     * Creates the subject on first access with Idle as its value, so getValue() is never null for
     * subjects made here. Any lookup, even a read, adds the key to issueSubjects.
     */
    public final BehaviorSubject<Resource<List<CatalogItem>>> getIssuesSubject(Pair<Service, String> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        BehaviorSubject<Resource<List<CatalogItem>>> behaviorSubject = this.issueSubjects.get(key);
        if (behaviorSubject == null) {
            behaviorSubject = BehaviorSubject.createDefault(new Resource.Idle());
            this.issueSubjects.put(key, behaviorSubject);
        }
        return behaviorSubject;
    }
}

/*
 * Runs publication searches against the current filter and publishes the state in resultLiveData:
 * Idle, then a loading value, then what the callbacks produce. search() copies the filter with the
 * new query and a service, cancels the previous search, marks loading, and subscribes to the
 * provider. The result is handled on the main thread by callbacks that receive the loading value.
 * Queries pushed into queryRelay are debounced and handed to a CallbackDispatcher for this
 * controller until cancelAll() disposes that pipeline.
 */
package app.catalog2;

import androidx.lifecycle.MutableLiveData;

import app.bookdetails.CatalogStep;
import app.article.TaggedCallback;
import app.dravino.dispatch.ServiceProvider;
import app.callbacks.CallbackDispatcher;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog3.FilterFactory;
import app.common.Resource;
import app.payment.DispatchingCallback;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class PublicationsSearchController {
    /**
     * At most one search runs at a time; search() disposes the previous one before storing the new
     * one.
     */
    public Disposable searchJob;
    public final boolean includeHidden;
    public final boolean includeSections;
    public final boolean includeCategories;
    public final boolean includeLocal;
    public final boolean includeFavorites;
    /**
     * Emissions that follow each other within 300 ms are collapsed, and only the last one reaches
     * the dispatcher.
     */
    public final PublishSubject<String> queryRelay;
    public final Lazy searchSource;
    public final CatalogViewModel suggestionsHelper;
    public NewspaperFilter filter;
    public final MutableLiveData<Resource<PublicationsSearchResult>> resultLiveData;
    public Disposable filterJob;

    public PublicationsSearchController() {
        this(false, false, false, false, false, 31);
    }

    /**
     * Kotlin default-argument form: each set bit of i selects a default. The no-argument
     * constructor passes 31, giving hidden false, sections true, categories true, local true and
     * favorites false.
     */
    public PublicationsSearchController(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, int i) {
        this.includeHidden = (i & 1) != 0 ? false : z;
        this.includeSections = (i & 2) != 0 ? true : z2;
        this.includeCategories = (i & 4) != 0 ? true : z3;
        this.includeLocal = (i & 8) != 0 ? true : z4;
        this.includeFavorites = (i & 16) != 0 ? false : z5;
        this.queryRelay = PublishSubject.create();
        this.searchSource = LazyKt.lazy(FilterConfigProvider.INSTANCE);
        this.suggestionsHelper = new CatalogViewModel();
        this.filter = FilterFactory.createDefault();
        this.resultLiveData = new MutableLiveData<>();

        // Set default state to Idle
        this.resultLiveData.setValue(new Resource.Idle<PublicationsSearchResult>());

        filterJob = new FlowableFromObservable<>(queryRelay)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this));
    }

    public final void setFilter(NewspaperFilter newspaperFilter) {
        this.filter = newspaperFilter;
    }

    /**
     * Starts over on a screen's filter: a running search is dropped and the state is Idle until
     * the screen searches with the filter's query.
     */
    public final void initialize(NewspaperFilter newspaperFilter) {
        cancelSearch();
        this.filter = newspaperFilter;
        this.resultLiveData.setValue(new Resource.Idle<PublicationsSearchResult>());
    }

    /**
     * Disposing drops the running search's callbacks; resultLiveData keeps whatever it last held,
     * including a loading value.
     */
    public final void cancelSearch() {
        final Disposable searchJob = this.searchJob;
        if (searchJob != null) {
            if (searchJob != null) {
                searchJob.dispose();
            }
            this.searchJob = null;
        }
    }

    /**
     * After this, values pushed into queryRelay no longer reach the dispatcher, since the debounce
     * subscription is gone.
     */
    public final void cancelAll() {
        final Disposable filterJob = this.filterJob;
        if (filterJob != null) {
            if (filterJob != null) {
                filterJob.dispose();
            }
            this.filterJob = null;
        }
        cancelSearch();
    }

    public final CatalogQueryBuilder getSearchSource() {
        return (CatalogQueryBuilder) searchSource.getValue();
    }

    /**
     * If the filter lists no services and there is no current service, the call returns without
     * changing the filter or the state.
     */
    public final void search(String query) {
        Service service;
        // Search in the filter's first service, or the current one when the filter has none
        if (!filter.services.isEmpty()) {
            service = filter.services.get(0);
        } else {
            service = ServiceProvider.current();
        }
        if (service == null) {
            return;
        }
        // A clone is edited so the filter captured by an earlier CatalogStep is not changed
        // underneath it.
        NewspaperFilter newFilter = filter.clone();
        newFilter.query = query;
        newFilter.setService(service);
        filter = newFilter;
        cancelSearch();
        Object value = resultLiveData.getValue();
        // Relies on resultLiveData never holding null; the constructor seeds it with Idle.
        Intrinsics.checkNotNull(value);
        // The loading value is built from the previous state and passed to both callbacks, so each
        // can tell whether the state still belongs to this search.
        Resource.LoadResultEmpty loadingValue = Resource.copy$default((Resource) value, null, false, 3, null);
        resultLiveData.setValue(loadingValue);
        searchJob = getSearchSource().getPublications(newFilter)
                .map(new CatalogStep(this, newFilter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchingCallback(this, loadingValue), new TaggedCallback(this, loadingValue));
    }
}

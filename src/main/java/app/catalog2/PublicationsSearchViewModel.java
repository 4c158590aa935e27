/*
 * Holds the search state for publications: a page size, a sort order, a filter and a LiveData
 * result that starts Idle. Queries pushed into queryRelay are debounced by 300 ms and passed to a
 * CallbackDispatcher for this view model on the main thread. Search and pending jobs are tracked
 * so cancelJobs() can drop them. SearchResultConsumer writes results back, using pageSize to tell
 * whether more pages exist.
 */
package app.catalog2;

import androidx.lifecycle.MutableLiveData;

import app.callbacks.CallbackDispatcher;
import app.catalog3.FilterFactory;
import app.common.Resource;
import app.paging.PagingParams;
import app.service.rx.LiveDataUtils;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.PublicationsSearchQuery;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import kotlin.Lazy;
import kotlin.LazyKt;

import publications.remote.PublicationRepository;

import java.util.concurrent.TimeUnit;

public final class PublicationsSearchViewModel {
    public Disposable searchJob;
    public Disposable pendingJob;
    public final int pageSize;
    public final PublishSubject<PublicationsSearchQuery> queryRelay;
    public final Lazy searchDataSource;
    public final PublicationRepository searchApi;
    public NewspaperFilter filter;
    public final MutableLiveData<Resource<PublicationsSearchResult>> resultLiveData;
    public PublicationRepository.SortingOrder sortType;
    public Disposable debounceJob;

    /**
     * Bit 1 of i2 selects the default page size of 18. The same size configures the repository's
     * paging parameters and is the threshold SearchResultConsumer uses for hasMore.
     */
    public PublicationsSearchViewModel(int i, int i2) {
        if ((i2 & 1) != 0) {
            i = 18;
        }
        this.pageSize = i;
        this.queryRelay = PublishSubject.create();
        this.searchDataSource = LazyKt.lazy(SearchConfigProvider.INSTANCE);
        this.searchApi = new PublicationRepository(new PagingParams(i, 3));
        this.filter = FilterFactory.createDefault();
        this.resultLiveData = new MutableLiveData<>();
        this.sortType = PublicationRepository.SortingOrder.Relevance;

        // Set default state to Idle
        resultLiveData.setValue(new Resource.Idle<PublicationsSearchResult>());

        debounceJob = new FlowableFromObservable<>(queryRelay)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this));
    }

    /**
     * Leaves debounceJob running, so queries pushed into queryRelay are still debounced and
     * dispatched after this call.
     */
    public final void cancelJobs() {
        final Disposable pendingJob = this.pendingJob;
        if (pendingJob != null) {
            if (pendingJob != null) {
                pendingJob.dispose();
            }
            this.pendingJob = null;
        }

        final Disposable searchJob = this.searchJob;
        if (searchJob != null) {
            if (searchJob != null) {
                searchJob.dispose();
            }
            this.searchJob = null;
        }
    }

    /**
     * Returns true when the result was not Idle, after posting a loading state through
     * LiveDataUtils, and false when it was already Idle and nothing was posted.
     */
    public final boolean resetFilter() {
        this.filter = FilterFactory.createDefault();

        if (!(resultLiveData.getValue() instanceof Resource.Idle)) {
            LiveDataUtils.postLoading(resultLiveData);

            return true;
        }

        return false;
    }
}

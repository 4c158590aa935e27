/*
 * Handles search events for a SearchRepository, with the action code choosing the handler. Actions
 * 1 and 2 are subscribed to the repository's debounced relays. Action 1 starts an article search
 * and action 2 starts an autocomplete request. Action 2 creates actions 3 and 4 as the success and
 * error callbacks of its request, and they publish to autocompleteLiveData. Action 0 stores a
 * search error in results. Each new request first clears its CompositeDisposable, so an earlier
 * request still in flight is disposed and cannot overwrite the newer outcome.
 */
package app.catalog2;

import androidx.lifecycle.MutableLiveData;

import app.common.Resource;
import app.handlers.ArticlesErrorConsumer;
import nn.Intrinsics;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.query.Term;
import app.search.SearchParams;
import com.evsanor.dravino.android.core.net.AutocompleteApi;

import java.util.List;

import app.callbacks2.CallbackDispatcher;

/** Handles search events of a {@link SearchRepository}; {@code action} selects which one. */
public final class SearchStateConsumer implements Consumer<Object> {
    public final int action;
    public final SearchRepository repository;

    public SearchStateConsumer(SearchRepository searchRepository, int i) {
        this.action = i;
        this.repository = searchRepository;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0: {
                SearchRepository searchRepository = this.repository;
                Throwable error = (Throwable) obj;
                Intrinsics.e(searchRepository, "this$0");
                Intrinsics.e(error, "error");
                // Action 0 only replaces the results field; it sets no LiveData and invokes no
                // callback.
                Resource<List<Term>> resource = searchRepository.results;
                String message = error.getMessage();
                searchRepository.results = Resource.error(resource, message == null ? "" : message, false, null, false, 12, null);
                return;
            }
            case 1: {
                SearchRepository searchRepository = this.repository;
                SearchParams searchParams = (SearchParams) obj;
                Intrinsics.e(searchRepository, "this$0");
                // Null params or an empty query cancel any running search and set articlesLiveData
                // to Idle.
                if (searchParams != null) {
                    String query = searchParams.query.o();
                    if (!(query == null || query.length() == 0)) {
                        searchRepository.articlesDisposables.clear();
                        // A new query always restarts paging, and the first page is requested with
                        // token 0 below.
                        searchRepository.continuationToken = 0;
                        Object value = searchRepository.articlesLiveData.getValue();
                        // Fails if articlesLiveData holds no value; the next state is derived from
                        // the current one.
                        Intrinsics.c(value);
                        Resource.Loading loading = Resource.loading((Resource) value, null, true, 1, null);
                        searchRepository.articlesLiveData.setValue(loading);
                        CompositeDisposable disposables = searchRepository.articlesDisposables;
                        // searchParams.limit becomes the page size.
                        Single single = searchRepository.search(searchParams.query, searchParams.limit, 0, searchRepository.sortOrder);
                        // Both callbacks receive the same loading object, so each can build its
                        // final state from it.
                        CallbackDispatcher onSuccess = new CallbackDispatcher(searchRepository, loading, searchParams);
                        ArticlesErrorConsumer onError = new ArticlesErrorConsumer(searchRepository, loading);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        single.subscribe(observer);
                        // Adding the observer lets the next clear() dispose this request.
                        disposables.add(observer);
                        return;
                    }
                }
                searchRepository.articlesDisposables.clear();
                searchRepository.articlesLiveData.setValue(new Resource.Idle<>());
                return;
            }
            case 2: {
                SearchRepository searchRepository = this.repository;
                String query = (String) obj;
                Intrinsics.e(searchRepository, "this$0");
                // A null or empty query cancels any pending request and shows Idle instead of
                // querying.
                if (query == null || query.length() == 0) {
                    searchRepository.suggestionsDisposables.clear();
                    searchRepository.autocompleteLiveData.setValue(new Resource.Idle<>());
                } else {
                    searchRepository.suggestionsDisposables.clear();
                    CompositeDisposable disposables = searchRepository.suggestionsDisposables;
                    // Asks for up to 8 entries and retries a failed request up to three more
                    // times.
                    Single single = AutocompleteApi.query(query, 8).retry(3L).observeOn(AndroidSchedulers.mainThread());
                    SearchStateConsumer onSuccess = new SearchStateConsumer(searchRepository, 3);
                    SearchStateConsumer onError = new SearchStateConsumer(searchRepository, 4);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(observer);
                    disposables.add(observer);
                }
                return;
            }
            case 3: {
                SearchRepository searchRepository = this.repository;
                List list = (List) obj;
                Intrinsics.e(searchRepository, "this$0");
                MutableLiveData<Resource<List<AutocompleteApi.Entry>>> liveData = searchRepository.autocompleteLiveData;
                Intrinsics.d(list, "response");
                // Action 3 publishes the entry list as a fresh Success, not derived from the
                // previous state.
                liveData.setValue(new Resource.Success<>(list, false, 2));
                return;
            }
            default: {
                SearchRepository searchRepository = this.repository;
                Throwable error = (Throwable) obj;
                Intrinsics.e(searchRepository, "this$0");
                Intrinsics.e(error, "error");
                MutableLiveData<Resource<List<AutocompleteApi.Entry>>> liveData = searchRepository.autocompleteLiveData;
                String message = error.getMessage();
                // A failure with no message is published with an empty string as the error text.
                String string = message == null ? "" : message;
                liveData.setValue(new Resource.Error<>(string, false, null, false, 12));
                return;
            }
        }
    }
}

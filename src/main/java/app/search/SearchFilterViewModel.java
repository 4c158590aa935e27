/*
 * Holds the filter, the restricted flag and the search result for a publication search screen, and
 * turns the filter into the one a search should use. buildFilter depends on the books-search
 * feature flag, while getQuery reads the query back from the search controller. filter must be set
 * from outside before buildFilter is called, and searchResult before getSearchResult. onCleared
 * stops searchJob and every search the controller has running.
 */
package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.catalog3.FilterFactory;
import app.common.Resource;
import app.di.AppConfig;
import app.catalog2.PublicationsSearchController;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchFilterViewModel extends ViewModel {
    public NewspaperFilter filter;
    public Boolean restricted;
    public LiveData<Resource<SearchResultState>> searchResult;
    public final AppConfig appConfiguration;
    public final PublicationsSearchController searchRepository;
    public String query = "";
    public io.reactivex.disposables.CompositeDisposable searchJob = new io.reactivex.disposables.CompositeDisposable();

    public SearchFilterViewModel(PublicationsSearchController searchRepository, AppConfig appConfiguration) {
        this.searchRepository = searchRepository;
        this.appConfiguration = appConfiguration;
    }

    @Override
    public void onCleared() {
        this.searchJob.clear();
        this.searchRepository.cancelAll();
    }

    public final NewspaperFilter buildFilter() {
        NewspaperFilter newspaperFilter;
        // With books search on, a new filter carries only the query, plus the "books" category
        // when the path passes the `StringsKt.startsWith` check. Otherwise the current filter object itself
        // is returned, so changes to it change `this.filter`.
        if (this.appConfiguration.features.booksSearchEnabled) {
            NewspaperFilter newspaperFilterCreate = FilterFactory.create();
            NewspaperFilter newspaperFilter2 = this.filter;
            // filter must be non-null here and below, or a NullPointerException is thrown.
            Intrinsics.checkNotNull(newspaperFilter2);
            // The check is case-sensitive: a path of "books/fiction" adds the category, while
            // "Books/fiction" does not.
            if (StringsKt.startsWith(newspaperFilter2.path, "books", false)) {
                newspaperFilterCreate.addCategory("books");
            }
            NewspaperFilter newspaperFilter3 = this.filter;
            Intrinsics.checkNotNull(newspaperFilter3);
            newspaperFilterCreate.query = newspaperFilter3.query;
            newspaperFilter = newspaperFilterCreate;
        } else {
            newspaperFilter = this.filter;
            Intrinsics.checkNotNull(newspaperFilter);
        }
        return newspaperFilter;
    }

    /**
     * The query comes from the controller's filter, not from this class's query field; a null
     * query becomes "".
     */
    public final String getQuery() {
        String query = this.searchRepository.filter.query;
        return query == null ? "" : query;
    }

    /**
     * Throws UninitializedPropertyAccessException until searchResult has been assigned.
     */
    public final LiveData<Resource<SearchResultState>> getSearchResult() {
        LiveData<Resource<SearchResultState>> liveData = this.searchResult;
        if (liveData != null) {
            return liveData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchResult");
        throw null;
    }
}

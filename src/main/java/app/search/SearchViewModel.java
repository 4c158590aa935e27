/*
 * Search screen state: LiveData for suggestions and for book, publication and article results, fed
 * by SearchRepository, BookRepository and an optional InterestsManager. applySearchQuery sends a
 * query to the publication streams and searchArticles sends it to the article stream. searchBooks
 * and searchPublications each clear their own CompositeDisposable, delay the request by the
 * repository's debounceMillis and retry it up to three times. loadBookSections puts recent terms
 * into bookSectionsState, buildSearchItems merges them with autocomplete entries, and
 * updateSections turns such a state into sectionsState. clearSearch runs every search with an
 * empty query, and onCleared clears every composite and resets the repository.
 */
package app.search;

import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.net.SearchApi;
import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult;
import com.evsanor.dravino.android.publications.model.PublicationsSearchQuery;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;
import com.evsanor.dravino.android.publications.model.RegionsInfo;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import app.article.TaggedCallback;
import app.article.model.WeightedTag;
import app.books.BookRepository;
import app.books.InterestsManager;
import app.callbacks2.CallbackDispatcher;
import app.catalog2.PublicationsSearchController;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog2.SearchRepository;
import app.catalog2.SearchResponseConsumer;
import app.catalog2.SearchStateConsumer;
import app.catalog3.FilterFactory;
import app.catalog3.SearchSuggestion;
import app.common.Resource;
import app.common.StringResolver;
import app.di.AppConfig;
import app.di3.AppComponent2;
import app.interests.model.Category;
import app.payment.DispatchingCallback;
import kotlin.collections.CollectionsKt;
import publications.remote.PublicationRepository;
import app.query.Term;
import app.service.rx.LiveDataUtils;
import app.ui.UiUtils;
import app.ui3.BundleUtils;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class SearchViewModel extends ViewModel {

    public final SearchRepository searchRepository;
    public final BookRepository booksRepository;
    public final StringResolver resourcesManager;
    public final boolean booksEnabled;
    public final MutableLiveData<PublicationsAdapter.PublicationsSection> searchTermFeed;
    public final MutableLiveData<PublicationsAdapter.PublicationsSection> adapterItemsLive;
    public MediatorLiveData<Boolean> loadingIndicator;
    public MutableLiveData<Resource<List<SearchSuggestion>>> sectionsState;
    public MutableLiveData<Resource<List<Term>>> bookSectionsState;
    /**
     * Number passed with lastQuery to SearchApi.recentTerms in loadBookSections.
     */
    public final int pageSize;
    public final MediatorLiveData<Resource<List<SearchSuggestion>>> recommendationsState;
    public final boolean userSubscriptionHubFlow;
    public final MutableLiveData<Boolean> loadingFlag;
    public String pendingQuery;
    public final MutableLiveData<Resource<List<Category>>> publicationItemsState;
    public LiveData<Resource<Boolean>> interestsSearchStatus;
    public LiveData<Resource<Boolean>> booksSearchStatus;
    public final MutableLiveData<Resource<List<Book>>> articlesSearchResults;
    public String bookQuery;
    /**
     * When null, searchPublications and loadPublicationItems return at once without touching any
     * state.
     */
    public InterestsManager onlineBooksRepository;
    public final MutableLiveData<HomeFeedSection> homeFeedSelection;
    public final MutableLiveData<String> errorMessage;
    public final MutableLiveData<Book> selectedBook;
    public LiveData<Resource<ArticlesSearchResult>> articlesSearchLive;
    public LiveData<Resource<PublicationsSearchResult>> publicationsSearchLive;
    /**
     * Newspaper items from the last merge in combinePublicationResults; emptied and refilled on
     * every merge that reaches the combining branch.
     */
    public final List<CatalogItem> newspaperList;
    public final MediatorLiveData<Boolean> dataLoaded;
    public final MutableLiveData<Boolean> emptyStateVisible;
    public final MutableLiveData<Boolean> errorVisible;
    public final MediatorLiveData<Resource<Boolean>> articlesLoadingState;
    public final MediatorLiveData<Resource<Boolean>> publicationsLoadingState;
    public final MediatorLiveData<Resource<Boolean>> booksLoadingState;
    /**
     * Page size passed to BookRepository.searchBooks.
     */
    public final int bookSearchPageSize;
    public final int searchPageSize;
    public final int articleSearchLimit;
    public String searchQuery;
    /**
     * A term waiting for retryPendingArticleSearch; an empty string means nothing is pending.
     */
    public String pendingArticleQuery;
    public final io.reactivex.disposables.CompositeDisposable articlesDisposables;
    /**
     * Shared by searchPublications and loadPublicationItems, so clearing it for a new search also
     * cancels a page load in flight.
     */
    public final io.reactivex.disposables.CompositeDisposable publicationsDisposables;
    public Boolean openedFromDownloaded;
    public final boolean interestsEnabled;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Holds only the current book search; searchBooks clears it before subscribing again.
     */
    public final io.reactivex.disposables.CompositeDisposable booksDisposables;
    public final boolean publicationsEnabled;
    /**
     * Parcelable states by key, emptied by clearSearch.
     */
    public final Map<String, Parcelable> savedStates;

    /**
     * booksEnabled, publicationsEnabled, interestsEnabled and searchPageSize are read once here. Later changes to
     * the repository or the config do not reach this instance.
     */
    public SearchViewModel(SearchRepository searchRepository, BookRepository booksRepository, AppConfig appConfiguration, StringResolver resourcesManager) {
        super();
        Intrinsics.e(searchRepository, "searchRepository");
        Intrinsics.e(booksRepository, "booksRepository");
        Intrinsics.e(appConfiguration, "appConfiguration");
        Intrinsics.e(resourcesManager, "resourcesManager");
        this.searchRepository = searchRepository;
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.booksEnabled = booksRepository.isBooksEnabled();
        this.searchTermFeed = new MutableLiveData<>();
        this.adapterItemsLive = new MutableLiveData<>();
        this.loadingIndicator = new MediatorLiveData<>();
        this.sectionsState = new MutableLiveData<>();
        this.bookSectionsState = new MutableLiveData<>();
        this.pageSize = 10;
        this.recommendationsState = new MediatorLiveData<>();
        // The hub flow: recent terms and autocomplete entries as suggestions (loadBookSections).
        this.userSubscriptionHubFlow = true;
        this.loadingFlag = new MutableLiveData<>();
        this.publicationItemsState = new MutableLiveData<>();
        this.articlesSearchResults = new MutableLiveData<>();
        this.bookQuery = "";
        this.homeFeedSelection = new MutableLiveData<>();
        this.errorMessage = new MutableLiveData<>();
        this.selectedBook = new MutableLiveData<>();
        this.articlesSearchLive = new MutableLiveData<>();
        this.publicationsSearchLive = new MutableLiveData<>();
        this.newspaperList = new ArrayList<>();
        this.dataLoaded = new MediatorLiveData<>();
        this.emptyStateVisible = new MutableLiveData<>();
        this.errorVisible = new MutableLiveData<>();
        this.articlesLoadingState = new MediatorLiveData<>();
        this.publicationsLoadingState = new MediatorLiveData<>();
        this.booksLoadingState = new MediatorLiveData<>();
        this.bookSearchPageSize = 20;
        this.searchPageSize = searchRepository.gridColumns;
        // Limit carried by every SearchParams from searchArticles. loadMoreArticles reuses it
        // through searchArticleParams.
        this.articleSearchLimit = 72;
        this.searchQuery = "";
        this.pendingArticleQuery = "";
        this.articlesDisposables = new io.reactivex.disposables.CompositeDisposable();
        this.publicationsDisposables = new io.reactivex.disposables.CompositeDisposable();
        this.booksDisposables = new io.reactivex.disposables.CompositeDisposable();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.interestsEnabled = appConfiguration.interests.enabled;
        this.publicationsEnabled = appConfiguration.settings.publicationsEnabled;
        this.savedStates = new LinkedHashMap<>();
    }

    /**
     * Stops the repository's and this model's pending work and resets suggestions and
     * results to Idle, so nothing from the old search is left afterwards.
     */
    @Override
    public void onCleared() {
        SearchRepository repo = this.searchRepository;
        // clear() disposes the current subscriptions but keeps each composite usable, unlike
        // dispose(); the four composites of this model are handled the same way below.
        repo.disposables.clear();
        PublicationsSearchViewModel pubVm = repo.viewModel;
        io.reactivex.disposables.Disposable job = pubVm.debounceJob;
        // A null job means no debounce is pending; after disposing, the field is put back in that
        // state.
        if (job != null) {
            job.dispose();
            pubVm.debounceJob = null;
        }
        pubVm.cancelJobs();
        repo.searchController.cancelAll();
        repo.articlesDisposables.clear();
        repo.suggestions = new Resource.Idle();
        repo.results = new Resource.Idle();
        this.articlesDisposables.clear();
        this.publicationsDisposables.clear();
        this.booksDisposables.clear();
        this.disposables.clear();
    }

    /**
     * Runs every search with an empty query. lastQuery becomes "" and an empty
     * PublicationsSearchQuery is emitted, while the false argument leaves the controller filter
     * alone. Publications and books are reset only when their flags are on, and searchPublications
     * also needs onlineBooksRepository. pendingArticleQuery is emptied before the "" article
     * search, so retryPendingArticleSearch has nothing old to rerun. Finally the filter is reset,
     * articles and autocomplete go through LiveDataUtils.postLoading, and saved states are
     * dropped.
     */
    public final void clearSearch() {
        this.applySearchQuery("", false);
        if(this.publicationsEnabled)
            this.searchPublications("");
        if(this.booksEnabled)
            this.searchBooks("");
        this.pendingArticleQuery = "";
        this.searchArticles(new ArticleSearchQuery("", "Articles"));
        SearchRepository repo = this.searchRepository;
        repo.viewModel.resetFilter();
        LiveDataUtils.postLoading(repo.articlesLiveData);
        LiveDataUtils.postLoading(repo.autocompleteLiveData);
        this.savedStates.clear();
    }

    /**
     * Maps a list state to a Boolean state. Idle, or LoadResultEmpty without data, gives
     * LoadResultEmpty. LoadResultEmpty with data, a non-empty Success or any other subtype gives
     * Success(true), and Error keeps its message. A Success with a null or empty list becomes an
     * Error built from error_searching and searchRepository.lastQuery; for example, Success(empty
     * list) after the query "tea" yields an Error whose text is that string formatted with "tea".
     */
    public final <T> Resource<Boolean> toBooleanState(Resource<List<T>> state) {
        Resource booleanState;
        if (state instanceof Resource.Idle) {
            booleanState = new Resource.LoadResultEmpty(null, false, 3);
        } else if (state instanceof Resource.LoadResultEmpty) {
            List data = (List)((Resource.LoadResultEmpty)state).data;
            booleanState = data == null ? new Resource.LoadResultEmpty(null, false, 3) : new Resource.Success(Boolean.TRUE, false, 2);
        } else if (state instanceof Resource.Error) {
            // Only the message carries over; the second argument, the one buildSearchItems fills
            // from retryable, is false here.
            booleanState = new Resource.Error(((Resource.Error)state).message, false, null, false, 12);
        } else if (state instanceof Resource.Success) {
            List data = (List)((Resource.Success)state).data;
            boolean isNullOrEmpty = false;
            if ((data == null ? true : data.isEmpty()) == true) {
                isNullOrEmpty = true;
            }
            if (isNullOrEmpty) {
                String string = resourcesManager.getString(R.string.error_searching);
                // The term put into error_searching is whatever lastQuery holds when this runs,
                // not the term that produced the state.
                String format = String.format(string, Arrays.copyOf(new Object[]{searchRepository.lastQuery}, 1));
                Intrinsics.d(format, "java.lang.String.format(format, *args)");
                booleanState = new Resource.Error(format, false, null, false, 12);
            } else {
                booleanState = new Resource.Success(Boolean.TRUE, false, 2);
            }
        } else {
            booleanState = new Resource.Success(Boolean.TRUE, false, 2);
        }
        return booleanState;
    }

    /**
     * Marks bookSectionsState as loading, then calls SearchApi.recentTerms with
     * searchRepository.lastQuery and pageSize (10). The subscription lives in the repository's
     * disposables, so onCleared cancels it.
     */
    public final void loadBookSections() {
        MutableLiveData recs = this.bookSectionsState;
        Resource loadingCopy = BundleUtils.asLoadingCopy((Resource)recs.getValue());
        recs.setValue(loadingCopy);
        SearchRepository repo = this.searchRepository;
        int pageSize = this.pageSize;
        final class BookSectionsCallback extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object resourceObj) {
                Resource resource = (Resource)resourceObj;
                Intrinsics.e(resource, "it");
                SearchViewModel vm = SearchViewModel.this;
                Objects.requireNonNull(vm);
                List terms = (List)resource.getData();
                Unit handled;
                if (terms == null) {
                    handled = null;
                } else {
                    // LiveData.setValue needs the main thread; the chain below delivers on it.
                    vm.bookSectionsState.setValue(new Resource.Success(terms, false, 2));
                    handled = Unit.INSTANCE;
                }
                if (handled == null) {
                    if (resource instanceof Resource.LoadResultEmpty) {
                        MutableLiveData bookSectionsLive = vm.bookSectionsState;
                        Resource loadingCopy = BundleUtils.asLoadingCopy((Resource)bookSectionsLive.getValue());
                        bookSectionsLive.setValue(loadingCopy);
                    } else if (resource instanceof Resource.Error) {
                        vm.bookSectionsState.setValue(new Resource.Error("", true, null, false, 12));
                    }
                }
                return Unit.INSTANCE;
            }

            BookSectionsCallback() {
                super(1);
            }
        }
        BookSectionsCallback callback = new BookSectionsCallback();
        Objects.requireNonNull(repo);
        Intrinsics.e(callback, "completion");
        repo.results = Resource.copy$default(repo.results, null, false, 3, null);
        // On failure the suggestions fall back to an empty list.
        repo.disposables.add(SearchApi.recentTerms(repo.lastQuery, pageSize).retry(3L).onErrorReturnItem(EmptyList.INSTANCE).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResponseConsumer(repo, callback, 0), new SearchStateConsumer(repo, 0)));
    }

    /**
     * Requests more publication items through onlineBooksRepository.loadMore. It captures the
     * current items, then republishes the state with the loading-more flag, using the same copy
     * call that loadMoreArticles makes. Those items, the manager and this model go to
     * CallbackDispatcher, and failures go to ErrorResultHandler.
     */
    public final void loadPublicationItems() {
        Resource state = this.publicationItemsState.getValue();
        // searchPublications sets LoadResultEmpty when it starts, so no page load starts on top of
        // a fresh search until that state changes.
        if ((state instanceof Resource.LoadResultEmpty)) {
            return;
        }
        InterestsManager repo = this.onlineBooksRepository;
        if (repo == null) {
            return;
        }
        Object entity = this.publicationItemsState.getValue();
        Intrinsics.checkNotNull(entity);
        List current = (List)((Resource)entity).getData();
        this.publicationItemsState.setValue((Resource)Resource.copy$default((Resource)this.publicationItemsState.getValue(), null, true, 1, null));
        // retry(3) sits after observeOn, so each retry resubscribes the whole chain, back on the
        // io scheduler.
        this.publicationsDisposables.add(
            repo.loadMore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(
                    new CallbackDispatcher(current, repo, this),
                    new ErrorResultHandler(this, 3)
                )
        );
    }

    // Puts the newspaper results first and appends the publications that are not among them.
    public final Resource<PublicationsSearchResult> combinePublicationResults() {
        // Four cases. When both states are Error, the newspaper Error is returned as is. When both
        // are settled, each Success or Error, they are merged. When either one is present and not
        // Idle, the result is LoadResultEmpty; otherwise it is Idle. A side in any other state,
        // such as LoadResultEmpty, holds back the merge even when the other side is done.
        Resource combined;
        Resource newspaperSearch = (Resource)this.searchRepository.resultLiveData.getValue();
        Resource publications = (Resource)this.searchRepository.publicationsLiveData.getValue();
        if ((newspaperSearch != null && BundleUtils.isError(newspaperSearch))
            && (publications != null && BundleUtils.isError(publications))) {
            combined = newspaperSearch;
        } else if ((newspaperSearch != null
                && (BundleUtils.isSuccess(newspaperSearch) || BundleUtils.isError(newspaperSearch)))
            && (publications != null
                && (BundleUtils.isSuccess(publications) || BundleUtils.isError(publications)))) {
            // newspaperList is reused across calls, so it is emptied before refilling; a side that
            // carries no data adds nothing.
            this.newspaperList.clear();
            PublicationsSearchResult pr = (PublicationsSearchResult)newspaperSearch.getData();
            if (pr != null) {
                Resource nr = pr.getNewspapers();
                if (nr != null) {
                    List list = (List)nr.getData();
                    if (list != null) {
                        List publicationsItems = this.newspaperList;
                        publicationsItems.addAll(list);
                    }
                }
            }
            PublicationsSearchResult pr_ = (PublicationsSearchResult)publications.getData();
            Resource nr_ = pr_ != null ? pr_.getNewspapers() : null;
            Iterable naps = nr_ != null ? (Iterable)nr_.getData() : null;
            if(naps == null) naps = EmptyList.INSTANCE;
            // Keeps those of the publications' newspapers that are not already in newspaperList,
            // compared by CatalogItem equality. Example: newspapers [A, B] and publications [B, C]
            // leave [C], and inserting at index 0 gives [A, B, C].
            Collection prList = new ArrayList();
            for (Object element : naps) {
                if (!this.newspaperList.contains((CatalogItem)element)) {
                    prList.add(element);
                }
            }
            List items = CollectionsKt.toMutableList(prList);
            ((ArrayList)items).addAll(0, this.newspaperList);
            PublicationsSearchResult pr2 = (PublicationsSearchResult)publications.getData();
            NewspaperFilter filter = pr2 == null ? null : pr2.getFilter();
            // When publications carry no filter, FilterFactory.defaultFilter is used.
            if (filter == null) {
                filter = FilterFactory.defaultFilter();
            }
            Resource.Success listResource = new Resource.Success(items, false, 2);
            PublicationsSearchResult pr3 = (PublicationsSearchResult)publications.getData();
            List countries = pr3 == null ? null : pr3.getCountries();
            // Countries, categories and languages default to empty lists, while regions and
            // customCategories may stay null.
            if(countries == null) countries = EmptyList.INSTANCE;
            PublicationsSearchResult pr4 = (PublicationsSearchResult)publications.getData();
            List categories = pr4 == null ? null : pr4.getCategories();
            if(categories == null) categories = EmptyList.INSTANCE;
            PublicationsSearchResult pr5 = (PublicationsSearchResult)publications.getData();
            List languages = pr5 == null ? null : pr5.getLanguages();
            if(languages == null) languages = EmptyList.INSTANCE;
            PublicationsSearchResult pr6 = (PublicationsSearchResult)publications.getData();
            RegionsInfo regions = pr6 == null ? null : pr6.getRegions();
            PublicationsSearchResult pr7 = (PublicationsSearchResult)publications.getData();
            List customCategories = pr7 == null ? null : pr7.getCustomCategories();
            PublicationsSearchResult data =
                new PublicationsSearchResult(filter, listResource, countries, categories, languages, regions, customCategories);
            // The loading-more flag is taken from publications only.
            combined = new Resource.Success(data, ((Resource)publications).loadingMore);
        } else if ((newspaperSearch != null && !(newspaperSearch instanceof Resource.Idle))
            || (publications != null && !(publications instanceof Resource.Idle))) {
            combined = new Resource.LoadResultEmpty(null, false, 3);
        } else {
            combined = new Resource.Idle();
        }
        return combined;
    }

    /**
     * Items are built only when bookSectionsState is a Success, and its list, like that of a
     * Success autocomplete state, must be non-null. If recent terms exist, MorePlaceholder comes
     * first, then one HistoryItem per term. If autocomplete has entries, ErrorPlaceholder follows,
     * then up to the cap of StorySuggestionItems. The cap is 8 on tablets and 4 otherwise, and it
     * limits history only when suggestions exist. On a phone, 6 terms and 3 suggestions give More,
     * 4 history items, the placeholder and 3 stories (9 items); 6 terms and no suggestions give
     * More and 6 history items.
     */
    public final Resource<List<SearchSuggestion>> buildSearchItems() {
        Resource searchItems;
        Resource books = this.bookSectionsState.getValue();
        Resource suggestions = this.searchRepository.autocompleteLiveData.getValue();
        if (books instanceof Resource.Success) {
            boolean hasSuggestions = suggestions instanceof Resource.Success
                && !((Collection)((Resource.Success)suggestions).data).isEmpty();
            int maxSuggestions = UiUtils.isTablet() ? 8 : 4;
            List items = (List)new ArrayList();
            List recentSuggestions = (List)((Resource.Success)books).data;
            if (!recentSuggestions.isEmpty()) {
                items.add(SearchSuggestion.MorePlaceholder.INSTANCE);
                Iterable recList = recentSuggestions;
                if (hasSuggestions) {
                    recList = CollectionsKt.take(recList, maxSuggestions);
                }
                Iterable recentTerms = recList;
                Collection historyItems = new ArrayList(
                    CollectionsKt.collectionSizeOrDefault(recentTerms, 10)
                );
                for (Object term : recentTerms) {
                    historyItems.add(new SearchSuggestion.HistoryItem(((Term)term).value));
                }
                items.addAll(historyItems);
            }
            if (hasSuggestions) {
                List searchSuggestions = (List)((Resource.Success)suggestions).data;
                if (!searchSuggestions.isEmpty()) {
                    items.add(SearchSuggestion.ErrorPlaceholder.INSTANCE);
                    Iterable topSuggestions = CollectionsKt.take(searchSuggestions, maxSuggestions);
                    Collection suggestionItems = new ArrayList(
                        CollectionsKt.collectionSizeOrDefault(topSuggestions, 10)
                    );
                    for (Object suggestion : topSuggestions) {
                        suggestionItems.add(
                            new SearchSuggestion.StorySuggestionItem(
                                ((SearchApi.Suggestion)suggestion).value
                            )
                        );
                    }
                    items.addAll(suggestionItems);
                }
            }
            searchItems = new Resource.Success(items, false, 2);
        } else if (books instanceof Resource.Error) {
            // Error keeps both its message and its retryable flag.
            searchItems = new Resource.Error(((Resource.Error)books).message, ((Resource.Error)books).retryable, null, false, 12);
        } else {
            // Idle, LoadResultEmpty and a null value all end up here.
            searchItems = new Resource.LoadResultEmpty(null, false, 3);
        }
        return searchItems;
    }

    /**
     * postValue lets this run off the main thread; the tag is built from the category's id and
     * displayName with 0.0 as its third value.
     */
    public final void openHomeFeedSection(Category category) {
        this.homeFeedSelection.postValue((HomeFeedSection)new HomeFeedSection((WeightedTag)new WeightedTag(category.id, category.displayName, 0.0d)));
    }

    /**
     * The params are stored on the repository before emission so that loadMoreArticles can page
     * with the same query and limit; each call replaces them.
     */
    public final void searchArticles(ArticleSearchQuery query) {
        SearchParams params = new SearchParams(query, this.articleSearchLimit, "search");
        SearchRepository repo = this.searchRepository;
        Objects.requireNonNull(repo);
        repo.searchArticleParams = params;
        repo.paramsRelay.onNext(params);
    }

    /**
     * Runs the waiting term once and empties it, so a second call does nothing until
     * pendingArticleQuery is set again.
     */
    public final void retryPendingArticleSearch() {
        if (this.pendingArticleQuery.length() > 0) {
            this.searchArticles(new ArticleSearchQuery(this.pendingArticleQuery, "Articles"));
            this.pendingArticleQuery = "";
        }
    }

    /**
     * Clearing first disposes the previous search, including one still waiting out its delay, so
     * quick typing sends only the last term and an older reply cannot arrive after a newer one.
     */
    public final void searchBooks(String query) {
        this.booksDisposables.clear();
        this.pendingQuery = null;
        // An empty term sends no request: bookQuery is reset and the results go through
        // LiveDataUtils.postLoading.
        if (query.length() == 0) {
            this.bookQuery = "";
            LiveDataUtils.postLoading(this.articlesSearchResults);
        } else {
            this.articlesSearchResults.setValue(new Resource.LoadResultEmpty<>(null, false, 3));
            io.reactivex.disposables.CompositeDisposable disposables = this.booksDisposables;
            // delaySubscription postpones the request by debounceMillis; because retry is applied
            // last, each of up to three retries waits out the delay again.
            io.reactivex.Single search = this.booksRepository
                .searchBooks(query, this.bookSearchPageSize, null)
                .delaySubscription(this.searchRepository.debounceMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3);
            SearchViewModel searchViewModel = this;
            io.reactivex.internal.observers.ConsumerSingleObserver observer =
                new io.reactivex.internal.observers.ConsumerSingleObserver<>(
                new TaggedCallback(this, query),
                new ErrorResultHandler(searchViewModel, 0)
            );
            search.subscribe(observer);
            // ConsumerSingleObserver is itself a Disposable, which lets the composite cancel it.
            disposables.add((io.reactivex.disposables.Disposable) observer);
        }
    }

    /**
     * Uses the same debounce, retry and cancel pattern as searchBooks but has no empty-query
     * branch, so "" is also sent to InterestsManager.search. Without onlineBooksRepository nothing
     * changes, not even publicationItemsState.
     */
    public final void searchPublications(String query) {
        InterestsManager interestsManager = this.onlineBooksRepository;
        if (interestsManager == null) {
            return;
        }
        this.publicationsDisposables.clear();
        this.publicationItemsState.setValue(new Resource.LoadResultEmpty<>(null, false, 3));
        io.reactivex.disposables.CompositeDisposable disposables = this.publicationsDisposables;
        io.reactivex.Single search = interestsManager.search(query)
            .delaySubscription(this.searchRepository.debounceMillis, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3);
        SearchViewModel searchViewModel = this;
        io.reactivex.internal.observers.ConsumerSingleObserver observer =
            new io.reactivex.internal.observers.ConsumerSingleObserver<>(
            new DispatchingCallback(this, interestsManager),
            new ErrorResultHandler(searchViewModel, 1)
        );
        search.subscribe(observer);
        disposables.add((io.reactivex.disposables.Disposable) observer);
    }

    /**
     * Continues only when articlesLiveData is not LoadResultEmpty and already has items. Sets the
     * loading-more flag, then requests the next page with the stored params, continuationToken and
     * sortOrder.
     */
    public final void loadMoreArticles() {
        Resource articles = (Resource)this.searchRepository.articlesLiveData.getValue();
        if (articles instanceof Resource.LoadResultEmpty) {
            return;
        }
        Resource data = (Resource)this.searchRepository.articlesLiveData.getValue();
        ArticlesSearchResult result = data == null ? null : (ArticlesSearchResult)data.getData();
        // The items are read before the loading-more flag is set, and they are passed to
        // CallbackDispatcher together with that flagged copy.
        List current = result == null ? null : result.getItems();
        boolean isNullOrEmpty = false;
        if (current == null ? true : current.isEmpty()) {
            isNullOrEmpty = true;
        }
        if (isNullOrEmpty == true) {
            return;
        }
        MutableLiveData resultLiveData = this.searchRepository.articlesLiveData;
        Object entity = resultLiveData.getValue();
        Intrinsics.checkNotNull(entity);
        Resource loading = (Resource)Resource.copy$default((Resource)entity, null, true, 1, null);
        resultLiveData.setValue((Resource)loading);
        SearchRepository repo = this.searchRepository;
        io.reactivex.disposables.CompositeDisposable disposables = repo.articlesDisposables;
        SearchParams params = repo.searchArticleParams;
        // searchArticleParams is null until searchArticles has run once, and this path then throws.
        if (params == null) {
            Intrinsics.l("searchArticleParams");
            throw null;
        } else {
            // This chain adds no scheduler of its own; its subscription sits in
            // repo.articlesDisposables, which onCleared clears.
            disposables.add(
                repo.search(params.query, params.limit, repo.continuationToken, repo.sortOrder)
                    .subscribe(new CallbackDispatcher(repo, loading, current), new TaggedCallback(repo, loading)));
        }
    }

    /**
     * The lastQuery set here later feeds the recentTerms call in loadBookSections and the
     * error_searching text in toBooleanState. With reloadPublications, the search controller gets
     * a new Downloaded-mode NewspaperFilter titled with R.string.downloaded and sorted by title
     * before the query goes to its queryRelay. In every case the publications view model receives
     * a PublicationsSearchQuery of the query and its current sortType.
     */
    public final void applySearchQuery(String query, boolean reloadPublications) {
        SearchRepository repo = this.searchRepository;
        Objects.requireNonNull(repo);
        repo.lastQuery = query;
        if (reloadPublications) {
            PublicationsSearchController controller = repo.searchController;
            NewspaperFilter.Mode kind = NewspaperFilter.Mode.Downloaded;
            String downloadedTitle = AppComponent2.current().context.getString(R.string.downloaded);
            Intrinsics.d(downloadedTitle, "getInstance().context.getString(R.string.downloaded)");
            NewspaperFilter filter = new NewspaperFilter(kind, downloadedTitle, NewspaperFilter.SortType.Title, null, 0, null, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, false, false, null, null, null, null, null, null, null, null, -8);
            Objects.requireNonNull(controller);
            controller.filter = filter;
            PublicationsSearchController controller2 = repo.searchController;
            Objects.requireNonNull(controller2);
            controller2.queryRelay.onNext(query);
        }
        PublicationsSearchViewModel pubVm = repo.viewModel;
        PublicationRepository.SortingOrder sortBy = pubVm.sortType;
        Intrinsics.e(sortBy, "sorting");
        PublicationsSearchQuery data = new PublicationsSearchQuery(query, sortBy);
        pubVm.queryRelay.onNext(data);
    }

    /**
     * Applies the same rules as the loadBookSections callback, but to sectionsState. Data,
     * whatever the state type, becomes Success. Without data, LoadResultEmpty marks the current
     * value again through BundleUtils.asLoadingCopy, and Error becomes Error("", true), losing its
     * message. Any other dataless state changes nothing. For example, an Error with a message and
     * no data leaves sectionsState as an Error with an empty message and the retry flag true.
     */
    public final void updateSections(Resource<List<SearchSuggestion>> state) {
        Unit handled;
        List searchItems = (List)state.getData();
        if (searchItems == null) {
            handled = null;
        }
        else {
            this.sectionsState.setValue(new Resource.Success(searchItems, false, 2));
            handled = Unit.INSTANCE;
        }
        if (handled == null) {
            if (state instanceof Resource.LoadResultEmpty) {
                MutableLiveData sectionsLiveData = this.sectionsState;
                Resource loadingCopy = BundleUtils.asLoadingCopy((Resource)sectionsLiveData.getValue());
                sectionsLiveData.setValue(loadingCopy);
            } else if (state instanceof Resource.Error) {
                this.sectionsState.setValue(new Resource.Error("", true, null, false, 12));
            }
        }
    }
}

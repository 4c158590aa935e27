/*
 * Serves book catalog data as RxJava Singles: paged book lists, search, category aggregates,
 * purchases, access checks and DRM license requests, built over a books search API and direct
 * ServiceRequest2 calls. availabilityState and pagedResultState cache results across calls;
 * invalidate() and clear() put both back to Idle, and clear() also empties the banner list and
 * disposes running subscriptions. Every paged load goes through fetchPaged. It first gets the
 * user's licensed books (reusing licensedBooks when set) and then runs a caller-supplied loader,
 * usually fetchBooks, which turns a NewspaperFilter into search parameters.
 */
package app.books;

import app.bookdetails.CatalogStep;
import app.bookdetails.ResultMapper;
import app.books.state.BookListState;
import app.books.state.BookState;
import app.books.state.BooksByCategory;
import app.books2.BookCacheCleaner;
import app.books2.BookDependencies;
import app.books2.BookLicenseMapper;
import app.books2.ServiceHolder;
import app.callback.ActionHandler;
import app.callback.TaskCallable;
import app.catalog3.CategoryList;
import app.catalog3.FilterFactory;
import app.common.Resource;
import app.config.AppPaths;
import app.di3.AppComponent2;
import app.library.Filter2;
import logging.Logger2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.service.rx.ResponseMapper;
import app.ui.MappingFunction;
import app.ui.UiUtils;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookContent;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicense;
import com.evsanor.dravino.android.core.catalog.books.model.PagedResultMetadata;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchField;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class DefaultBooksRepository implements BookRepository {
    /**
     * Source of getBook, search and continueSearch calls for book lookups and paged searches.
     */
    public final app.books2.BookRepository api;
    public final BookCacheCleaner bookSource;
    public final BookDependencies licenseApi;
    /**
     * Starts empty and is replaced only by resetPaging, with either an empty list or at least four
     * featured books. invalidate() keeps it; clear() empties it.
     */
    public List<Book> bannerBooks;
    /**
     * Null means the licensed books are not known yet. fetchPaged reuses the list whenever it is
     * non-null, and isAvailableFor matches ids against it. clear() and invalidate() leave it
     * untouched.
     */
    public List<Book> licensedBooks;
    public final ServiceHolder requestFactory;
    /**
     * observeBooks starts a load only while this is Resource.Idle; getBooksStream hands out
     * whatever value it currently holds.
     */
    public Resource<BookPagedResult> pagedResultState;
    /**
     * A Resource.Success here short-circuits isBooksAvailable and hasMorePages, so the
     * availability search runs at most once between resets.
     */
    public Resource<Boolean> availabilityState;
    /**
     * Holds the subscriptions made by observeBooks, so clear() can dispose a load that is still
     * running.
     */
    public final CompositeDisposable disposables;

    /**
     * licensedBooks is not set here, so it stays null and the first fetchPaged call requests the
     * licenses.
     */
    public DefaultBooksRepository(app.books2.BookRepository api, BookCacheCleaner bookSource, BookDependencies licenseApi, ServiceHolder requestFactory) {
        this.api = api;
        this.bookSource = bookSource;
        this.licenseApi = licenseApi;
        this.requestFactory = requestFactory;
        this.bannerBooks = EmptyList.INSTANCE;
        this.pagedResultState = new Resource.Idle<>();
        this.availabilityState = new Resource.Idle<>();
        this.disposables = new CompositeDisposable();
    }

    @Override
    public Single<Book> refreshBook(Book book) {
        Intrinsics.checkNotNullParameter(book, "book");
        // Fetches a fresh copy of the book by its id. Only the id of the given object is used.
        return this.api.getBook(book.id);
    }

    @Override
    public Single<BookPagedResult> getBooksPage(NewspaperFilter newspaperFilter, String continuationToken, int limit) {
        if (newspaperFilter.publicationType != CatalogItem.PublicationType.Book) {
            BookPagedResult bookPagedResult = new BookPagedResult(null, null, null, 7, null);
            return Single.just(bookPagedResult);
        }
        NewspaperFilter.BookParams bookParams = newspaperFilter.bookParams;
        // Null bookParams gives a null kind, which matches no branch below and ends at the
        // exception.
        NewspaperFilter.BookParams.BookKind bookKind = bookParams == null ? null : bookParams.kind;
        if (bookKind == NewspaperFilter.BookParams.BookKind.FEATURED) {
            return this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "filter");
                    return DefaultBooksRepository.this.fetchBooks(requestLimit, requestToken, requestFilter, CollectionsKt.listOf(BookSearchField.featured));
                }
            });
        }
        if (bookKind == NewspaperFilter.BookParams.BookKind.NEWS_RELEASES) {
            return this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "filter");
                    return DefaultBooksRepository.this.fetchBooks(requestLimit, requestToken, requestFilter, CollectionsKt.listOf(BookSearchField.newreleases));
                }
            });
        }
        if (bookKind == NewspaperFilter.BookParams.BookKind.JUST_ADDED) {
            return this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "filter");
                    return DefaultBooksRepository.this.fetchBooks(requestLimit, requestToken, requestFilter, CollectionsKt.listOf(BookSearchField.justadded));
                }
            });
        }
        if (bookKind == NewspaperFilter.BookParams.BookKind.ALL) {
            return this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "filter");
                    return DefaultBooksRepository.this.fetchBooks(requestLimit, requestToken, requestFilter, EmptyList.INSTANCE);
                }
            });
        }
        // Thrown synchronously to the caller, not as an error Single, when a Book filter lacks
        // params or a kind.
        throw new IllegalStateException("Book type should have filter.");
    }

    @Override
    public Single<Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        // Posts the product token to v1/purchase/checkout under the checkout base URL on the
        // active service. The JSON response is reduced to Unit, and errors are passed through
        // downloadLimitErrorMapper.
        Intrinsics.checkNotNullParameter(bookPurchaseProduct, "bookPurchaseProduct");
        ServiceHolder serviceHolder = this.requestFactory;
        Objects.requireNonNull(serviceHolder);
        Intrinsics.checkNotNullParameter(bookPurchaseProduct, "bookPurchaseProduct");
        String baseUrl = AppPaths.checkoutUrl.get();
        // A missing checkout URL becomes an empty base, so the request is still built and any
        // failure shows up when it runs.
        if (baseUrl == null) {
            UiUtils.getEmptyString(StringCompanionObject.INSTANCE);
            baseUrl = "";
        }
        Service service = serviceHolder.serviceManager.getActiveService();
        ServiceRequest2 serviceRequest2 = new ServiceRequest2(baseUrl, service, "v1/purchase/checkout");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ProductToken", bookPurchaseProduct.productToken);
        serviceRequest2.setJsonBody(jsonObject);
        return serviceRequest2.post().map(app.books2.ResultMapper.jsonToUnit).onErrorResumeNext(ResponseMapper.downloadLimitErrorMapper);
    }

    @Override
    public void clear() {
        this.bannerBooks = EmptyList.INSTANCE;
        this.disposables.clear();
        this.availabilityState = new Resource.Idle<>();
        this.pagedResultState = new Resource.Idle<>();
    }

    @Override
    public Single<Boolean> fetch() {
        // Invalidating first drops a cached Success, so isBooksAvailable really queries again
        // instead of returning the old answer.
        invalidate();
        return isBooksAvailable();
    }

    /**
     * Unlike clear(), a load in flight and the banner books are kept.
     */
    @Override
    public synchronized void invalidate() {
        this.availabilityState = new Resource.Idle<>();
        this.pagedResultState = new Resource.Idle<>();
    }

    @Override
    public Resource<BookPagedResult> getBooksStream() {
        return this.pagedResultState;
    }

    @Override
    public synchronized Single<Boolean> isBooksAvailable() {
        Logger2.debug("BOOK", "DefaultBooksRepository | isBooksAvailable | param == " + AppComponent2.current().getAppConfiguration().settingsSource.booksEnabled + " | url == " + AppPaths.booksUrl.get());
        Resource state = this.availabilityState;
        if (state instanceof Resource.Success) {
            return Single.just((Boolean) ((Resource.Success) state).value);
        }
        if (this.isBooksEnabled()) {
            // Default search with limit 0. Errors are resumed through pagedResultErrorHandler
            // before the result reaches the consumer and the Boolean mapping.
            Single search = app.books2.BookRepository.searchWithDefaults(this.api, 0, null, null, null, null, null, null, 126);
            ResponseMapper errorHandler = ResponseMapper.pagedResultErrorHandler;
            Single mapped = search.onErrorResumeNext(errorHandler);
            BookLoadConsumer consumer = new BookLoadConsumer(this, 1);
            return mapped.doOnSuccess(consumer).map(new LicenseMapper(this, 0)).subscribeOn(Schedulers.io());
        }
        return Single.just(Boolean.FALSE);
    }

    @Override
    public Single<BooksByCategory> fetchBookCategories(int count) {
        // Runs a callable on this repository, then two chained SearchAggregatesMapper steps, both
        // given count, to build the category grouping.
        TaskCallable taskCallable = new TaskCallable(this);
        return Single.fromCallable(taskCallable).flatMap(new SearchAggregatesMapper(this, count)).flatMap(new SearchAggregatesMapper(count, this));
    }

    @Override
    public List<Book> getDownloadedBooks() {
        // Returns the banner list set by resetPaging, not a list read from storage. It is empty
        // until resetPaging finds enough books, and again after clear().
        return this.bannerBooks;
    }

    @Override
    public Single<BookState> getBookAccess(Book book) {
        // A book without a bookId resolves to IdleState with no request. Otherwise it reads
        // v1/books/{id}/licenses/effective, maps the license, and lets CatalogStep derive the
        // state for this book. Example: bookId 42 requests v1/books/42/licenses/effective.
        Intrinsics.checkNotNullParameter(book, "book");
        Integer bookId = book.bookId;
        if (bookId == null) {
            BookState.IdleState idleState = BookState.IdleState.INSTANCE;
            return Single.just(idleState);
        }
        int id = bookId;
        ServiceHolder serviceHolder = this.requestFactory;
        return new ServiceRequest2(serviceHolder.currentSetting(), serviceHolder.serviceManager.getActiveService(), "v1/books/" + id + "/licenses/effective").get().map(new BookLicenseMapper(serviceHolder, 2)).flatMap(new CatalogStep(this, book));
    }

    @Override
    public boolean hasMorePages() {
        StringBuilder message = new StringBuilder();
        message.append("DefaultBooksRepository | isBooksAvailable | param == ");
        message.append(AppComponent2.current().getAppConfiguration().settingsSource.booksEnabled);
        message.append(" | url == ");
        message.append((Object) AppPaths.booksUrl.get());
        Logger2.debug("BOOK", message.toString());
        Resource<Boolean> state = this.availabilityState;
        if (state instanceof Resource.Success) {
            return (Boolean) ((Resource.Success) state).value;
        }
        if (!this.isBooksEnabled()) return false;
        Resource.Success<Boolean> success;
        try {
            PagedResultMetadata metadata = ((BookPagedResult) app.books2.BookRepository.searchWithDefaults(this.api, 0, null, null, null, null, null, null, 126)
                    .subscribeOn(Schedulers.io()).blockingGet()).metadata;
            Integer totalCount;
            int count;
            // Missing metadata or a null totalCount counts as 0, so the answer is false. Example:
            // totalCount 12 gives true.
            if (metadata != null && (totalCount = metadata.totalCount) != null) {
                count = totalCount;
            } else {
                count = 0;
            }
            Boolean available = count > 0;
            success = new Resource.Success<>(available, false, 2);
        }
        catch (Exception exception) {
            success = new Resource.Success<>(Boolean.FALSE, false, 2);
        }
        this.availabilityState = success;
        return (Boolean) success.value;
    }

    @Override
    public void resetPaging() {
        Logger2.info("BOOK", "loadBooksForBannerSync");
        try {
            BookPagedResult result = (BookPagedResult) this.fetchBooks(4, null, FilterFactory.defaultBooksFilter(), CollectionsKt.listOf(BookSearchField.featured)).blockingGet();
            List<Book> items = result.items;
            List books;
            // The banner is all or nothing. Example: 3 results, or null items, give an empty
            // banner; 4 results are kept as they are.
            if ((items == null ? 0 : items.size()) < 4) {
                books = EmptyList.INSTANCE;
            } else {
                books = result.items;
                Intrinsics.checkNotNull(books);
            }
            this.bannerBooks = books;
        }
        catch (Throwable throwable) {
            String message = throwable.getMessage();
            Logger2.error("DefaultBooksRepository", message == null ? "" : message);
        }
    }

    @Override
    public Single<License> getLicense(Book book, boolean useAlternateContent) {
        Intrinsics.checkNotNullParameter(book, "book");
        BookContent content = book.content;
        BookContent alternateContent = book.alternateContent;
        String bookContentId = "";
        String selectedId;
        if (useAlternateContent && (alternateContent == null ? null : alternateContent.id) != null) {
            selectedId = alternateContent.id;
        } else if ((content != null ? content.id : null) != null) {
            selectedId = content.id;
        } else {
            selectedId = "";
        }
        // An empty id gives an error Single ("No content") and no request is sent.
        if (selectedId != null && selectedId.length() != 0) {
            BookDependencies bookDependencies = this.licenseApi;
            if (selectedId != null) {
                bookContentId = selectedId;
            }
            Objects.requireNonNull(bookDependencies);
            Intrinsics.checkNotNullParameter(bookContentId, "bookContentId");
            // Posts the device GUID as deviceKey to v1/content/{id}/license on the license base
            // URL, then maps and casts the response to License.
            ServiceRequest2 serviceRequest2 = new ServiceRequest2(AppPaths.licenseUrl.get(), bookDependencies.serviceManager.getActiveService(), "v1/content/" + bookContentId + "/license");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("deviceKey", String.valueOf(bookDependencies.generalInfo.guid()));
            serviceRequest2.setJsonBody(jsonObject);
            return serviceRequest2.post().map(new MappingFunction(bookDependencies)).cast(License.class);
        }
        return Single.error(new Throwable("No content"));
    }

    @Override
    public void observeBooks(int limit, Function1<? super Resource<BookPagedResult>, Unit> callback) {
        Resource<BookPagedResult> state = this.pagedResultState;
        if (!(state instanceof Resource.Idle)) return;
        this.pagedResultState = Resource.copy$default(state, null, false, 3, null);
        NewspaperFilter filter = FilterFactory.create(null, new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.FEATURED, null, null, null, null, 30), 1);
        CompositeDisposable disposableGroup = this.disposables;
        Single<Boolean> available = this.isBooksAvailable();
        FeedMapper feedMapper = new FeedMapper(this, filter, limit);
        Single single = available.flatMap(feedMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ActionHandler actionHandler = new ActionHandler(this, callback);
        BookLoadConsumer consumer = new BookLoadConsumer(this, 0);
        Disposable observer = single.subscribe(actionHandler, consumer);
        disposableGroup.add(observer);
    }

    @Override
    public boolean isAvailableFor(Filter2 book) {
        List<Book> list = this.licensedBooks;
        boolean found = false;
        if (list != null && !list.isEmpty()) {
            Iterator<Book> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (Intrinsics.areEqual(iterator.next().id, book.book.id)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public Single<BookListState> updateProgress(BookListState bookListState, int limit) {
        NewspaperFilter newspaperFilter = bookListState.getFilter();
        String continuationToken = bookListState.getQuery();
        Single<BookListState> single;
        if (bookListState instanceof BookListState.ListBooks) {
            single = this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "t3");
                    return DefaultBooksRepository.this.fetchBooks(requestLimit, requestToken, requestFilter, CollectionsKt.listOf(BookSearchField.featured));
                }
            }).map(new BooksListItemMapper(bookListState, newspaperFilter, 0));
        } else if (bookListState instanceof BookListState.ListGroup) {
            single = this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "t3");
                    return DefaultBooksRepository.this.fetchBooks(requestLimit, requestToken, requestFilter, CollectionsKt.listOf(BookSearchField.newreleases));
                }
            }).map(new BooksListItemRebuilder(bookListState, newspaperFilter, 0));
        } else if (bookListState instanceof BookListState.ListSearch) {
            single = this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "t3");
                    return DefaultBooksRepository.this.fetchBooks(requestLimit, requestToken, requestFilter, CollectionsKt.listOf(BookSearchField.justadded));
                }
            }).map(new BooksListItemMapper(bookListState, newspaperFilter, 1));
        } else if (bookListState instanceof BookListState.CategoryFilteredList) {
            single = this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "t3");
                    return DefaultBooksRepository.this.getBooksPage(requestFilter, requestToken, requestLimit);
                }
            }).map(new BooksListItemRebuilder(bookListState, newspaperFilter, 1));
        } else if (bookListState instanceof BookListState.SeriesList) {
            single = this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "t3");
                    return DefaultBooksRepository.this.getBooksPage(requestFilter, requestToken, requestLimit);
                }
            }).map(new BooksListItemMapper(bookListState, newspaperFilter, 2));
        } else if (bookListState instanceof BookListState.ContributorList) {
            single = this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "t3");
                    return DefaultBooksRepository.this.getBooksPage(requestFilter, requestToken, requestLimit);
                }
            }).map(new BooksListItemRebuilder(bookListState, newspaperFilter, 2));
        } else {
            // Any other subtype fails with NoWhenBranchMatchedException, thrown synchronously.
            if (!(bookListState instanceof BookListState.CategoryList)) throw new NoWhenBranchMatchedException();
            single = this.fetchPaged(limit, continuationToken, newspaperFilter, new Function3<Integer, String, NewspaperFilter, Single<BookPagedResult>>() {
                @Override
                public Single<BookPagedResult> invoke(Integer requestLimit, String requestToken, NewspaperFilter requestFilter) {
                    Intrinsics.checkNotNullParameter(requestFilter, "t3");
                    return DefaultBooksRepository.this.getBooksPage(requestFilter, requestToken, requestLimit);
                }
            }).map(new BooksListItemMapper(bookListState, newspaperFilter, 3));
        }
        return single;
    }

    @Override
    public Single<BookPagedResult> searchBooks(String query, int limit, String continuationToken) {
        Intrinsics.checkNotNullParameter(query, "query");
        return continuationToken != null ? this.api.continueSearch(limit, continuationToken) : app.books2.BookRepository.searchWithDefaults(this.api, limit, query, null, null, null, null, null, 124);
    }

    @Override
    public Single<BookRenewLicense> getRenewLicense(Book book) {
        Intrinsics.checkNotNullParameter(book, "book");
        // A missing bookId gives an error Single with an empty Throwable and no request. Otherwise
        // it posts to v1/books/{id}/license/renew and maps the response.
        Number bookId = book.bookId;
        Single single;
        if (bookId == null) {
            single = null;
        } else {
            int id = bookId.intValue();
            ServiceHolder serviceHolder = this.requestFactory;
            single = new ServiceRequest2(serviceHolder.currentSetting(), serviceHolder.serviceManager.getActiveService(), "v1/books/" + id + "/license/renew").post().map(new BookLicenseMapper(serviceHolder, 0));
        }
        return single == null ? Single.error(new Throwable()) : single;
    }

    /**
     * A continuation token short-circuits everything; the filter and searchTypes are ignored and
     * the API continues the earlier search. Otherwise each optional filter value becomes a
     * one-element list or null. Search text is always empty.
     */
    public final Single<BookPagedResult> fetchBooks(int limit, String continuationToken, NewspaperFilter newspaperFilter, List<? extends BookSearchField> searchTypes) {
        if (continuationToken != null) {
            return this.api.continueSearch(limit, continuationToken);
        }
        NewspaperFilter.BookParams bookParams = newspaperFilter.bookParams;
        List seriesIds = null;
        List categoryIds;
        Number categoryId;
        if (bookParams != null && (categoryId = bookParams.categoryId) != null) {
            categoryIds = CollectionsKt.listOf(categoryId.intValue());
        } else {
            categoryIds = null;
        }
        CategoryList categoryList = newspaperFilter.language;
        List cids;
        String cid;
        if (categoryList != null && (cid = categoryList.cid) != null) {
            cids = CollectionsKt.listOf(cid);
        } else {
            cids = null;
        }
        NewspaperFilter.BookParams sequenceParams = newspaperFilter.bookParams;
        List sequences;
        if (sequenceParams == null) {
            sequences = null;
        } else {
            Integer sequence = sequenceParams.sequence;
            String label = sequenceParams.label;
            // The sequence filter needs both values. Example: sequence 2 with a null label sends
            // no sequence filter, while sequence 2 with label "Vol" sends [(2, "Vol")].
            sequences = sequence != null && label != null ? CollectionsKt.listOf(new Pair<>(sequence, label)) : null;
        }
        NewspaperFilter.BookParams seriesParams = newspaperFilter.bookParams;
        if (seriesParams != null) {
            Number seriesId = seriesParams.seriesId;
            if (seriesId != null) {
                seriesIds = CollectionsKt.listOf(seriesId.intValue());
            }
        }
        app.books2.BookRepository booksApi = this.api;
        UiUtils.getEmptyString(StringCompanionObject.INSTANCE);
        return booksApi.search(limit, "", categoryIds, seriesIds, cids, sequences, searchTypes);
    }

    public final Single<BookPagedResult> fetchPaged(int limit, String continuationToken, NewspaperFilter newspaperFilter,
            Function3<? super Integer, ? super String, ? super NewspaperFilter, ? extends Single<BookPagedResult>> loader) {
        List<Book> books = this.licensedBooks;
        Single single;
        if (books != null) {
            single = Single.just(books);
        } else {
            ServiceHolder serviceHolder = this.requestFactory;
            // Reads the effective licenses from the active service, maps the response, and
            // flattens the licenses into one item per license.
            Single licenses = new ServiceRequest2(serviceHolder.currentSetting(), serviceHolder.serviceManager.getActiveService(),
                    "v1/licenses/effective").get().map(new BookLicenseMapper(serviceHolder, 1));
            ResultMapper licensesToIterable = ResultMapper.licensesToIterable;
            Observable flattened = licenses.flattenAsObservable(licensesToIterable);
            LicenseMapper licenseMapper = new LicenseMapper(this, 1);
            // This checks the prefetch value passed to ConcatMappedSource on the next line, so the
            // two literals must stay equal.
            // concatMap keeps the licenses in their original order. With IMMEDIATE, the first
            // license that fails to map fails the whole list, so no partial list is produced.
            Single collected = flattened.concatMapSingle(licenseMapper, 2).toList();
            BookLoadConsumer consumer = new BookLoadConsumer(this, 2);
            // The collected list reaches BookLoadConsumer before it is turned into a paged result.
            single = collected.doOnSuccess(consumer);
        }
        ResultMapper booksToPagedResult = ResultMapper.booksToPagedResult;
        Single mapped = single.map(booksToPagedResult);
        FeaturedBooksFunction featuredBooksFunction = new FeaturedBooksFunction(this, limit, continuationToken, newspaperFilter);
        Single flatMapped = mapped.flatMap(featuredBooksFunction);
        CachedBooksFunction cachedBooksFunction = new CachedBooksFunction(loader, limit, continuationToken, newspaperFilter, this);
        return flatMapped.flatMap(cachedBooksFunction);
    }

    // Books need the feature flag, a non-empty books service URL and no storage restriction.
    @Override
    public boolean isBooksEnabled() {
        // Read anew from the current app component on each call, so any change to the flag, URL or
        // storage restriction takes effect on the next check.
        boolean restricted = AppComponent2.current().getStorageManager().isRestricted();
        boolean enabled = AppComponent2.current().getAppConfiguration().settingsSource.booksEnabled;
        CharSequence booksUrl = AppPaths.booksUrl.get();
        // hasUrl is 1 only for a non-null, non-empty URL. Example: "" gives 0, so books stay
        // disabled even when the flag is on.
        int hasUrl = booksUrl == null || (booksUrl.length() > 0 ? 1 : 0) != 1 ? 0 : 1;
        return enabled && hasUrl != 0 && !restricted;
    }

}

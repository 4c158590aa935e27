/*
 * Rx mapping step that packs unrelated pipeline stages into one class. Each constructor fixes kind
 * and stores a target and an argument; apply casts them back and runs that kind's branch on the
 * incoming value. Kinds 4 and 11 return a plain value, while most others return a new Single or
 * Observable for the surrounding chain. Kind 0 loads a related category page for the details
 * screen and uses kind 3 as its error fallback, and kinds 1 to 3 wrap pages or errors into
 * BookListState. The other kinds cover an upload, subscription changes, book access, SKU lookups,
 * license opening, search results and home or profile feeds.
 */
package app.bookdetails;

import android.content.Context;
import android.os.Bundle;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookAccessStatus;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.catalog.books.model.BookContributor;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.BookSeries;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.publications.model.Document;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;
import com.evsanor.dravino.android.publications.model.Region;
import com.evsanor.dravino.android.publications.model.RegionsInfo;

import app.billing.CatalogRepository;
import app.books.DefaultBooksRepository;
import app.books.category.CategoryResultMapper;
import app.books2.BookLicenseMapper;
import app.books2.ServiceHolder;
import app.books.state.BookListState;
import app.books.state.BookState;
import app.catalog3.Category;
import app.catalog3.Country;
import app.catalog3.FilterFactory;
import app.common.NetworkUtils;
import app.common.Resource;
import app.di.AppComponent;
import app.events.SubscriptionChangeEvent;
import app.events.SubscriptionEvent;
import app.feed.HomeFeedProvider;
import app.feed.ProfileFeed;
import app.library.Filter2;
import app.navigation.Navigator;
import app.callbacks.BookLicenseController;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import sollavia.ThreeDsResponse;
import app.publication.tasks.DeferredTask;
import app.publication.tasks.UploadDefaults;
import app.rx.EventBus;
import app.catalog2.PublicationsSearchController;
import app.catalog2.CatalogViewModel;
import config.AppPaths;
import app.service.rx.ServiceResultFunction;

import io.reactivex.Observable;
import kotlin.Unit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.collections.EmptyList;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableJust;
import nm.SingleJust;
import nm.SingleResumeNext;
import nn.Intrinsics;
import app.callbacks2.CallbackDispatcher;
import flags.CountryFlagUrlProvider;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.observable.ObservableFromCallable;

public final class CatalogStep implements Function {
    // selects which mapping apply() performs
    public final int kind;
    public final Object target;
    public final Object argument;

    public CatalogStep(Context context, Service service) {
        this.kind = 6;
        this.target = context;
        this.argument = service;
    }

    public CatalogStep(BookDetailsViewModel viewModel, Book book) {
        this.kind = 0;
        this.target = viewModel;
        this.argument = book;
    }

    public CatalogStep(Service service, String value) {
        this.kind = 5;
        this.target = service;
        this.argument = value;
    }

    public CatalogStep(BookCategory category, NewspaperFilter filter) {
        this.kind = 3;
        this.target = category;
        this.argument = filter;
    }

    public CatalogStep(BookContributor contributor, NewspaperFilter filter) {
        this.kind = 2;
        this.target = contributor;
        this.argument = filter;
    }

    public CatalogStep(BookSeries series, NewspaperFilter filter) {
        this.kind = 1;
        this.target = series;
        this.argument = filter;
    }

    public CatalogStep(PublicationsSearchController controller, NewspaperFilter filter) {
        this.kind = 11;
        this.target = controller;
        this.argument = filter;
    }

    public CatalogStep(ProfileFeed profileFeed, List list) {
        this.kind = 13;
        this.target = profileFeed;
        this.argument = list;
    }

    public CatalogStep(HomeFeedProvider homeFeedProvider, List list) {
        this.kind = 12;
        this.target = homeFeedProvider;
        this.argument = list;
    }

    public CatalogStep(CatalogRepository catalogRepository, List skuList) {
        this.kind = 8;
        this.target = catalogRepository;
        this.argument = skuList;
    }

    public CatalogStep(BookLicenseController openBookHelper, License license) {
        this.kind = 9;
        this.target = openBookHelper;
        this.argument = license;
    }

    public CatalogStep(BookLicenseController openBookHelper, Book book) {
        this.kind = 10;
        this.target = openBookHelper;
        this.argument = book;
    }

    public CatalogStep(DefaultBooksRepository booksRepository, Book book) {
        this.kind = 7;
        this.target = booksRepository;
        this.argument = book;
    }

    public CatalogStep(CountryFlagUrlProvider regionResolver, Country country) {
        this.kind = 4;
        this.target = regionResolver;
        this.argument = country;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        switch (this.kind) {
            case 0:
                BookDetailsViewModel bookDetailsViewModel = (BookDetailsViewModel) this.target;
                Book book = (Book) this.argument;
                BookCategory bookCategory = (BookCategory) obj;
                // The category's own type and id build a filter that covers every book kind in
                // that category.
                NewspaperFilter filter = FilterFactory.create(bookCategory.type, new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.ALL, bookCategory.id, null, null, null, 28));
                // BookResultMapper kind 0 expects a raw BookPagedResult, so it is listed before
                // CategoryResultMapper. The current book is removed from the category page of up
                // to 20 books.
                Single booksPage = bookDetailsViewModel.booksRepository.getBooksPage(filter, null, 20).map(new BookResultMapper(book, 0)).map(new CategoryResultMapper(bookCategory, filter));
                // Kind 3 receives the Throwable, so any failure in loading or mapping the page is
                // replaced by an empty CategoryFilteredList for the same category and filter, and
                // the error never reaches the subscriber.
                CatalogStep fallback = new CatalogStep(bookCategory, filter);
                return new SingleResumeNext<>(booksPage, fallback);
            case 1:
                BookSeries bookSeries = (BookSeries) this.target;
                NewspaperFilter newspaperFilter = (NewspaperFilter) this.argument;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                // The page's books and pageToken are kept alongside the filter, so a later request
                // for the same series can continue from that token.
                return new SingleJust<>(new BookListState.SeriesList(bookSeries, bookPagedResult.getBooks(), bookPagedResult.pageToken, newspaperFilter));
            case 2:
                BookContributor bookContributor = (BookContributor) this.target;
                NewspaperFilter newspaperFilter2 = (NewspaperFilter) this.argument;
                Throwable th = (Throwable) obj;
                // The error is discarded and replaced with an empty contributor list with a null
                // page token for the same filter, so the stream completes normally.
                return new SingleJust<>(new BookListState.ContributorList(bookContributor, EmptyList.INSTANCE, null, newspaperFilter2));
            case 3:
                BookCategory bookCategory2 = (BookCategory) this.target;
                NewspaperFilter newspaperFilter3 = (NewspaperFilter) this.argument;
                Throwable th2 = (Throwable) obj;
                return new SingleJust<>(new BookListState.CategoryFilteredList(bookCategory2, EmptyList.INSTANCE, null, newspaperFilter3));
            case 4:
                CountryFlagUrlProvider regionResolver = (CountryFlagUrlProvider) this.target;
                Country country = (Country) this.argument;
                String str = (String) obj;
                int size = regionResolver.getSize();
                String isoCode = country.isoCode;
                // Appends to the incoming string a suffix built from the provider's size and the
                // country's ISO code; the incoming string must not be null for a meaningful
                // result.
                return Intrinsics.stringPlus(str, regionResolver.buildSuffix(size, isoCode));
            case 5:
                Service service = (Service) this.target;
                String str3 = (String) this.argument;
                String str4 = (String) obj;
                // Kind 5 posts the incoming string as a UTF-8 form body to a fixed upload
                // endpoint. The reply's url is what the upload gives back.
                UploadDefaults uploadDefaults = UploadDefaults.instance;
                ServiceRequest2 uploadRequest = new ServiceRequest2("https://img.media-host.example/upload/", service, str3);
                uploadRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                // The form body is an equals sign followed by the incoming string as given, making
                // one field with an empty name.
                uploadRequest.body = "=" + str4;
                return uploadRequest.post().map(ResultMapper.ID_RESULT);
            case 6:
                Context context = (Context) this.target;
                Service service2 = (Service) this.argument;
                ThreeDsResponse threeDsResponse = (ThreeDsResponse) obj;
                // The response text drives both the error and the success cases below; a null
                // response fails at once with a fixed message.
                String str5 = (String) threeDsResponse.response;
                if (str5 == null) {
                    throw new Exception("Unable to change subscription");
                }
                Single subscriptionResult;
                // With a pending 3ds response, the bundle is shown through the help controller on
                // the context's router. The result then waits for the first
                // SubscriptionChangeEvent on the event bus and maps it with ServiceResultFunction
                // kind 6; firstOrError turns a bus that ends first into an error.
                if (threeDsResponse.isPending3ds) {
                    Bundle bundle = threeDsResponse.toBundle();
                    AppComponent.get().getNavigationController().pushHelpController(Navigator.getRouter(context), bundle);
                    subscriptionResult = EventBus.instance.ofType(SubscriptionChangeEvent.class).firstOrError().map(new ServiceResultFunction(service2, 6)).subscribeOn(Schedulers.io());
                } else {
                    // Without a pending 3ds step, the check is case-insensitive: "ok: done"
                    // becomes "OK: DONE" and passes, while "FAILED" becomes an Exception whose
                    // message is "FAILED".
                    if (!str5.toUpperCase().startsWith("OK")) {
                        throw new Exception(str5);
                    }
                    EventBus eventBus = EventBus.instance;
                    SubscriptionEvent subscriptionEvent = new SubscriptionEvent(service2);
                    // A SubscriptionEvent for this service is posted before the response text is
                    // emitted, so bus listeners hear of the change first.
                    eventBus.subject.onNext(subscriptionEvent);
                    subscriptionResult = new SingleJust<>(str5);
                }
                return subscriptionResult;
            case 7:
                DefaultBooksRepository defaultBooksRepository = (DefaultBooksRepository) this.target;
                Book book2 = (Book) this.argument;
                BookAccessStatus bookAccessStatus = (BookAccessStatus) obj;
                Single accessResult;
                // Only an explicit Boolean.TRUE counts as access. A null hasAccess takes the
                // purchase-products path just like false.
                if (Intrinsics.areEqual(bookAccessStatus.hasAccess, Boolean.TRUE)) {
                    accessResult = new SingleJust<>(new BookState.StatusState(bookAccessStatus));
                } else {
                    ServiceHolder requestFactory = defaultBooksRepository.requestFactory;
                    String prn = book2.prn;
                    Single products;
                    // A book with a null or empty prn skips the network call and goes on with an
                    // empty product list.
                    if (prn == null || prn.length() == 0) {
                        products = new SingleJust<>(EmptyList.INSTANCE);
                    } else {
                        String baseUrl = AppPaths.instance.getBaseUrl();
                        // A null base URL becomes an empty string, and the request asks for the
                        // products matching the book's prn; its reply is mapped by
                        // BookLicenseMapper kind 3.
                        ServiceRequest2 productsRequest = new ServiceRequest2(baseUrl == null ? "" : baseUrl, requestFactory.serviceManager.getActiveService(), "v1/purchase/products");
                        productsRequest.uriBuilder.appendQueryParameter("prn", prn != null ? prn : "");
                        products = productsRequest.get().map(new BookLicenseMapper(requestFactory, 3));
                    }
                    // The product list, whether fetched or empty, is flat-mapped through
                    // PURCHASE_STATE to produce the book state.
                    accessResult = new nm.SingleFlatMap<>(products, ResultMapper.PURCHASE_STATE);
                }
                return accessResult;
            case 8:
                CatalogRepository catalogRepository = (CatalogRepository) this.target;
                List list = (List) this.argument;
                Map map = (Map) obj;
                // SingleCreate runs CallbackDispatcher with the repository, SKU list and incoming
                // map only when the Single is subscribed, and the dispatcher decides what it
                // emits.
                return new SingleCreate<>(new CallbackDispatcher(catalogRepository, list, map));
            case 9:
                BookLicenseController openBookHelper = (BookLicenseController) this.target;
                License license = (License) this.argument;
                Filter2 myLibraryBookItem = (Filter2) obj;
                // The incoming library item and the stored license go to resolveOpenDetails, with
                // false as the last argument, and its result is returned unchanged.
                return openBookHelper.resolveOpenDetails(myLibraryBookItem, license, false);
            case 10:
                BookLicenseController openBookHelper2 = (BookLicenseController) this.target;
                Book book3 = (Book) this.argument;
                Unit unit = (Unit) obj;
                // The incoming Unit only triggers this step. A book without content is fetched
                // again through refreshBook, while one that already has content is emitted as it
                // is.
                if (book3.content == null) {
                    obj = openBookHelper2.booksRepository.refreshBook(book3);
                } else {
                    obj = new SingleJust<>(book3);
                }
                return obj;
            case 11:
                PublicationsSearchController publicationsSearchController = (PublicationsSearchController) this.target;
                NewspaperFilter newspaperFilter4 = (NewspaperFilter) this.argument;
                List list2 = (List) obj;
                // Sections, categories and local items are each queried only when the matching
                // include flag is set; otherwise an empty list takes their place in the result.
                List list3 = publicationsSearchController.includeSections ? publicationsSearchController.getSearchSource().getSections(newspaperFilter4) : EmptyList.INSTANCE;
                List list4 = publicationsSearchController.includeCategories ? publicationsSearchController.getSearchSource().getCategories(newspaperFilter4, false, false) : EmptyList.INSTANCE;
                List list5 = publicationsSearchController.includeLocal ? publicationsSearchController.getSearchSource().getLocalItems(newspaperFilter4) : EmptyList.INSTANCE;
                RegionsInfo regionsInfo;
                // Regions are built only when hidden items are included and the filter has a
                // country; in every other case regionsInfo stays null.
                if (publicationsSearchController.includeHidden && newspaperFilter4.country != null) {
                    List<Category> categories = AppComponent.get().getNewspaperProvider().getCategories(newspaperFilter4, true, false);
                    ArrayList<Category> categoryList = (ArrayList) categories;
                    NewspaperFilter regionFilter;
                    // a single category is opened right away to list its regions
                    if (categoryList.size() == 1 && newspaperFilter4.category == null) {
                        regionFilter = newspaperFilter4.clone();
                        regionFilter.category = categoryList.get(0);
                        categories = AppComponent.get().getNewspaperProvider().getCategories(regionFilter, true, false);
                    } else {
                        regionFilter = newspaperFilter4;
                    }
                    // Regions appear only when more than one category remains. For a country whose
                    // single category has three subcategories, the filter moves to that category
                    // and three regions are built under its title.
                    if (categories.size() > 1) {
                        String regionTitle = "";
                        Category currentCategory = regionFilter.category;
                        String str6;
                        if (currentCategory == null) {
                            str6 = null;
                        } else {
                            str6 = currentCategory.title;
                        }
                        // The title comes from the category, else from the country name, else
                        // stays empty.
                        if (str6 == null) {
                            Country country2 = regionFilter.country;
                            if (country2 != null) {
                                str6 = country2.name;
                                if (str6 != null) {
                                    regionTitle = str6;
                                }
                            }
                        } else {
                            regionTitle = str6;
                        }
                        ArrayList<Region> arrayList = new ArrayList<>();
                        for (Category category2 : categories) {
                            // Each region gets its own clone of the filter narrowed to that
                            // category, titled with it, carrying the parent query, and given the
                            // path "region." plus the category name.
                            NewspaperFilter clone = regionFilter.clone();
                            clone.category = category2;
                            clone.setTitle(category2.title);
                            clone.parentQuery = regionFilter.query;
                            clone.setPath(Intrinsics.stringPlus("region.", category2.name));
                            arrayList.add(new Region(category2.title, category2.itemCount, clone));
                        }
                        regionsInfo = new RegionsInfo(regionTitle, arrayList);
                    } else {
                        regionsInfo = null;
                    }
                } else {
                    regionsInfo = null;
                }
                // The featured list is filled only when the catalog configuration enables it.
                List list6 = AppComponent.get().getConfiguration().catalog.featuredEnabled ? publicationsSearchController.getSearchSource().getCategories(newspaperFilter4, false, true) : EmptyList.INSTANCE;
                ArrayList arrayList2 = new ArrayList<>();
                // The publications in the filter's sort order (FilterFactory.filter, nothing excluded).
                arrayList2.addAll(FilterFactory.filter(list2, newspaperFilter4.sortType, null));
                // In FeaturedByHotSpot mode, cached documents whose title contains hotSpotQuery,
                // ignoring case, are appended after the sorted publications, so they do not follow
                // the sort order. A query of "news" matches the title "Daily News". A null query,
                // a null cache or a null title adds nothing.
                if (newspaperFilter4.mode == NewspaperFilter.Mode.FeaturedByHotSpot) {
                    Iterable documents;
                    if (newspaperFilter4.hotSpotQuery == null) {
                        documents = EmptyList.INSTANCE;
                    } else {
                        Iterable cachedDocuments = CatalogViewModel.documentCache;
                        if (cachedDocuments == null) {
                            documents = null;
                        } else {
                            ArrayList matching = new ArrayList<>();
                            for (Object item : cachedDocuments) {
                                String title = ((Document) item).getTitle();
                                Boolean matches;
                                if (title == null) {
                                    matches = null;
                                } else {
                                    matches = StringsKt.contains(title, newspaperFilter4.hotSpotQuery, true);
                                }
                                if (Boolean.TRUE.equals(matches)) {
                                    matching.add(item);
                                }
                            }
                            documents = matching;
                        }
                    }
                    if (documents != null) {
                        for (Iterator iterator = CollectionsKt.toList(documents).iterator(); iterator.hasNext();) {
                            Document document = (Document) iterator.next();
                            arrayList2.add(CatalogItem.fromDocument(document));
                        }
                    }
                }
                return new PublicationsSearchResult(newspaperFilter4, new Resource.Success(arrayList2, false, 2), list3, list4, list5, regionsInfo, list6);
            case 12:
                HomeFeedProvider homeFeedProvider = (HomeFeedProvider) this.target;
                List list7 = (List) this.argument;
                List list8 = (List) obj;
                io.reactivex.Observable homeItems;
                // Offline, the incoming list is emitted as given, and a null list throws at once.
                // Online, DeferredTask runs on subscription on the main thread and its result is
                // emitted instead.
                if (!NetworkUtils.isNetworkConnected()) {
                    Objects.requireNonNull(list8, "item is null");
                    homeItems = new ObservableJust<>(list8);
                } else {
                    DeferredTask homeTask = new DeferredTask(homeFeedProvider, list7, list8);
                    homeItems = new ObservableFromCallable<>(homeTask).subscribeOn(AndroidSchedulers.mainThread());
                }
                return homeItems;
            // Kind 13 and any kind not handled above land here and are treated as the profile
            // feed.
            default:
                ProfileFeed profileFeed = (ProfileFeed) this.target;
                List list9 = (List) this.argument;
                List list10 = (List) obj;
                io.reactivex.Observable profileItems;
                // Same as kind 12 but for the profile feed: offline, the incoming list passes
                // through unchanged; online, DeferredTask builds the items on the main thread when
                // the Observable is subscribed.
                if (!NetworkUtils.isNetworkConnected()) {
                    Objects.requireNonNull(list10, "item is null");
                    profileItems = new ObservableJust<>(list10);
                } else {
                    DeferredTask profileTask = new DeferredTask(profileFeed, list9, list10);
                    profileItems = new ObservableFromCallable<>(profileTask).subscribeOn(AndroidSchedulers.mainThread());
                }
                return profileItems;
        }
    }
}

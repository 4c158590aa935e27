/*
 * Bundles thirty unrelated callbacks into one final class. Each constructor stores a fixed kind
 * number and three captured objects, and each interface method casts those objects back and runs
 * the body for its kind, switching on kind where one interface serves several kinds. The bodies
 * touch sync workers, library items, search and onboarding view models, billing queries, geofence
 * results, profile menus, a Remote Config activation step, a scroll listener and an event store
 * written through SQLite. Instances share no state with each other and their fields are final, so
 * each body works only on the objects it captured. The caller must pick the constructor whose kind
 * matches the interface the instance is later registered under.
 */
package app.callbacks2;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;


import b3.h_2;


import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.PagedResultMetadata;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesCategoryDataResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesCategoryResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesLanguageDataResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesLanguageResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesResponse;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.exception.ResponseException;
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.view.ParallaxScrollView;

import accounts.AccountDetailsController;
import accounts.ActionConsumer;

import items.FeedItem;

import app.billing.CatalogRepository;

import billingresponse.ProductDetailsForwarder;

import app.common.OfflineAccessUtils;
import app.common.IssueOrderHelper;
import common.ConfirmDialog;
import app.ui.SimpleDialogListener;
import app.common.PublicationInfo;
import app.common.SmartSettings;
import app.common.MutableValue;
import app.common.Resource;

import auth.ExternalAuthProvider;

import app.di3.ServiceLocator;

import app.books.InterestsManager;

import app.auth.DeviceAuthorization;

import app.rx.EventBus;

import app.catalog3.CategoryList;

import app.callbacks.BookLicenseController;
import flows.PurchaseFlow;

import geofence.GeofenceScanner;

import app.search.SearchResultState;
import app.search.BooksSearchViewModel;
import app.search.SearchState;
import app.search.SearchViewModel;
import app.search.ServiceEventsViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.callback.f_2;


import kotlin.collections.CollectionsKt;
import logging.Logger2;

import app.onboarding4.OnboardingViewModel;

import profile.ProfileController;

import q4.i_2;

import app.search.SearchParams;

import app.reading.view.ToolbarTinter;

import app.catalog2.SearchRepository;
import app.catalog2.PublicationsSearchViewModel;

import app.dravino.dispatch.ServiceProvider;

import app.events.CatalogUpdatedEvent;

import sync.CompletionAdapter;
import sync.CompletionForwarder;
import sync.SyncTask;

import ui.BaseActivity;
import ui.FunctionRunner;
import ui.RetryAction;

import app.callbacks3.j_2;
import app.callbacks3.n_2;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Each constructor fixes `kind`, and each interface method expects particular kinds.
 * onStateChanged takes 13; accept takes 8, 9, 11, 12, 14, 18 to 26, and 28 in its default branch;
 * apply takes 1 to 3, and 4 in its default branch; b takes 15, and 16 in its default branch;
 * onConfirmed takes 6; d takes 0; e takes 5; f takes 10, and 27 in its default branch; g takes 17;
 * onMenuItemClick takes 7; onScrollChanged takes 29. An instance passed to any other interface
 * casts its fields to the wrong types, either in a default branch or in the single-kind methods.
 */
public final class CallbackDispatcher implements y4.a_2.a_3, n_2.b_2, com.google.android.gms.tasks.Continuation, ConfirmDialog.Listener,
        androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, io.reactivex.functions.Consumer, io.reactivex.functions.BiConsumer, MyLibraryItem.StateListener, SingleOnSubscribe, h_2, ParallaxScrollView.Listener {
    // Selects which callback body runs; the three values are the captured arguments of that callback.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Kind 13 callback for a library item's state change. It always calls cancel on the worker's
     * download notifier first, then shows the ready notification only when the item is fully
     * loaded, so a partly loaded item only gets the cancel call. Completion is checked separately
     * from full loading, so an item can get the notification without the change event, the event
     * without the notification, both or neither.
     */
    @Override
    public void onStateChanged(int state) {
        DQSyncWorker worker = (DQSyncWorker) first;
        Context context = (Context) second;
        MyLibraryItem item = (MyLibraryItem) third;
        nn.h_2.e(worker, "this$0");
        nn.h_2.e(context, "$context");
        nn.h_2.e(item, "$item");
        worker.getDownloadNotifier().cancel(context);
        if (item.isFullyLoaded()) {
            worker.getDownloadNotifier().showIssueReadyNotification(context, item);
        }
        // For a complete item, an ItemChangedEvent is posted on the event bus first, and then the
        // library refresh for that same item is requested.
        if (item.isComplete()) {
            EventBus.instance.post(new LibraryManager.ItemChangedEvent());
            ServiceLocator.getInstance().getMyLibrary().refresh(item);
        }
    }

    /**
     * Single-argument consumer. The type of o depends on kind: a Long tick for 8 and 9, a Boolean
     * for 11, a Throwable for 12 and 22, a List for 14, 20, 21, 24, 25 and 28, and a result object
     * for 18, 19, 23 and 26. Every branch ends in return, so one branch runs per call.
     */
    @Override
    public void accept(Object o) {
        switch (kind) {
            case 8:
                {
                    Context context = (Context) first;
                    kotlin.jvm.functions.Function3 onComplete = (kotlin.jvm.functions.Function3) second;
                    SyncTask task = (SyncTask) third;
                    Long tick = (Long) o;
                    nn.h_2.e(context, "$context");
                    nn.h_2.e(onComplete, "$onComplete");
                    nn.h_2.e(task, "this$0");
                    // Each emission starts a run on a new SyncTask, not on the captured task. The
                    // captured task is only passed into the CompletionForwarder together with the
                    // three-argument onComplete.
                    new SyncTask().run(context, new CompletionForwarder(onComplete, task));
                    return;
                }
            case 9:
                {
                    Context context = (Context) first;
                    kotlin.jvm.functions.Function2 onComplete = (kotlin.jvm.functions.Function2) second;
                    SyncTask task = (SyncTask) third;
                    Long tick = (Long) o;
                    nn.h_2.e(context, "$context");
                    nn.h_2.e(onComplete, "$onComplete");
                    nn.h_2.e(task, "this$0");
                    // Same as kind 8, except that a two-argument onComplete is wrapped in a
                    // CompletionAdapter instead of a CompletionForwarder.
                    new SyncTask().run(context, new CompletionAdapter(onComplete, task));
                    return;
                }
            case 11:
                {
                    IssueOrderHelper controller = (IssueOrderHelper) first;
                    Runnable onFinished = (Runnable) second;
                    MutableValue errorMessage = (MutableValue) third;
                    // success is unboxed at the !success test below, so the emitted value must not
                    // be null.
                    Boolean success = (Boolean) o;
                    // requesting is cleared and onFinished runs first, whether the call succeeded
                    // or failed.
                    controller.requesting = false;
                    onFinished.run();
                    // Failure dialogs appear only while the activity exists and is not finishing.
                    // A stored lastError selects the fixed server-retry text. Without one, the
                    // message held in errorMessage is shown instead.
                    if (!success) {
                        Activity activity = controller.activity;
                        if (activity != null && !activity.isFinishing()) {
                            Throwable lastError = controller.lastError;
                            String message = (String) errorMessage.value;
                            if (lastError == null) {
                                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(controller.activity);
                                builder.i(R.string.error_dialog_title);
                                // The message is set directly on the builder's field from the
                                // captured string, while the other branch uses a string resource.
                                builder.a.f = message;
                                builder.f(R.string.btn_ok, null);
                                builder.k();
                            } else {
                                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(controller.activity);
                                builder.i(R.string.error_dialog_title);
                                builder.b(R.string.error_contacting_server_retry);
                                builder.f(R.string.btn_ok, null);
                                builder.k();
                            }
                        }
                    }
                    // This cleanup runs for success and failure alike, but only when a processing
                    // listener is set and the activity is still usable. notifyProcessingDone
                    // receives the same success flag that decided the dialog.
                    if (controller.processingListener != null) {
                        Activity activity = controller.activity;
                        if (activity != null && !activity.isFinishing()) {
                            controller.hideProgress();
                            controller.notifyProcessingDone(success);
                        }
                    }
                    return;
                }
            case 12:
                {
                    DeviceAuthorization controller = (DeviceAuthorization) first;
                    String firstValue = (String) second;
                    String secondValue = (String) third;
                    // Kind 12 shows the emitted Throwable through the controller's auth error
                    // display. The RetryAction handed along carries the same controller and the
                    // two captured strings.
                    controller.showAuthError((Throwable) o, new RetryAction(controller, firstValue, secondValue));
                    return;
                }
            case 14:
                {
                    GeofenceScanner controller = (GeofenceScanner) first;
                    Location location = (Location) second;
                    String geoHash = (String) third;
                    List list = (List) o;
                    // A null controller fails here with NullPointerException. A null list skips
                    // the whole body, so nothing is cached and no alerts are registered.
                    Objects.requireNonNull(controller);
                    if (list != null) {
                        // Each hot spot's distance is measured from the captured location and
                        // truncated to a long. The list is then sorted in place with a comparator
                        // from another class, so the list cached below is the sorted one with its
                        // distances filled in.
                        geocell.GeoPoint origin = new geocell.GeoPoint(location.getLatitude(), location.getLongitude());
                        for (HotSpotInfo info : (List<HotSpotInfo>) list) {
                            info.distance = (long) frames.DistanceCalculator.distance(origin, new geocell.GeoPoint(info.latitude, info.longitude));
                        }
                        Collections.sort(list, com.appboy.ui.c_2.j);
                        Logger2.debug("HOTZONECONTOLER", "geoHash=" + geoHash + ", found=" + list.size());
                        // Results are cached under the geoHash before the proximity alerts for
                        // that key are registered.
                        controller.hotSpotCache.put(geoHash, 0L, list);
                        controller.registerProximityAlerts(geoHash);
                    }
                    return;
                }
            case 18:
                {
                    BookLicenseController flow = (BookLicenseController) first;
                    Activity activity = (Activity) second;
                    kotlin.jvm.functions.Function1 doOnMessageClose = (kotlin.jvm.functions.Function1) third;
                    BookLicenseController.OpenBookDetails openBookDetails = (BookLicenseController.OpenBookDetails) o;
                    nn.h_2.e(flow, "this$0");
                    nn.h_2.e(activity, "$activity");
                    nn.h_2.e(doOnMessageClose, "$doOnMessageClose");
                    nn.h_2.d(openBookDetails, "openBookDetails");
                    flow.showReturnedDialog(activity, openBookDetails, new flows.CloseMessageAction(doOnMessageClose, openBookDetails));
                    return;
                }
            case 19:
                {
                    BookLicenseController flow = (BookLicenseController) first;
                    Activity activity = (Activity) second;
                    com.bluelinelabs.conductor.Router router = (com.bluelinelabs.conductor.Router) third;
                    BookLicenseController.OpenBookDetails request = (BookLicenseController.OpenBookDetails) o;
                    nn.h_2.e(flow, "this$0");
                    nn.h_2.e(activity, "$activity");
                    nn.h_2.e(router, "$router");
                    nn.h_2.d(request, "it");
                    flow.showReturnedDialog(activity, request, new flows.RouterPushAction(request, router));
                    return;
                }
            case 20:
                {
                    OnboardingViewModel viewModel = (OnboardingViewModel) first;
                    InterestsManager publicationRepository = (InterestsManager) second;
                    String query = (String) third;
                    List list = (List) o;
                    nn.h_2.e(viewModel, "this$0");
                    nn.h_2.e(publicationRepository, "$publicationRepository");
                    nn.h_2.e(query, "$query");
                    // A non-empty page goes to the view model, with the more-results flag set when
                    // the page is at least pageSize long. With pageSize 20, a page of 20 sets it
                    // and a page of 19 clears it. An empty page is reported as an error instead.
                    if (list.size() > 0) {
                        viewModel.setPublicationSearchResults(list, list.size() >= publicationRepository.pageSize);
                    } else {
                        // The localized format string is filled with the query as its single
                        // argument. The error Resource carries an empty ArrayList rather than
                        // null.
                        String format = viewModel.resources.getString(R.string.onboarding_error_searching_publications);
                        String message = com.facebook.a_2.a(new Object[]{query}, 1, format,
                                "java.lang.String.format(format, *args)");
                        androidx.lifecycle.MutableLiveData publications = viewModel.publicationsSearchResult;
                        ArrayList emptyItems = new ArrayList<>();
                        publications.setValue(new Resource.Error<>(message, false, emptyItems, false));
                    }
                    return;
                }
            case 21:
                {
                    OnboardingViewModel viewModel = (OnboardingViewModel) first;
                    InterestsManager interestRepository = (InterestsManager) second;
                    String query = (String) third;
                    List list = (List) o;
                    nn.h_2.e(viewModel, "this$0");
                    nn.h_2.e(interestRepository, "$interestRepository");
                    nn.h_2.e(query, "$query");
                    // Mirrors kind 20 for interests. It uses the same page-size test and
                    // empty-page error, but fills the interest results and uses the interests
                    // error string.
                    if (list.size() > 0) {
                        viewModel.setInterestSearchResults(list, list.size() >= interestRepository.pageSize);
                    } else {
                        String format = viewModel.resources.getString(R.string.onboarding_error_searching_interests);
                        String message = com.facebook.a_2.a(new Object[]{query}, 1, format,
                                "java.lang.String.format(format, *args)");
                        androidx.lifecycle.MutableLiveData interests = viewModel.interestsSearchResult;
                        ArrayList emptyItems = new ArrayList<>();
                        interests.setValue(new Resource.Error<>(message, false, emptyItems, false));
                    }
                    return;
                }
            case 22:
                {
                    Resource resource = (Resource) first;
                    io.reactivex.subjects.Subject subject = (io.reactivex.subjects.Subject) second;
                    kotlin.jvm.functions.Function1 loadCallback = (kotlin.jvm.functions.Function1) third;
                    Throwable error = (Throwable) o;
                    nn.h_2.e(resource, "$resource");
                    nn.h_2.e(subject, "$subject");
                    nn.h_2.e(loadCallback, "$loadCallback");
                    // Kind 22 turns the current resource into an error state with an empty
                    // message. The subject receives that state only when the resource holds no
                    // data, so a resource that still has data is not replaced in the stream.
                    // loadCallback gets the error state in every case.
                    Resource.Error errorState = Resource.toError(resource, "", true, null, false, 12, null);
                    if (resource.getData() == null) {
                        subject.onNext(errorState);
                    }
                    loadCallback.invoke(errorState);
                    return;
                }
            case 23:
                {
                    PublicationsSearchViewModel viewModel = (PublicationsSearchViewModel) first;
                    Resource.Loading startLoadingValue = (Resource.Loading) second;
                    List loaded = (List) third;
                    PublicationsSearchResult result = (PublicationsSearchResult) o;
                    nn.h_2.e(viewModel, "this$0");
                    nn.h_2.e(startLoadingValue, "$startLoadingValue");
                    // The result is applied only if the live data still holds the exact Loading
                    // value this callback captured. If a newer search has replaced it, this result
                    // is dropped.
                    if (nn.h_2.a(viewModel.resultLiveData.getValue(), startLoadingValue)) {
                        List<CatalogItem> newspapers = (List) result.getNewspapers().getData();
                        // hasMore compares the result's newspaper count with the size of the
                        // captured loaded list. For example, 25 newspapers against 20 loaded gives
                        // true, and 20 against 20 gives false. A missing newspaper list counts as
                        // zero.
                        boolean hasMore = (newspapers == null ? 0 : newspapers.size()) > loaded.size();
                        viewModel.resultLiveData.setValue(new Resource.Success<>(result, hasMore));
                    }
                    return;
                }
            case 24:
                {
                    SearchRepository viewModel = (SearchRepository) first;
                    Resource startLoadingValue = (Resource) second;
                    List previous = (List) third;
                    List newArticles = (List) o;
                    nn.h_2.e(viewModel, "this$0");
                    nn.h_2.e(startLoadingValue, "$startLoadingValue");
                    // The merged list is previous, then viewModel.pendingItems, then
                    // newArticles, and previous.size() is passed as the result's offset. With 20
                    // previous articles, the result is built with offset 20.
                    if (nn.h_2.a(viewModel.articlesLiveData.getValue(), startLoadingValue)) {
                        ArrayList merged = new ArrayList<>();
                        merged.addAll(previous);
                        merged.addAll(viewModel.pendingItems);
                        nn.h_2.d(newArticles, "newArticles");
                        // addResults receives the merged list and the new page. Whatever it leaves
                        // in merged is what the published result contains.
                        viewModel.addResults(merged, newArticles);
                        androidx.lifecycle.MutableLiveData<Resource<ArticlesSearchResult>> articles = viewModel.articlesLiveData;
                        int size = previous.size();
                        SearchParams searchArticleParams = viewModel.searchArticleParams;
                        if (searchArticleParams == null) {
                            // searchArticleParams must be set before this callback fires. If it is
                            // null, the branch ends by throwing null, which raises a
                            // NullPointerException.
                            nn.h_2.l("searchArticleParams");
                            throw null;
                        }
                        String text = searchArticleParams.query.o();
                        nn.h_2.d(text, "searchArticleParams.params.text");
                        ArticlesSearchResult result = new ArticlesSearchResult(merged, size, text);
                        articles.setValue(new Resource.Success<>(result, false, 2));
                    }
                    return;
                }
            case 25:
                {
                    SearchRepository viewModel = (SearchRepository) first;
                    Resource.Loading startLoadingValue = (Resource.Loading) second;
                    SearchParams params = (SearchParams) third;
                    List newArticles = (List) o;
                    nn.h_2.e(viewModel, "this$0");
                    nn.h_2.e(startLoadingValue, "$startLoadingValue");
                    nn.h_2.e(params, "$params");
                    // Kind 25 starts from an empty list, so its result holds only the new page and
                    // always has offset 0, with nothing from pendingItems or earlier pages. The
                    // merge runs before the staleness check, but it is published only while the
                    // captured Loading value is current.
                    ArrayList<FeedItem> merged = new ArrayList<>();
                    nn.h_2.d(newArticles, "newArticles");
                    viewModel.addResults(merged, newArticles);
                    if (nn.h_2.a(viewModel.articlesLiveData.getValue(), startLoadingValue)) {
                        androidx.lifecycle.MutableLiveData<Resource<ArticlesSearchResult>> articles = viewModel.articlesLiveData;
                        String text = params.query.o();
                        nn.h_2.d(text, "params.params.text");
                        ArticlesSearchResult result = new ArticlesSearchResult(merged, 0, text);
                        articles.setValue(new Resource.Success<>(result, false, 2));
                    }
                    return;
                }
            case 26:
                {
                    String pageToken = (String) first;
                    Resource current = (Resource) second;
                    BooksSearchViewModel viewModel = (BooksSearchViewModel) third;
                    BookPagedResult result = (BookPagedResult) o;
                    nn.h_2.e(viewModel, "this$0");
                    // Kind 26: a non-null page token on the response means another page exists. It
                    // adds a trailing Loader item here and is stored as nextPageToken at the end.
                    boolean hasMore = result.pageToken != null;
                    Iterable books = result.getBooks();
                    // Every book becomes a HubItemView.Book, and one Loader placeholder is
                    // appended only when hasMore is true. For example, 12 books with a next token
                    // give 13 hub items, and 12 without a token give 12.
                    ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(books, 10));
                    for (Book book : (Iterable<Book>) books) {
                        HubItem.SingleBook singleBook = new HubItem.SingleBook(book);
                        items.add(new HubItemView.Book(singleBook));
                    }
                    List hubItems = CollectionsKt.plus(items, hasMore ? CollectionsKt.listOf(new HubItemView.Loader()) : CollectionsKt.emptyList());
                    List languages;
                    // The captured pageToken is null for a first page, and only then are language
                    // filters rebuilt from the response aggregates. A follow-up page keeps the
                    // languages of the current Success state. It falls back to an empty list when
                    // the current resource is not a Success, has no data or has no languages.
                    if (pageToken == null) {
                        PagedResultMetadata metadata = result.metadata;
                        if (metadata != null) {
                            BookSearchAggregatesResponse aggregates = metadata.aggregates;
                            if (aggregates != null) {
                                List<BookSearchAggregatesLanguageResponse> languageResponses = aggregates.languages;
                                if (languageResponses != null && !languageResponses.isEmpty()) {
                                    ArrayList options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languageResponses, 10));
                                    for (BookSearchAggregatesLanguageResponse response : languageResponses) {
                                        BookSearchAggregatesLanguageDataResponse data = response.data;
                                        String code = data.code;
                                        String name = data.name;
                                        int count = response.count;
                                        // Each language option takes the code and name from the
                                        // response data and the count from the response itself.
                                        // For example, a response with count 7 yields an option
                                        // whose count is 7.
                                        CategoryList option = new CategoryList(code, name);
                                        option.count = count;
                                        options.add(option);
                                    }
                                    languages = options;
                                } else {
                                    languages = CollectionsKt.emptyList();
                                }
                            } else {
                                languages = null;
                            }
                        } else {
                            languages = null;
                        }
                        if (languages == null) {
                            languages = CollectionsKt.emptyList();
                        }
                    } else {
                        Resource.Success success;
                        if (current instanceof Resource.Success) {
                            success = (Resource.Success) current;
                        } else {
                            success = null;
                        }
                        SearchResultState currentState;
                        if (success != null && (currentState = (SearchResultState) success.data) != null) {
                            languages = currentState.languages;
                        } else {
                            languages = null;
                        }
                        if (languages == null) {
                            languages = CollectionsKt.emptyList();
                        }
                    }
                    List categories;
                    // Categories follow the same rule as languages. They are built from the
                    // aggregates on a first page and copied from the current state on later pages,
                    // with an empty list whenever neither yields a value.
                    if (pageToken == null) {
                        PagedResultMetadata metadata = result.metadata;
                        if (metadata != null) {
                            BookSearchAggregatesResponse aggregates = metadata.aggregates;
                            if (aggregates != null) {
                                List<BookSearchAggregatesCategoryResponse> categoryResponses = aggregates.categories;
                                if (categoryResponses != null && !categoryResponses.isEmpty()) {
                                    ArrayList bookCategories = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categoryResponses, 10));
                                    categories = bookCategories;
                                    for (BookSearchAggregatesCategoryResponse response : categoryResponses) {
                                        Integer id = response.data.id;
                                        BookSearchAggregatesCategoryDataResponse data = response.data;
                                        String code = data.code;
                                        String name = data.name;
                                        Integer count = response.count;
                                        // Each BookCategory receives the response's id, code, name
                                        // and count, followed by fixed trailing arguments.
                                        bookCategories.add(new BookCategory(id, code, name, count, null, 16, null));
                                    }
                                } else {
                                    categories = CollectionsKt.emptyList();
                                }
                            } else {
                                categories = null;
                            }
                        } else {
                            categories = null;
                        }
                        if (categories == null) {
                            categories = CollectionsKt.emptyList();
                        }
                    } else {
                        Resource.Success success;
                        if (current instanceof Resource.Success) {
                            success = (Resource.Success) current;
                        } else {
                            success = null;
                        }
                        SearchResultState currentState;
                        if (success != null && (currentState = (SearchResultState) success.data) != null) {
                            categories = currentState.bookCategories;
                        } else {
                            categories = null;
                        }
                        if (categories == null) {
                            categories = CollectionsKt.emptyList();
                        }
                    }
                    // The view model's current filter is reused unchanged in the new state.
                    NewspaperFilter filter = viewModel.filter;
                    nn.h_2.c(filter);
                    List empty = CollectionsKt.emptyList();
                    // bookCount is 0 for a first page and the size of this page's book list
                    // otherwise. For example, a follow-up page with 10 books records 10.
                    int bookCount = pageToken == null ? 0 : result.getBooks().size();
                    SearchResultState hubState = new SearchResultState(filter, hubItems, empty, empty, languages, null, null,
                            categories, bookCount);
                    viewModel.searchResults.setValue(new Resource.Success<>(hubState, false, 2));
                    // nextPageToken is written after the new state is published. A response
                    // without a token sets it to null, matching the hasMore flag computed above.
                    viewModel.nextPageToken = result.pageToken;
                    return;
                }
            default:
                {
                    // Kind 28 appends a page of interests to the captured current list, which may
                    // be null and then counts as empty. Which new interests join the merged list
                    // is decided by addMissing on the repository.
                    List current = (List) first;
                    InterestsManager interestRepository = (InterestsManager) second;
                    SearchViewModel viewModel = (SearchViewModel) third;
                    List newInterests = (List) o;
                    nn.h_2.e(interestRepository, "$interestRepository");
                    nn.h_2.e(viewModel, "this$0");
                    ArrayList merged = new ArrayList<>();
                    if (current != null) {
                        merged.addAll(current);
                    }
                    nn.h_2.d(newInterests, "newInterests");
                    interestRepository.addMissing(merged, newInterests);
                    androidx.lifecycle.MutableLiveData interests = viewModel.publicationItemsState;
                    Object value = interests.getValue();
                    nn.h_2.c(value);
                    Resource currentValue = (Resource) value;
                    // hasMore uses the size of the fetched page, not of the merged list. With
                    // pageSize 20, a page of 20 keeps paging on and a page of 5 stops it.
                    boolean hasMore = newInterests.size() >= interestRepository.pageSize;
                    interests.setValue(new Resource.Success<>(merged, hasMore));
                    return;
                }
        }
    }

    /**
     * Function for kinds 1 to 4, each working against the event store captured in first. Kinds 1
     * and 2 receive a database handle and kinds 3 and 4 a cursor. Kind 1 returns a row id or -1,
     * kinds 2 and 3 return null, and kind 4 returns an object built from the captured metrics
     * builder.
     */
    @Override
    public Object apply(Object o) {
        // Boxed zero reused for the next_request_ms and num_attempts values written below.
        Integer zero = 0;
        switch (kind) {
            case 1:
                {
                    n_2 store = (n_2) first;
                    q4.n_2 event = (q4.n_2) third;
                    q4.r_2 transportContext = (q4.r_2) second;
                    SQLiteDatabase database = (SQLiteDatabase) o;
                    n4.b_2 defaultEncoding = n_2.f;
                    long pageCount = store.g().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    Long result;
                    // The database size is page_size times page_count, for example 4096 bytes
                    // times 2560 pages is 10485760. When that reaches the value from store.d.e(),
                    // no rows are written. store.d is called with 1, CACHE_FULL and the event's
                    // transport name, and -1 is returned in place of a row id.
                    if (store.g().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount >= store.d.e()) {
                        store.d(1L, u4.c_2.a_2.CACHE_FULL, event.h());
                        result = -1L;
                    } else {
                        // An existing transport context row is reused when store.r finds one.
                        // Otherwise a transport_contexts row is inserted with the backend name,
                        // the numeric priority, a next_request_ms of 0 and, only when present, the
                        // extras as Base64 text.
                        Long existingContextId = store.r(database, transportContext);
                        long contextId;
                        if (existingContextId != null) {
                            contextId = existingContextId;
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("backend_name", transportContext.b());
                            values.put("priority", Integer.valueOf(com.google.android.datatransport.runtime.util.PriorityMapping.toInt(transportContext.d())));
                            values.put("next_request_ms", zero);
                            if (transportContext.c() != null) {
                                values.put("extras", Base64.encodeToString(transportContext.c(), 0));
                            }
                            contextId = database.insert("transport_contexts", null, values);
                        }
                        int maxBlobSize = store.d.d();
                        byte[] payload = event.e().b;
                        // Small payloads are stored inline, larger ones are split into event_payloads rows.
                        boolean inline = payload.length <= maxBlobSize;
                        ContentValues values = new ContentValues();
                        values.put("context_id", Long.valueOf(contextId));
                        values.put("transport_name", event.h());
                        values.put("timestamp_ms", Long.valueOf(event.f()));
                        values.put("uptime_ms", Long.valueOf(event.i()));
                        values.put("payload_encoding", event.e().a.a);
                        values.put("code", event.d());
                        values.put("num_attempts", zero);
                        values.put("inline", Boolean.valueOf(inline));
                        values.put("payload", inline ? payload : new byte[0]);
                        long eventId = database.insert("events", null, values);
                        if (!inline) {
                            // Payloads above maxBlobSize are cut into ceil(length / maxBlobSize)
                            // chunks numbered from 1. For example, 2500 bytes with maxBlobSize
                            // 1000 give chunks 1 to 3, covering bytes 0 to 999, 1000 to 1999 and
                            // 2000 to 2499. The event row keeps an empty payload, and the bytes
                            // live only in event_payloads under the event id and sequence number.
                            int chunkCount = (int) Math.ceil((double) payload.length / maxBlobSize);
                            for (int chunk = 1; chunk <= chunkCount; chunk++) {
                                byte[] bytes = Arrays.copyOfRange(payload, (chunk - 1) * maxBlobSize,
                                        Math.min(chunk * maxBlobSize, payload.length));
                                ContentValues chunkValues = new ContentValues();
                                chunkValues.put("event_id", Long.valueOf(eventId));
                                chunkValues.put("sequence_num", Integer.valueOf(chunk));
                                chunkValues.put("bytes", bytes);
                                database.insert("event_payloads", null, chunkValues);
                            }
                        }
                        // Each metadata entry of the event becomes its own event_metadata row
                        // linked by the new event id, with key and value cast to String.
                        for (Map.Entry entry : Collections.unmodifiableMap(event.c()).entrySet()) {
                            ContentValues metadataValues = new ContentValues();
                            metadataValues.put("event_id", Long.valueOf(eventId));
                            metadataValues.put("name", (String) entry.getKey());
                            metadataValues.put("value", (String) entry.getValue());
                            database.insert("event_metadata", null, metadataValues);
                        }
                        result = eventId;
                    }
                    return result;
                }
            case 2:
                {
                    n_2 store = (n_2) first;
                    String updateStatement = (String) second;
                    String selectQuery = (String) third;
                    SQLiteDatabase database = (SQLiteDatabase) o;
                    n4.b_2 defaultEncoding = n_2.f;
                    Objects.requireNonNull(store);
                    // Kind 2 runs the captured update statement first, so the select that follows
                    // sees the updated rows. Its cursor is passed with a helper built from the
                    // store to n_2.E. Last, every event whose num_attempts has reached 16 is
                    // deleted.
                    database.compileStatement(updateStatement).execute();
                    n_2.E(database.rawQuery(selectQuery, null), new x4.k_2(store, 2));
                    database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                    return null;
                }
            case 3:
                {
                    n_2 store = (n_2) first;
                    List events = (List) third;
                    q4.r_2 transportContext = (q4.r_2) second;
                    Cursor cursor = (Cursor) o;
                    n4.b_2 defaultEncoding = n_2.f;
                    Objects.requireNonNull(store);
                    // Kind 3 adds one entry per cursor row to the captured events list, pairing
                    // the row id with the captured transport context. Columns are read by
                    // position: 0 is the event id, 4 the encoding, 5 the inline payload, 6 an
                    // optional code and 7 the inline flag, and columns 1 to 3 go straight to the
                    // builder. The query behind the cursor must keep that column order.
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        boolean inline = cursor.getInt(7) != 0;
                        q4.n_2.a_2 builder = q4.n_2.a();
                        builder.f(cursor.getString(1));
                        builder.e(cursor.getLong(2));
                        builder.g(cursor.getLong(3));
                        // A null encoding falls back to the store's default in n_2.f. Inline rows
                        // use the blob in column 5. Other rows gather their event_payloads bytes
                        // for the id ordered by sequence_num, so the chunks written by kind 1 come
                        // back in order.
                        if (inline) {
                            String encoding;
                            builder.d(new q4.m_2((encoding = cursor.getString(4)) == null ? n_2.f : new n4.b_2(encoding),
                                    cursor.getBlob(5)));
                        } else {
                            String encoding;
                            builder.d(new q4.m_2((encoding = cursor.getString(4)) == null ? n_2.f : new n4.b_2(encoding),
                                    (byte[]) n_2.E(store.g()
                                    .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                    new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), f_2.g)));
                        }
                        // A NULL code column leaves the builder's code unset instead of storing 0.
                        if (!cursor.isNull(6)) {
                            Integer code = cursor.getInt(6);
                            ((i_2.b_2) builder).b = code;
                        }
                        q4.n_2 event = builder.b();
                        events.add(new x4.b_2(eventId, transportContext, event));
                    }
                    return null;
                }
            default:
                {
                    n_2 store = (n_2) first;
                    Map droppedByTransport = (Map) second;
                    u4.a_2.a_3 metricsBuilder = (u4.a_2.a_3) third;
                    Cursor cursor = (Cursor) o;
                    n4.b_2 defaultEncoding = n_2.f;
                    Objects.requireNonNull(store);
                    // Kind 4 groups the drop counts from the cursor by transport name in the
                    // captured map, creating a list the first time a name appears. The code in
                    // column 1 is matched against each known reason. A code equal to
                    // REASON_UNKNOWN skips the chain, and any unmatched code is logged and kept as
                    // REASON_UNKNOWN.
                    while (cursor.moveToNext()) {
                        String transportName = cursor.getString(0);
                        int reasonCode = cursor.getInt(1);
                        u4.c_2.a_2 reason = u4.c_2.a_2.REASON_UNKNOWN;
                        if (reasonCode != reason.getNumber()) {
                            if (reasonCode == u4.c_2.a_2.MESSAGE_TOO_OLD.getNumber()) {
                                reason = u4.c_2.a_2.MESSAGE_TOO_OLD;
                            } else if (reasonCode == u4.c_2.a_2.CACHE_FULL.getNumber()) {
                                reason = u4.c_2.a_2.CACHE_FULL;
                            } else if (reasonCode == u4.c_2.a_2.PAYLOAD_TOO_BIG.getNumber()) {
                                reason = u4.c_2.a_2.PAYLOAD_TOO_BIG;
                            } else if (reasonCode == u4.c_2.a_2.MAX_RETRIES_REACHED.getNumber()) {
                                reason = u4.c_2.a_2.MAX_RETRIES_REACHED;
                            } else if (reasonCode == u4.c_2.a_2.INVALID_PAYLOD.getNumber()) {
                                reason = u4.c_2.a_2.INVALID_PAYLOD;
                            } else if (reasonCode == u4.c_2.a_2.SERVER_ERROR.getNumber()) {
                                reason = u4.c_2.a_2.SERVER_ERROR;
                            } else {
                                y2.f_2.c("SQLiteEventStore",
                                        "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                        reasonCode);
                            }
                        }
                        long eventCount = cursor.getLong(2);
                        if (!droppedByTransport.containsKey(transportName)) {
                            droppedByTransport.put(transportName, new ArrayList<>());
                        }
                        List dropped = (List) droppedByTransport.get(transportName);
                        int droppedDefault = u4.c_2.c;
                        dropped.add(new u4.c_2(eventCount, reason));
                    }
                    // Each map entry becomes one source in the builder's list b, holding the
                    // transport name and an unmodifiable view of its drop list.
                    for (Map.Entry entry : (Set<Map.Entry>) droppedByTransport.entrySet()) {
                        int sourceDefault = u4.d_2.c;
                        new ArrayList<>();
                        String key = (String) entry.getKey();
                        List value = (List) entry.getValue();
                        u4.d_2 source = new u4.d_2(key, Collections.unmodifiableList(value));
                        metricsBuilder.b.add(source);
                    }
                    long now = store.b.a();
                    SQLiteDatabase database = store.g();
                    // The time window is read from global_log_event_state inside a transaction,
                    // with the current time from store.b.a() given to the helper that builds it.
                    // endTransaction in finally runs even if the query throws, and without
                    // setTransactionSuccessful the transaction is rolled back.
                    database.beginTransaction();
                    u4.f_2 timeWindow;
                    try {
                        timeWindow = (u4.f_2) n_2.E(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                                new String[0]), new j_2(now, 1));
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    metricsBuilder.a = timeWindow;
                    int metricsDefault = u4.b_2.b;
                    int storageDefault = u4.e_2.c;
                    // Storage metrics pair the current size, page_size times page_count, with the
                    // maximum read from x4.e_2.a. For example, 1000 pages of 4096 bytes give
                    // 4096000.
                    long pageCount = store.g().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long databaseSize = store.g().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                    long maxSize = ((x4.a_2) x4.e_2.a).b;
                    u4.e_2 storageMetrics = new u4.e_2(databaseSize, maxSize);
                    metricsBuilder.c = new u4.b_2(storageMetrics);
                    metricsBuilder.d = store.e.get();
                    // The result carries the time window, an unmodifiable view of the sources, the
                    // storage metrics and the value from store.e.get(), all taken from the builder
                    // after it was filled above.
                    return new u4.a_2(metricsBuilder.a, Collections.unmodifiableList(metricsBuilder.b), metricsBuilder.c,
                            metricsBuilder.d);
                }
        }
    }

    /**
     * Single source for the billing queries. Kind 15 requests product details for the captured
     * SKUs and lets ProductDetailsForwarder emit into the emitter with the info map. Kind 16
     * queries purchases and passes a new kind 17 dispatcher, whose g method emits the final list.
     */
    @Override
    public void subscribe(SingleEmitter emitter) {
        switch (kind) {
            case 15:
                {
                    CatalogRepository manager = (CatalogRepository) first;
                    List skuList = (List) second;
                    Map skuInfoList = (Map) third;
                    nn.h_2.e(manager, "this$0");
                    nn.h_2.e(skuList, "$skuList");
                    nn.h_2.e(skuInfoList, "$skuInfoList");
                    // The "subs" product type tells the billing library to look up these SKUs as
                    // subscription products.
                    List<com.android.billingclient.api.QueryProductDetailsParams.Product> products = manager.buildProductList(skuList, "subs");
                    com.android.billingclient.api.QueryProductDetailsParams.Builder builder = com.android.billingclient.api.QueryProductDetailsParams.newBuilder();
                    builder.setProductList(products);
                    com.android.billingclient.api.QueryProductDetailsParams params = builder.build();
                    manager.billingClient.queryProductDetailsAsync(params, new ProductDetailsForwarder(emitter, skuInfoList));
                    return;
                }
            default:
                {
                    CatalogRepository manager = (CatalogRepository) first;
                    com.android.billingclient.api.QueryPurchasesParams params = (com.android.billingclient.api.QueryPurchasesParams) second;
                    List inAppList = (List) third;
                    nn.h_2.e(manager, "this$0");
                    nn.h_2.e(params, "$params");
                    nn.h_2.e(inAppList, "$inAppList");
                    // The emitter is captured by the kind 17 callback, so the Single completes
                    // only when the billing client calls back into g.
                    manager.billingClient.queryPurchasesAsync(params, new CallbackDispatcher(manager, emitter, inAppList));
                    return;
                }
        }
    }

    /**
     * Kind 6: after the dialog is confirmed, the profile controller is asked to show the user menu
     * for the captured view and user name.
     */
    @Override
    public void onConfirmed() {
        ProfileController controller = (ProfileController) first;
        View view = (View) second;
        String userName = (String) third;
        nn.h_2.e(controller, "this$0");
        nn.h_2.e(view, "$view");
        nn.h_2.e(userName, "$userName");
        controller.showUserMenu(view, userName);
    }

    /**
     * Kind 0 passes the context and event to scheduler.d.j, then calls scheduler.a.b with the same
     * context and the value 1, in that order, and returns null.
     */
    @Override
    public Object d() {
        b_2 scheduler = (b_2) first;
        q4.r_2 transportContext = (q4.r_2) second;
        q4.n_2 event = (q4.n_2) third;
        scheduler.d.j(transportContext, event);
        scheduler.a.b(transportContext, 1);
        return null;
    }

    /**
     * Kind 5 continuation for Remote Config activation. It resolves to false when the fetch failed
     * or produced no config, or when the active config's c field equals the fetched one. Otherwise
     * it passes the fetched config to remoteConfig.d.c and chains a continuation on
     * remoteConfig.b.
     */
    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        com.google.firebase.remoteconfig.a_2 remoteConfig = (com.google.firebase.remoteconfig.a_2) first;
        com.google.android.gms.tasks.Task fetchedTask = (com.google.android.gms.tasks.Task) second;
        com.google.android.gms.tasks.Task activeTask = (com.google.android.gms.tasks.Task) third;
        Objects.requireNonNull(remoteConfig);
        com.google.android.gms.tasks.Task result;
        if (fetchedTask.isSuccessful() && fetchedTask.getResult() != null) {
            com.google.firebase.remoteconfig.internal.b_2 fetched = (com.google.firebase.remoteconfig.internal.b_2) fetchedTask.getResult();
            // A failed or empty active-config task does not block activation. Only a successful
            // active task holding an equal config returns false early.
            if (activeTask.isSuccessful()) {
                com.google.firebase.remoteconfig.internal.b_2 active = (com.google.firebase.remoteconfig.internal.b_2) activeTask.getResult();
                // Nothing to activate when the fetched values equal the active ones.
                if (active != null && fetched.c.equals(active.c)) {
                    return com.google.android.gms.tasks.Tasks.forResult(Boolean.FALSE);
                }
            }
            result = remoteConfig.d.c(fetched).continueWith(remoteConfig.b, new pa.a_2(remoteConfig, 1));
        } else {
            result = com.google.android.gms.tasks.Tasks.forResult(Boolean.FALSE);
        }
        return result;
    }

    /**
     * BiConsumer for kinds 10 and 27, where o is the success value and o1 the error, and either
     * may be null. Kind 10 checks the two independently, so if both were set, both handlers would
     * run.
     */
    @Override
    public void accept(Object o, Object o1) {
        switch (kind) {
            case 10:
                {
                    Activity activity = (Activity) first;
                    PublicationInfo newspaper = (SmartSettings) second;
                    kotlin.jvm.functions.Function0 onPermissionGranted = (kotlin.jvm.functions.Function0) third;
                    MyLibraryItem item = (MyLibraryItem) o;
                    Throwable error = (Throwable) o1;
                    nn.h_2.e(activity, "$activity");
                    nn.h_2.e(newspaper, "$newspaper");
                    nn.h_2.e(onPermissionGranted, "$onPermissionGranted");
                    // An expired item, or any item while the offline window is active, goes
                    // through a purchase flow whose onComplete wraps onPermissionGranted. An
                    // unexpired item outside that window grants access at once. Expiry uses the
                    // device clock: an expiration before now counts as expired, and a null
                    // expiration never expires.
                    if (item != null) {
                        Date expirationDate = item.expirationDate;
                        boolean expired = expirationDate != null && expirationDate.before(Calendar.getInstance().getTime());
                        if (expired || OfflineAccessUtils.isOfflineWindowActive(activity)) {
                            // The activity is cast to BaseActivity here, so kind 10 must be built
                            // with a BaseActivity.
                            PurchaseFlow flow = ServiceLocator.getInstance().createPurchaseFlow((BaseActivity) activity);
                            flow.cid = newspaper.getCid();
                            flow.issueDate = newspaper.getIssueDate();
                            flow.service = ServiceLocator.getInstance().getServiceManager().getService(item.getServiceName());
                            flow.onComplete = new FunctionRunner(onPermissionGranted, 1);
                            flow.start();
                        } else {
                            onPermissionGranted.invoke();
                        }
                    }
                    // Errors are always logged. Only a ResponseException with a non-empty message
                    // is also shown in a dialog, with that message as the body.
                    if (error != null) {
                        Logger2.error("checkAccessPermission", error);
                        if (error instanceof ResponseException) {
                            String message = error.getMessage();
                            if (message != null && message.length() != 0) {
                                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity,
                                        R.style.Theme_Dravino_Info_Dialog_Alert);
                                builder.a.f = error.getMessage();
                                builder.f(R.string.btn_ok, SimpleDialogListener.dismissAction1);
                                builder.k();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    CatalogUpdater expected = (CatalogUpdater) first;
                    ServiceEventsViewModel viewModel = (ServiceEventsViewModel) second;
                    CatalogUpdater catalog = (CatalogUpdater) third;
                    CatalogUpdatedEvent update = (CatalogUpdatedEvent) o;
                    Throwable error = (Throwable) o1;
                    nn.h_2.e(viewModel, "this$0");
                    nn.h_2.e(catalog, "$it");
                    // The catalog update counts only when its catalog passes the check against
                    // expected. Loading is then turned off and Idle is posted, followed by
                    // null.
                    if (nn.h_2.a(update == null ? null : update.updater, expected)) {
                        viewModel.isLoading.setValue(Boolean.FALSE);
                        nn.h_2.d(catalog.service, "it.service");
                        viewModel.serviceEvents.setValue(new SearchState.Idle());
                        viewModel.serviceEvents.setValue(null);
                    }
                    return;
                }
        }
    }

    /**
     * Kind 17 purchase callback. A non-null list is appended after the captured in-app list and
     * emitted, while a null list emits just the in-app list, so this callback always calls
     * onSuccess. For example, 2 in-app purchases plus 1 queried purchase emit 3 items.
     */
    @Override
    public void g(com.android.billingclient.api.BillingResult billingResult, List list) {
        CatalogRepository manager = (CatalogRepository) first;
        SingleEmitter emitter = (SingleEmitter) second;
        List inAppList = (List) third;
        nn.h_2.e(manager, "this$0");
        nn.h_2.e(emitter, "$it");
        nn.h_2.e(inAppList, "$inAppList");
        nn.h_2.e(billingResult, "$noName_0");
        kotlin.Unit unit;
        if (list == null) {
            unit = null;
        } else {
            List combined = CollectionsKt.plus(inAppList, list);
            emitter.onSuccess(combined);
            unit = kotlin.Unit.INSTANCE;
        }
        // unit stays null only when list was null, so the fallback emission never follows the
        // first one.
        if (unit == null) {
            emitter.onSuccess(inAppList);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        ToolbarTinter toolbarController = (ToolbarTinter) third;
        // Kind 29: the toolbar slides out while the article scrolls down past it and comes back
        // as soon as it scrolls up. A slide already running is left to finish.
        if (toolbarController.animating || t == oldt) {
            return;
        }
        View bar = toolbarController.container;
        // Only t and oldt are used. Scrolling down to t = 300 with a 120-pixel bar targets -120,
        // hiding it. Scrolling up, or scrolling down while t is still within the bar height,
        // targets 0.
        int translation = t > oldt && t > bar.getHeight() ? -bar.getHeight() : 0;
        // The animation starts only when the bar is not already at its target, so repeated scrolls
        // in one direction trigger no new animation.
        if (bar.getTranslationY() != translation) {
            toolbarController.animateTranslation(bar, translation);
        }
    }

    /**
     * Kind 7: item id 2 opens the external system for the captured value. Item id 1 sends a
     * request to profile/ExternalSystems/ plus the system id and observes completion on the main
     * thread, with separate ActionConsumers for completion and error, tracked in the controller's
     * disposables. Any other id does nothing, and true is returned in every case.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AccountDetailsController controller = (AccountDetailsController) first;
        ExternalAuthProvider externalSystem = (ExternalAuthProvider) second;
        String value = (String) third;
        Objects.requireNonNull(controller);
        int itemId = item.getItemId();
        if (itemId != 1) {
            if (itemId == 2) {
                controller.openExternalSystem(value);
            }
        } else {
            io.reactivex.disposables.CompositeDisposable disposables = controller.disposables;
            String id = externalSystem.getId();
            io.reactivex.Single request = new ServiceRequest2(ServiceProvider.getCurrentService(),
                    app.util.StringConcat.concat("profile/ExternalSystems/", id)).execute();
            disposables.add(new CompletableFromSingle<>(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionConsumer(controller, 3),
                    new ActionConsumer(controller, 7)));
        }
        return true;
    }

    /**
     * Kind 10: the SmartSettings argument is read back as a PublicationInfo for its cid and issue
     * date.
     */
    public CallbackDispatcher(Activity activity, SmartSettings newspaper, kotlin.jvm.functions.Function0 onPermissionGranted) {
        kind = 10;
        first = activity;
        second = newspaper;
        third = onPermissionGranted;
    }

    /**
     * Kinds 9 and 8 differ only in the arity of onComplete's function type, Function2 here and
     * Function3 below, which also picks the completion wrapper.
     */
    public CallbackDispatcher(Context context, kotlin.jvm.functions.Function2 onComplete, SyncTask task) {
        kind = 9;
        first = context;
        second = onComplete;
        third = task;
    }

    public CallbackDispatcher(Context context, kotlin.jvm.functions.Function3 onComplete, SyncTask task) {
        kind = 8;
        first = context;
        second = onComplete;
        third = task;
    }

    /**
     * Kind 5: an unfinished fetched task reports isSuccessful as false, so then resolves to false
     * instead of activating.
     */
    public CallbackDispatcher(com.google.firebase.remoteconfig.a_2 remoteConfig, com.google.android.gms.tasks.Task fetchedTask,
            com.google.android.gms.tasks.Task activeTask) {
        kind = 5;
        first = remoteConfig;
        second = fetchedTask;
        third = activeTask;
    }

    public CallbackDispatcher(DQSyncWorker worker, Context context, MyLibraryItem item) {
        kind = 13;
        first = worker;
        second = context;
        third = item;
    }

    /**
     * Kind 27: expected is compared with the updater of each incoming event, while catalog is only
     * read for its service.
     */
    public CallbackDispatcher(CatalogUpdater expected, ServiceEventsViewModel viewModel, CatalogUpdater catalog) {
        kind = 27;
        first = expected;
        second = viewModel;
        third = catalog;
    }

    /**
     * Kind 29 keeps the details and scroll views, but onScrollChanged reads only the toolbar
     * controller from third.
     */
    public CallbackDispatcher(ArticleDetailsView detailsView, ParallaxScrollView scrollView,
            ToolbarTinter toolbarController) {
        kind = 29;
        first = detailsView;
        second = scrollView;
        third = toolbarController;
    }

    /**
     * Kind 20 publishes into the onboarding publication search results.
     */
    public CallbackDispatcher(OnboardingViewModel viewModel, InterestsManager publicationRepository, String query) {
        kind = 20;
        first = viewModel;
        second = publicationRepository;
        third = query;
    }

    /**
     * The Void marker only separates this kind 21 constructor from the kind 20 one with the same
     * three types, so its argument can only be null.
     */
    public CallbackDispatcher(OnboardingViewModel viewModel, InterestsManager interestRepository, String query,
            Void marker) {
        kind = 21;
        first = viewModel;
        second = interestRepository;
        third = query;
    }

    /**
     * errorMessage is read only on failure when the controller holds no lastError.
     */
    public CallbackDispatcher(IssueOrderHelper controller, Runnable onFinished, MutableValue errorMessage) {
        kind = 11;
        first = controller;
        second = onFinished;
        third = errorMessage;
    }

    /**
     * resource is the state before loading, and whether it holds data decides if the subject
     * receives the error state.
     */
    public CallbackDispatcher(Resource resource, io.reactivex.subjects.Subject subject, kotlin.jvm.functions.Function1 loadCallback) {
        kind = 22;
        first = resource;
        second = subject;
        third = loadCallback;
    }

    /**
     * loaded is the list already shown, and its size is the count the newspaper list must exceed
     * for hasMore.
     */
    public CallbackDispatcher(PublicationsSearchViewModel viewModel, Resource.Loading startLoadingValue, List loaded) {
        kind = 23;
        first = viewModel;
        second = startLoadingValue;
        third = loaded;
    }

    /**
     * Overloads resolve by the third argument: a List selects kind 24, which appends to earlier
     * pages, and SearchParams selects kind 25, a fresh first page. Kind 24 accepts any Resource as
     * the start value, while kind 25 needs a Loading.
     */
    public CallbackDispatcher(SearchRepository viewModel, Resource startLoadingValue, List previous) {
        kind = 24;
        first = viewModel;
        second = startLoadingValue;
        third = previous;
    }

    public CallbackDispatcher(SearchRepository viewModel, Resource.Loading startLoadingValue,
            SearchParams params) {
        kind = 25;
        first = viewModel;
        second = startLoadingValue;
        third = params;
    }

    public CallbackDispatcher(ProfileController controller, View view, String userName) {
        kind = 6;
        first = controller;
        second = view;
        third = userName;
    }

    /**
     * pageToken is the token the request was sent with, null for the first page, and it decides in
     * kind 26 whether filters are rebuilt.
     */
    public CallbackDispatcher(String pageToken, Resource current, BooksSearchViewModel viewModel) {
        kind = 26;
        first = pageToken;
        second = current;
        third = viewModel;
    }

    /**
     * current may be null, and kind 28 then starts from an empty list.
     */
    public CallbackDispatcher(List current, InterestsManager interestRepository, SearchViewModel viewModel) {
        kind = 28;
        first = current;
        second = interestRepository;
        third = viewModel;
    }

    public CallbackDispatcher(GeofenceScanner controller, Location location, String geoHash) {
        kind = 14;
        first = controller;
        second = location;
        third = geoHash;
    }

    /**
     * Kind 17 is created by the kind 16 subscribe body with the live emitter, and it is the one
     * that finally emits.
     */
    public CallbackDispatcher(CatalogRepository manager, SingleEmitter emitter, List inAppList) {
        kind = 17;
        first = manager;
        second = emitter;
        third = inAppList;
    }

    public CallbackDispatcher(CatalogRepository manager, com.android.billingclient.api.QueryPurchasesParams params, List inAppList) {
        kind = 16;
        first = manager;
        second = params;
        third = inAppList;
    }

    /**
     * Kind 15: skuInfoList is handed to ProductDetailsForwarder along with the emitter.
     */
    public CallbackDispatcher(CatalogRepository manager, List skuList, Map skuInfoList) {
        kind = 15;
        first = manager;
        second = skuList;
        third = skuInfoList;
    }

    public CallbackDispatcher(DeviceAuthorization controller, String firstValue, String secondValue) {
        kind = 12;
        first = controller;
        second = firstValue;
        third = secondValue;
    }

    public CallbackDispatcher(BookLicenseController flow, Activity activity, com.bluelinelabs.conductor.Router router) {
        kind = 19;
        first = flow;
        second = activity;
        third = router;
    }

    public CallbackDispatcher(BookLicenseController flow, Activity activity, kotlin.jvm.functions.Function1 doOnMessageClose) {
        kind = 18;
        first = flow;
        second = activity;
        third = doOnMessageClose;
    }

    public CallbackDispatcher(AccountDetailsController controller, ExternalAuthProvider externalSystem, String value) {
        kind = 7;
        first = controller;
        second = externalSystem;
        third = value;
    }

    public CallbackDispatcher(b_2 scheduler, q4.r_2 transportContext, q4.n_2 event) {
        kind = 0;
        first = scheduler;
        second = transportContext;
        third = event;
    }

    public CallbackDispatcher(n_2 store, String updateStatement, String selectQuery) {
        kind = 2;
        first = store;
        second = updateStatement;
        third = selectQuery;
    }

    /**
     * transportContext goes into second and events into third, against the parameter order, to
     * match the casts in kind 3.
     */
    public CallbackDispatcher(n_2 store, List events, q4.r_2 transportContext) {
        kind = 3;
        first = store;
        third = events;
        second = transportContext;
    }

    /**
     * Kind 4 fills the captured map and mutates metricsBuilder in place before building its
     * result.
     */
    public CallbackDispatcher(n_2 store, Map droppedByTransport, u4.a_2.a_3 metricsBuilder) {
        kind = 4;
        first = store;
        second = droppedByTransport;
        third = metricsBuilder;
    }

    /**
     * transportContext goes into second and event into third, matching the casts in kind 1.
     */
    public CallbackDispatcher(n_2 store, q4.n_2 event, q4.r_2 transportContext) {
        kind = 1;
        first = store;
        third = event;
        second = transportContext;
    }
}

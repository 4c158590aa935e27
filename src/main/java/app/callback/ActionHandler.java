/*
 * Bundles many small callback bodies into one final class that implements a set of listener and
 * functional interfaces, so one instance can be handed to whichever API expects that interface.
 * Each constructor fixes three final fields, a kind number, a receiver and an argument, and the
 * constructor's parameter types decide which kind is set. When the API calls back, the matching
 * interface method casts receiver and argument to the types its body needs and acts on them
 * together with the value passed in. accept, subscribe and execute switch on kind because several
 * bodies share one interface method. An instance works only through the method that matches its
 * constructor; any other method would cast the fields to the wrong types and throw
 * ClassCastException.
 */
package app.callback;

import accounts.AccountDetailsController;
import app.service.rx.AccountViewModel;
import app.service.rx.BundleViewModel;
import app.analytics2.CompositeTracker;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import androidx.fragment.app.d0_2;
import app.di.AppConfig;
import app.authorization.AuthorizationController;
import ixnotor.IxnotorController;
import bo.app.h4_2;
import app.bookdetails.BookDetailsViewModel;
import app.bookdetails.BookDetailsViewModelObserver;
import app.bookdetails.BookResultMapper;
import app.bookdetails.CatalogStep;
import app.callbacks4.ResultMapper;
import app.books.DefaultBooksRepository;
import app.books.state.BookState;
import cache.CacheEntry;
import cache.ResultCache;
import app.catalog.db.CatalogQueryBuilder;
import kotlin.collections.CollectionsKt;
import com.appboy.AppboyUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.catalog.books.model.BookContributor;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.BookSeries;
import com.evsanor.dravino.android.core.downloading.DownloadService;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import app.common.DialogController;
import app.common.NullableValue;
import app.common.Resource;
import app.common.StorageHelper;
import app.common.SubscriptionState;
import app.articles.BaseController;
import app.auth.DeviceAuthorization;
import app.di3.AppComponent2;
import app.article.model.DocumentEvent;
import app.library.ui.DownloadController;
import app.rx.EventBus;
import app.catalog3.FilterFactory;
import norriria.GiftedIssueCampaignFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;
import log.FileLogger;
import app.subscription.IxnoTorSubscription;
import issues.repository.SubscriptionsRepository;
import analytics.BrazeEventTracker;
import analytics.OnboardingConfig;
import transform.TopCropTransformation;
import app.ui.UiUtils;
import auth.ExternalAuthProvider;
import session.SessionSource;
import config.ImageInfo;
import services.ServiceConfig;
import configevents.RemoteConfigUpdatedEvent;
import app.library.Filter2;
import logging.Logger2;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.Collections;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import app.callbacks3.n_2;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.WallTimeClock;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.inject.Deferred;
import delivery.DeliveryResult;
import eventupload.EventRecorder;
import handlers.DeferredHandlers;

public final class ActionHandler implements com.google.android.gms.tasks.OnSuccessListener, SynchronizationGuard.CriticalSection, n_2.b_2,
        Deferred.DeferredHandler, TransportScheduleCallback, com.google.android.gms.tasks.Continuation, Consumer, BiConsumer,
        OnCompleteListener, DialogController.CancelListener, SingleOnSubscribe, MyLibraryItem.ProgressListener {
    // Selects which of the bundled callback bodies runs.
    public final int kind;
    /**
     * The object the callback acts on, cast to a different type by each body. It is usually the
     * first constructor parameter, but the FileLogger constructor stores the Context here and the
     * Resource constructor stores the Resource here.
     */
    public final Object receiver;
    /**
     * The second object captured at construction, such as a key, a filter, a completion function
     * or the view that must be updated, cast per body.
     */
    public final Object argument;

    /**
     * Download progress for one library item (kind 26). It refreshes the progress notification,
     * and once the item is fully loaded it shows the ready notification, posts ItemsChangedEvent
     * and reports the item to analytics. Then it forwards the progress to every registered client
     * messenger.
     */
    @Override
    public void onProgress(int progress) {
        DownloadService downloadService = (DownloadService) this.receiver;
        MyLibraryItem myLibraryItem = (MyLibraryItem) this.argument;
        downloadService.notifier.updateDownloadProgress(downloadService.getBaseContext());
        if (myLibraryItem.isFullyLoaded()) {
            downloadService.notifier.showIssueReadyNotification(downloadService.getBaseContext(), myLibraryItem);
        }
        if (myLibraryItem.isFullyLoaded()) {
            EventBus.INSTANCE.post(new LibraryManager.ItemsChangedEvent());
            AppComponent2.current().analyticsTracker.onItemReady(myLibraryItem);
        }
        // The monitor of the clients list is held while walking it. i advances only after a
        // successful send, because removing at i shifts the next client into slot i. Example: with
        // three clients where the second throws, the code sends to 0, removes 1, and the former
        // client 2, now at index 1, is sent next.
        synchronized (downloadService.clients) {
            int i = 0;
            while (i < downloadService.clients.size()) {
                Messenger messenger = downloadService.clients.get(i);
                try {
                    // Message what is 5, arg1 is the item's issue id narrowed to int, and arg2 is
                    // the progress value passed to this listener.
                    messenger.send(Message.obtain(null, 5, (int) myLibraryItem.issueId, progress));
                    i++;
                } catch (RemoteException e) {
                    // Drop clients that can no longer be reached.
                    downloadService.clients.remove(i);
                }
            }
            return;
        }
    }

    /**
     * Single-value consumer for most kinds. Each case casts receiver and argument for its own use.
     * Any kind without a case, which the constructors set only as 29, falls to default and treats
     * the fields as a DefaultBooksRepository and a Function1.
     */
    @Override
    public void accept(Object obj) {
        // Declared outside the switch and filled only by case 17, where it ends up holding the
        // usable book categories, or an empty list.
        Collection collection = null;
        switch (this.kind) {
            case 7: {
                MainActivity mainActivity = (MainActivity) this.receiver;
                Uri uri = (Uri) this.argument;
                NullableValue result = (NullableValue) obj;
                int placeholderIndex = MainActivity.placeholderIndex;
                // The resolved intent may be null. The article_id query parameter is used only
                // when no intent came back, and startNavigation runs in both cases.
                mainActivity.pendingIntent = (Intent) result.value;
                String queryParameter = uri.getQueryParameter("article_id");
                if (mainActivity.pendingIntent == null && queryParameter != null) {
                    mainActivity.loadArticleById(queryParameter);
                }
                mainActivity.startNavigation();
                return;
            }
            case 8: {
                NewspaperView.ArticleConsumer articleConsumer = (NewspaperView.ArticleConsumer) this.receiver;
                DocumentEvent documentEvent = (DocumentEvent) this.argument;
                Boolean bool = (Boolean) obj;
                // On true, the page is redrawn only when an issue and a render view both exist.
                // The display box is reset first so the invalidate draws from the reset state.
                if (bool) {
                    NewspaperView newspaperView = articleConsumer.newspaperView;
                    if (newspaperView.issue != null) {
                        BaseRenderView renderView = newspaperView.renderView;
                        if (renderView != null) {
                            renderView.getDisplayBox().reset();
                            articleConsumer.newspaperView.renderView.postInvalidate();
                            NewspaperView view = articleConsumer.newspaperView;
                            if (view.pelriDorAttached) {
                                // The text-mode article display runs through a Completable, and
                                // the resulting disposable is added to the view's
                                // lifecycleDisposables.
                                view.lifecycleDisposables.add(io.reactivex.Completable.fromAction(() -> view.pelriDorView.showArticle(documentEvent.getArticle(), com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController.ViewMode.TextView)).subscribe());
                            }
                        }
                    }
                }
                return;
            }
            case 9: {
                AuthorizationController authorizationController = (AuthorizationController) this.receiver;
                ExternalAuthProvider externalAuthProvider = (ExternalAuthProvider) this.argument;
                Service service = (Service) obj;
                // A null service means no service was resolved, and then the provider is not
                // selected.
                if (service != null) {
                    authorizationController.onProviderSelected(externalAuthProvider);
                }
                return;
            }
            case 10: {
                AccountViewModel accountViewModel = (AccountViewModel) this.receiver;
                String unexpectedErrorMessage = (String) this.argument;
                Throwable th = (Throwable) obj;
                // Error path: whatever the throwable is, premium is posted as false and the
                // message captured at construction is shown.
                accountViewModel.premiumState.postValue(Boolean.FALSE);
                accountViewModel.messageState.postValue(unexpectedErrorMessage);
                return;
            }
            case 11: {
                BundleViewModel bundleViewModel = (BundleViewModel) this.receiver;
                Service service = (Service) this.argument;
                Resource resource = (Resource) obj;
                // The result is posted only if the view model still points at the service captured
                // when the request began, so a result for a service that has since changed is
                // dropped. Intrinsics.areEqual also treats two nulls as equal.
                if (Intrinsics.areEqual(bundleViewModel.service, service)) {
                    bundleViewModel.bundleSubscriptionsState.postValue(resource);
                }
                return;
            }
            case 12: {
                Resource resource = (Resource) this.receiver;
                BundleViewModel bundleViewModel = (BundleViewModel) this.argument;
                Throwable th = (Throwable) obj;
                // The billing state is replaced with a connection error only if it is still the
                // Resource captured at construction, so a newer state set meanwhile is not
                // overwritten.
                if (Intrinsics.areEqual(resource, bundleViewModel.billingInfoState.getValue())) {
                    bundleViewModel.billingInfoState.setValue(UiUtils.connectionError(th, bundleViewModel.resourcesManager));
                }
                return;
            }
            case 13: {
                AccountDetailsController accountDetailsController = (AccountDetailsController) this.receiver;
                SettingsCheckBoxView settingsCheckBoxView = (SettingsCheckBoxView) this.argument;
                Throwable th = (Throwable) obj;
                // XOR with true inverts the flag, and the checkbox is then set to match, so after
                // a failed request the checkbox and the stored flag agree again.
                accountDetailsController.newsDigestEnabled ^= true;
                settingsCheckBoxView.getCheckBox().setChecked(accountDetailsController.newsDigestEnabled);
                th.printStackTrace();
                Context context = accountDetailsController.rootView.getContext();
                ToastHelper.showToast(AppComponent2.current().context, R.string.error_network_error, context, 1);
                return;
            }
            case 15: {
                Function3 completionHandler = (Function3) this.receiver;
                OnboardingConfig onboardingConfig = (OnboardingConfig) this.argument;
                Throwable th = (Throwable) obj;
                Logger2.error("FirebaseRemoteConfiguration", Intrinsics.stringPlus("fastLoad timeout: ", th));
                // The completion receives -1 in its first slot, the current onboarding flag and
                // the throwable, so the caller can go on with the local onboarding setting after a
                // failure.
                completionHandler.invoke(-1, onboardingConfig.isOnboardingEnabled(), th);
                return;
            }
            case 17: {
                // Book details loaded. It publishes the details at once, then builds three related
                // catalogs (series, authors, categories) as Singles, zips them, and hands the
                // zipped result to view-model observers on the main thread.
                BookDetailsViewModel bookDetailsViewModel = (BookDetailsViewModel) this.receiver;
                DownloadController downloadController = (DownloadController) this.argument;
                Pair bookItemWithMessage = (Pair) obj;
                Book book = (Book) bookItemWithMessage.getFirst();
                BookState bookState = (BookState) bookItemWithMessage.getSecond();
                MyLibraryItem libraryItem = AppComponent2.current().getMyLibrary().findItem(book.getId());
                // The library entry is kept only when it is a Filter2; any other item, or no item,
                // gives null in the details.
                Filter2 bookLibraryItem = libraryItem instanceof Filter2 ? (Filter2) libraryItem : null;
                BookDetailsViewModel.BookDetails bookDetails = new BookDetailsViewModel.BookDetails(book, bookLibraryItem, downloadController, bookState);
                // The details are set before the related sections are fetched, so the screen can
                // show the book while the catalogs are still loading.
                bookDetailsViewModel.bookDetailsState.setValue(new Resource.Success<>(bookDetails, false, 2));
                Number rating = book.rating;
                if (rating != null) {
                    int intValue = rating.intValue();
                    CompositeTracker analyticsService = bookDetailsViewModel.analyticsService;
                    String title = book.getTitle();
                    String subtitle = book.subtitle;
                    // Analytics fires only when the book has a rating; a null subtitle is sent as
                    // an empty string.
                    analyticsService.onRatingSubmitted(intValue, title, subtitle == null ? "" : subtitle);
                }
                LiveDataPoster.postResult(null, false, 3, bookDetailsViewModel.relatedSections);
                List<BookSeries> seriesList = book.series;
                BookSeries bookSeries;
                if (seriesList == null) {
                    bookSeries = null;
                } else {
                    // Only the first series is used. A null list and an empty list both give null
                    // and lead to the empty-list path below.
                    bookSeries = CollectionsKt.firstOrNull(seriesList);
                }
                Single bookSeriesCatalog;
                if (bookSeries == null) {
                    bookSeriesCatalog = Single.just(Collections.emptyList());
                } else {
                    String seriesName = bookSeries.name;
                    Integer seriesId = bookSeries.id;
                    NewspaperFilter newspaperFilter = FilterFactory.withSeries(seriesName,
                            new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.ALL, null, null, null, seriesId, 14));
                    Single seriesBooks = bookDetailsViewModel.booksRepository.getBooksPage(newspaperFilter, null, 20)
                            .map(new BookResultMapper(book, 0));
                    // An empty page ends the series step with an error, which the fallback below
                    // turns into no series section. The section goes into a list of one, as the
                    // zip below joins lists.
                    Single seriesStep = seriesBooks.filter(CallbackDispatcher.MAPPER_M).toSingle()
                            .flatMap(new CatalogStep(bookSeries, newspaperFilter)).map(Collections::singletonList);
                    // Single.zip fails if any of its sources fails. This fallback turns any series
                    // failure, including an empty page, into an empty list so the zip can still
                    // succeed.
                    bookSeriesCatalog = seriesStep.onErrorResumeNext(Single.just(Collections.emptyList()));
                }
                Iterable contributors = book.contributors;
                Collection authors;
                if (contributors == null) {
                    authors = null;
                } else {
                    ArrayList list = new ArrayList<>();
                    authors = list;
                    // Only contributors whose isAuthor is true are kept. A null contributors list
                    // becomes an empty list below, which skips the author queries.
                    for (Object item : contributors) {
                        if (((BookContributor) item).isAuthor()) {
                            list.add(item);
                        }
                    }
                }
                if (authors == null) {
                    authors = Collections.emptyList();
                }
                Single bookAuthorsCatalog;
                if (!authors.isEmpty()) {
                    // flatMapSingle runs one query per author and merges the results in completion
                    // order, not author order. There is no error fallback here, so a failing
                    // author query fails the whole zip and reaches the error observer.
                    Observable authorBooks = Observable.fromIterable(authors).flatMapSingle(new ResultMapper(bookDetailsViewModel, book));
                    bookAuthorsCatalog = authorBooks.filter(MultiCallback.KIND_27).toList();
                } else {
                    bookAuthorsCatalog = Single.just(Collections.emptyList());
                }
                Iterable categories = book.categories;
                if (categories != null) {
                    ArrayList list = new ArrayList<>();
                    collection = list;
                    for (Object item : categories) {
                        BookCategory category = (BookCategory) item;
                        // A category needs both id and name. Example: of {id 3, name X} and {id
                        // null, name Y}, only the first is queried.
                        if (category.id != null && category.name != null) {
                            list.add(item);
                        }
                    }
                }
                if (collection == null) {
                    collection = Collections.emptyList();
                }
                Single bookCategoriesCatalog;
                if (!collection.isEmpty()) {
                    // One query per usable category, merged in completion order. As with authors,
                    // an error here ends the zip with an error.
                    Observable categoryBooks = Observable.fromIterable(collection).flatMapSingle(new CatalogStep(bookDetailsViewModel, book));
                    bookCategoriesCatalog = categoryBooks.filter(CallbackDispatcher.MAPPER_L).toList();
                } else {
                    bookCategoriesCatalog = Single.just(Collections.emptyList());
                }
                // The three lists are combined by MultiCallback.KIND_26. The work is subscribed on
                // the io scheduler, and results are delivered on the Android main thread.
                Single catalogs = Single.zip(bookSeriesCatalog, bookAuthorsCatalog, bookCategoriesCatalog, MultiCallback.KIND_26)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                BookDetailsViewModelObserver onSuccess = new BookDetailsViewModelObserver(bookDetailsViewModel, 2);
                BookDetailsViewModelObserver onError = new BookDetailsViewModelObserver(bookDetailsViewModel, 3);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                catalogs.subscribe(observer);
                // The observer is kept in the view model's disposables, so the catalog request can
                // be disposed together with the view model.
                bookDetailsViewModel.disposables.add(observer);
                return;
            }
            case 18: {
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.receiver;
                ImageInfo imageInfo = (ImageInfo) this.argument;
                ServiceConfig serviceConfig = (ServiceConfig) obj;
                // A relative path is prefixed with the service base URL, and the result is written
                // back into imageInfo, so later uses see the full address. Example: base B and
                // path img.png give Bimg.png. Any value starting with http, https included, is
                // left as it is.
                if (!imageInfo.url.startsWith("http")) {
                    imageInfo.url = serviceConfig.baseUrl + imageInfo.url;
                }
                // Glide loads with the application context, crops from the top, and targets the
                // fragment's background image view.
                com.bumptech.glide.Glide.with(AppComponent2.current().context).load(imageInfo.url)
                        .apply(RequestOptions.bitmapTransform(new TopCropTransformation()))
                        .into(giftedIssueCampaignFragment.backgroundImageView);
                return;
            }
            case 19: {
                d0_2 dialogOwner = (d0_2) this.receiver;
                Function2 completion = (Function2) this.argument;
                Throwable th = (Throwable) obj;
                ((BaseController) dialogOwner.b).dismissProgressDialog();
                dialogOwner.v(null);
                completion.invoke(null, th);
                return;
            }
            case 20: {
                ResultCache resultCache = (ResultCache) this.receiver;
                String key = (String) this.argument;
                List list = (List) obj;
                // The loaded list is stored in the cache map under the key captured at
                // construction.
                resultCache.map.put(key, list);
                return;
            }
            case 21:
                ((ResultCache.Entries) this.receiver).put((String) this.argument, (CacheEntry) obj);
                return;
            case 22: {
                DeviceAuthorization deviceAuthorization = (DeviceAuthorization) this.receiver;
                String token = (String) this.argument;
                Throwable th = (Throwable) obj;
                String url = deviceAuthorization.url;
                // A retry happens only when no services are stored. Exceptions from authorize are
                // swallowed, so this error handler never throws from the retry.
                if (((ArrayList) deviceAuthorization.services.getAll()).isEmpty()) {
                    try {
                        deviceAuthorization.authManager.authorize(url, token);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 27: {
                // This constructor stores its parameters the other way round, so the FileLogger is
                // read from argument and the Context from receiver.
                FileLogger fileLogger = (FileLogger) this.argument;
                Context context = (Context) this.receiver;
                io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
                try {
                    File storageDirectory = StorageHelper.getFallbackDir(context);
                    File file = new File(storageDirectory, "logs");
                    // The result of mkdir is ignored, and a logs directory that already exists is
                    // fine.
                    file.mkdir();
                    String absolutePath = new File(file, "log%g").getAbsolutePath();
                    // With java.util.logging, %g is replaced by the generation number. Each file
                    // holds up to 5242880 bytes (5 MiB), 3 files rotate (log0 to log2, up to 15
                    // MiB in all), and true appends to existing files. If the handler cannot be
                    // created, fileHandler keeps its previous value.
                    fileLogger.fileHandler = new FileHandler(absolutePath, 5242880, 3, true);
                    fileLogger.fileHandler.setFormatter(new SimpleFormatter());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                return;
            }
            case 28: {
                SubscriptionsRepository subscriptionsRepository = (SubscriptionsRepository) this.receiver;
                Service service = (Service) this.argument;
                Throwable th = (Throwable) obj;
                // Error path: the cached entry for this service is dropped from the data source.
                subscriptionsRepository.cacheDataSource.remove(service);
                return;
            }
            default: {
                // Kind 29 and any kind without a case. The repository's state becomes a copy of
                // the current state that carries the new page, and the updated state is then
                // passed to the completion function.
                DefaultBooksRepository defaultBooksRepository = (DefaultBooksRepository) this.receiver;
                Function1 loadCompletion = (Function1) this.argument;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                Resource<BookPagedResult> pagedResultState = defaultBooksRepository.pagedResultState;
                defaultBooksRepository.pagedResultState = Resource.copy(pagedResultState, bookPagedResult, false, 2, null);
                loadCompletion.invoke(defaultBooksRepository.pagedResultState);
                return;
            }
        }
    }

    /**
     * A Function applied to an open database. It resolves the record's context id through the
     * store; a missing id answers false at once. Otherwise it asks whether any event row has that
     * context id, and MultiCallback.KIND_5 turns the cursor into the Boolean result.
     */
    @Override
    public Object apply(Object obj) {
        n_2 eventStore = (n_2) this.receiver;
        q4.r_2 eventRecord = (q4.r_2) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        n4.b_2 encoding = n_2.f;
        Long contextId = eventStore.r(database, eventRecord);
        return contextId == null ? Boolean.FALSE
                : (Boolean) n_2.E(eventStore.g()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}),
                MultiCallback.KIND_5);
    }

    /**
     * Runs a catalog query when the Single is subscribed. Kind 24 looks up one item by cid; any
     * other kind, which the constructors set only as 25, loads the list for the captured filter.
     * Both emit exactly once through onSuccess.
     */
    @Override
    public void subscribe(SingleEmitter emitter) {
        switch (this.kind) {
            case 24: {
                CatalogQueryBuilder catalogQueryBuilder = (CatalogQueryBuilder) this.receiver;
                String cid = (String) this.argument;
                NewspaperFilter filter = FilterFactory.createDefault();
                filter.cid = cid;
                // An exact match on the cid narrows the result to the catalog item with that id.
                filter.exactMatch = true;
                List<CatalogItem> items = catalogQueryBuilder.load(filter, cancellationSignal(emitter));
                // When nothing matches, the emitted value is an empty NullableValue, so
                // subscribers get a value rather than an error.
                NullableValue nullableValue = NullableValue.ofNullable(!items.isEmpty() ? items.get(0) : null);
                emitter.onSuccess(nullableValue);
                return;
            }
            default: {
                List<CatalogItem> items = ((CatalogQueryBuilder) this.receiver)
                        .load((NewspaperFilter) this.argument, cancellationSignal(emitter));
                emitter.onSuccess(items);
                return;
            }
        }
    }

    /**
     * A signal that the emitter's disposal cancels, so a disposed query stops.
     */
    private static android.os.CancellationSignal cancellationSignal(SingleEmitter emitter) {
        android.os.CancellationSignal signal = new android.os.CancellationSignal();
        // A new signal is made for each subscription, so disposing one query's emitter cancels
        // only that query.
        emitter.setCancellable(signal::cancel);
        return signal;
    }

    /**
     * Dialog cancel for a subscription offer (kind 23): the captured subscription is passed to the
     * controller's view model handleSubscription.
     */
    @Override
    public void onCancel2() {
        IxnotorController ixnotorController = (IxnotorController) this.receiver;
        IxnoTorSubscription ixnoTorSubscription = (IxnoTorSubscription) this.argument;
        SessionSource viewModel = ixnotorController.viewModel;
        viewModel.handleSubscription(ixnoTorSubscription);
    }

    /**
     * Critical-section body run under the synchronization guard. Kind 1 returns the stored batch
     * for the transport context. Any other kind, which the constructors set only as 2, records the
     * events as sent and returns null.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            case 1: {
                EventRecorder eventRecorder = (EventRecorder) this.receiver;
                TransportContext eventRecord = (TransportContext) this.argument;
                return eventRecorder.store.loadBatch(eventRecord);
            }
            default: {
                EventRecorder eventRecorder = (EventRecorder) this.receiver;
                Iterable events = (Iterable) this.argument;
                eventRecorder.store.recordSuccess(events);
                return null;
            }
        }
    }

    /**
     * Continuation for a config fetch (kind 6) that records the outcome in the fetch metadata. A
     * success stores status -1 and the fetch time; a throttled failure stores 2; any other failure
     * stores 1. A failure with no exception writes nothing. The same task is returned, so the
     * chain continues with its original result.
     */
    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        com.google.firebase.remoteconfig.internal.c_2 fetchHandler = (com.google.firebase.remoteconfig.internal.c_2) this.receiver;
        Date fetchTime = (Date) this.argument;
        int[] intervals = com.google.firebase.remoteconfig.internal.c_2.j_4;
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.d_2 metadata = fetchHandler.g;
            // Each write holds the metadata's b monitor, so status and time are written as one
            // step.
            synchronized (metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    com.google.firebase.remoteconfig.internal.d_2 metadata = fetchHandler.g;
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    com.google.firebase.remoteconfig.internal.d_2 metadata = fetchHandler.g;
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        return task;
    }

    /**
     * BiConsumer for a subscription state (kind 14). On success the subscription name and type go
     * to the Appboy user; on error the state is null and nothing is written.
     */
    @Override
    public void accept(Object obj, Object error) {
        BrazeEventTracker brazeEventTracker = (BrazeEventTracker) this.receiver;
        AppboyUser appboyUser = (AppboyUser) this.argument;
        SubscriptionState subscriptionState = (SubscriptionState) obj;
        Throwable th = (Throwable) error;
        if (subscriptionState != null) {
            appboyUser.setCustomUserAttribute("SubscriptionName", subscriptionState.statusMessage);
            appboyUser.setCustomUserAttribute("SubscriptionType", subscriptionState.planName);
        }
    }

    /**
     * Remote config activation finished (kind 16). On success it logs the values, applies the
     * config, and copies the auto-translation flow setting into the feature flags. Only then does
     * it publish RemoteConfigUpdatedEvent and call the completion with null. A failed task passes
     * its exception to the completion instead.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task activationTask) {
        OnboardingConfig onboardingConfig = (OnboardingConfig) this.receiver;
        Function1 onComplete = (Function1) this.argument;
        if (activationTask.isSuccessful()) {
            Logger2.info("FirebaseRemoteConfiguration",
                    new StringBuilder("Got remoteConfig isOnboardingEnabled: ").append(onboardingConfig.isOnboardingEnabled())
                    .append(" landingTab ").append(onboardingConfig.getLandingTab()).toString());
            onboardingConfig.applyConfig();
            AppConfig.FeatureFlags features = onboardingConfig.appConfiguration.features;
            com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            // The remote value is narrowed to int before it is stored in the feature flags.
            features.autoTranslationFlows = (int) remoteConfig.e(OnboardingConfig.RemoteConfigKey.AutoTranslationFlows.getValue());
            EventBus eventBus = EventBus.INSTANCE;
            RemoteConfigUpdatedEvent event = new RemoteConfigUpdatedEvent();
            // The flags are updated before the event is sent, so listeners that react to it read
            // the new values.
            eventBus.events.onNext(event);
            onComplete.invoke(null);
        } else {
            onComplete.invoke(activationTask.getException());
        }
    }

    /**
     * Fans one provider out to two deferred handlers, first then second (kind 4). Chaining pairs
     * lets more than two handlers receive the same provider.
     */
    @Override
    public void handle(com.google.firebase.inject.Provider source) {
        Deferred.DeferredHandler first = (Deferred.DeferredHandler) this.receiver;
        Deferred.DeferredHandler second = (Deferred.DeferredHandler) this.argument;
        Deferred.DeferredHandler<Object> emptyHandler = DeferredHandlers.NO_OP;
        first.handle(source);
        second.handle(source);
    }

    /**
     * Completes the task source from a transport schedule result (kind 5). An exception fails the
     * task; otherwise the captured delivery result becomes its result.
     */
    @Override
    public void onSchedule(Exception exception) {
        TaskCompletionSource resultSource = (TaskCompletionSource) this.receiver;
        DeliveryResult deliveryResult = (DeliveryResult) this.argument;
        Clock clock = new WallTimeClock();
        if (exception != null) {
            resultSource.setException(exception);
        } else {
            resultSource.setResult(deliveryResult);
        }
    }

    /**
     * Kind 0: used only by onSuccess, which passes the context, the list and the success value to
     * h4_2.b.
     */
    public ActionHandler(Context context, List list) {
        this.kind = 0;
        this.receiver = context;
        this.argument = list;
    }

    /**
     * Kind 19: error consumer for accept.
     */
    public ActionHandler(d0_2 dialogOwner, Function2 completion) {
        this.kind = 19;
        this.receiver = dialogOwner;
        this.argument = completion;
    }

    /**
     * Kind 25 has no case in subscribe and runs its default branch, which loads the full list for
     * this filter.
     */
    public ActionHandler(CatalogQueryBuilder catalogQueryBuilder, NewspaperFilter filter) {
        this.kind = 25;
        this.receiver = catalogQueryBuilder;
        this.argument = filter;
    }

    /**
     * Kind 24: single-item lookup by cid in subscribe.
     */
    public ActionHandler(CatalogQueryBuilder catalogQueryBuilder, String cid) {
        this.kind = 24;
        this.receiver = catalogQueryBuilder;
        this.argument = cid;
    }

    public ActionHandler(BookDetailsViewModel bookDetailsViewModel, DownloadController downloadController) {
        this.kind = 17;
        this.receiver = bookDetailsViewModel;
        this.argument = downloadController;
    }

    /**
     * Kind 6: used by then to record the remote config fetch status.
     */
    public ActionHandler(com.google.firebase.remoteconfig.internal.c_2 fetchHandler, Date fetchTime) {
        this.kind = 6;
        this.receiver = fetchHandler;
        this.argument = fetchTime;
    }

    public ActionHandler(MainActivity mainActivity, Uri uri) {
        this.kind = 7;
        this.receiver = mainActivity;
        this.argument = uri;
    }

    public ActionHandler(NewspaperView.ArticleConsumer articleConsumer, DocumentEvent documentEvent) {
        this.kind = 8;
        this.receiver = articleConsumer;
        this.argument = documentEvent;
    }

    /**
     * Kind 26: used only through onProgress, which ignores the kind.
     */
    public ActionHandler(DownloadService downloadService, MyLibraryItem myLibraryItem) {
        this.kind = 26;
        this.receiver = downloadService;
        this.argument = myLibraryItem;
    }

    public ActionHandler(GiftedIssueCampaignFragment giftedIssueCampaignFragment, ImageInfo imageInfo) {
        this.kind = 18;
        this.receiver = giftedIssueCampaignFragment;
        this.argument = imageInfo;
    }

    /**
     * Kind 12: here the receiver is the Resource and the argument is the view model, the reverse
     * of the kind 11 order.
     */
    public ActionHandler(Resource resource, BundleViewModel bundleViewModel) {
        this.kind = 12;
        this.receiver = resource;
        this.argument = bundleViewModel;
    }

    public ActionHandler(AuthorizationController authorizationController, ExternalAuthProvider externalAuthProvider) {
        this.kind = 9;
        this.receiver = authorizationController;
        this.argument = externalAuthProvider;
    }

    /**
     * Kind 21 and kind 20 below take the same key type and differ only in the type of the first
     * parameter.
     */
    public ActionHandler(ResultCache.Entries entries, String key) {
        this.kind = 21;
        this.receiver = entries;
        this.argument = key;
    }

    public ActionHandler(ResultCache resultCache, String key) {
        this.kind = 20;
        this.receiver = resultCache;
        this.argument = key;
    }

    public ActionHandler(SubscriptionsRepository subscriptionsRepository, Service service) {
        this.kind = 28;
        this.receiver = subscriptionsRepository;
        this.argument = service;
    }

    public ActionHandler(AccountViewModel accountViewModel, String unexpectedErrorMessage) {
        this.kind = 10;
        this.receiver = accountViewModel;
        this.argument = unexpectedErrorMessage;
    }

    public ActionHandler(BundleViewModel bundleViewModel, Service service) {
        this.kind = 11;
        this.receiver = bundleViewModel;
        this.argument = service;
    }

    public ActionHandler(Function3 completionHandler, OnboardingConfig onboardingConfig) {
        this.kind = 15;
        this.receiver = completionHandler;
        this.argument = onboardingConfig;
    }

    public ActionHandler(DeviceAuthorization deviceAuthorization, String token) {
        this.kind = 22;
        this.receiver = deviceAuthorization;
        this.argument = token;
    }

    /**
     * Kind 29 has no case in accept and is served by its default branch.
     */
    public ActionHandler(DefaultBooksRepository defaultBooksRepository, Function1 loadCompletion) {
        this.kind = 29;
        this.receiver = defaultBooksRepository;
        this.argument = loadCompletion;
    }

    public ActionHandler(Deferred.DeferredHandler first, Deferred.DeferredHandler second) {
        this.kind = 4;
        this.receiver = first;
        this.argument = second;
    }

    public ActionHandler(TaskCompletionSource resultSource, DeliveryResult deliveryResult) {
        this.kind = 5;
        this.receiver = resultSource;
        this.argument = deliveryResult;
    }

    public ActionHandler(AccountDetailsController accountDetailsController, SettingsCheckBoxView settingsCheckBoxView) {
        this.kind = 13;
        this.receiver = accountDetailsController;
        this.argument = settingsCheckBoxView;
    }

    /**
     * Kind 23: used only by onCancel2.
     */
    public ActionHandler(IxnotorController ixnotorController, IxnoTorSubscription ixnoTorSubscription) {
        this.kind = 23;
        this.receiver = ixnotorController;
        this.argument = ixnoTorSubscription;
    }

    /**
     * Kinds 2 and 1 below share the EventRecorder receiver; the type of the second parameter picks
     * which execute branch runs.
     */
    public ActionHandler(EventRecorder eventRecorder, Iterable events) {
        this.kind = 2;
        this.receiver = eventRecorder;
        this.argument = events;
    }

    public ActionHandler(EventRecorder eventRecorder, TransportContext eventRecord) {
        this.kind = 1;
        this.receiver = eventRecorder;
        this.argument = eventRecord;
    }

    /**
     * Kind 14: used only through the two-argument accept.
     */
    public ActionHandler(BrazeEventTracker brazeEventTracker, AppboyUser appboyUser) {
        this.kind = 14;
        this.receiver = brazeEventTracker;
        this.argument = appboyUser;
    }

    public ActionHandler(OnboardingConfig onboardingConfig, Function1 onComplete) {
        this.kind = 16;
        this.receiver = onboardingConfig;
        this.argument = onComplete;
    }

    /**
     * The two parameters are stored in the reverse slots, and case 27 in accept reads them in that
     * swapped order.
     */
    public ActionHandler(FileLogger fileLogger, Context context) {
        this.kind = 27;
        this.argument = fileLogger;
        this.receiver = context;
    }

    /**
     * Kind 0 success listener: the captured context and list go to h4_2.b together with the Void
     * result.
     */
    @Override
    public void onSuccess(Object obj) {
        h4_2.b((Context) this.receiver, (List) this.argument, (Void) obj);
    }
}

/*
 * Holds the state of one publication's details screen in LiveData fields and loads that state
 * through RxJava chains, most of whose subscriptions go into one CompositeDisposable cleared in
 * onCleared. A caller provides details or cid, then loadLatestPublication or loadPublication
 * starts the work: loadPublication wires event-bus listeners, the latest-issues subject, analytics
 * and a forever observer on currentServiceLiveData, and calls startDownload. startDownload builds
 * the downloadRequest that isDownloadAllowed, updateDownloadedState and downloadPublication read
 * later. The cid field is shared by most loaders, and isDownloadAllowed and loadOwner throw when
 * it is null. Helper classes built with this view model, such as HubEventHandler with a mode
 * number, receive the asynchronous results.
 */
package app.search;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.publications.model.FavoriteStatus;
import com.evsanor.dravino.android.publications.model.HubItem;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.common.CallbackDispatcher;
import app.common.IssueOrderHelper;
import app.common.Resource;
import app.common.ServiceRegistry;
import app.common.StringResolver;
import app.common.SubscriptionState;
import app.di.AppConfig;
import app.di3.AppComponent;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog2.LatestIssuesRepository;
import app.catalog2.NewspaperCatalogRepository;
import app.catalog3.FilterFactory;
import app.store.TaskDispatcher;
import app.ui.DispatchRunnable;
import app.books2.ResultMapper;
import app.net.ResponseMapper;
import app.favorites.FavoriteMapper;
import app.ui3.BundleUtils;
import app.feed2.HotspotManager;
import app.publication.tasks.SubscriptionRepository;
import app.publication.tasks.FavoriteLookup;
import app.hub.adapters.HubAdapter;
import app.article.TaggedCallback;
import app.service.rx.ServiceResultFunction;
import app.rx.EventBus;
import app.events.CatalogUpdatedEvent;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import app.issues.IssueLookup;
import app.orders.OrderUpdater;
import app.settings.SettingToggler;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import services.ServiceConfig;
import app.dravino.dispatch.ServiceProvider;
import app.stories.ArticlePresenter;
import app.subscription.SubscriptionEntry;
import accounts.ActionRunnable;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.internal.operators.completable.CompletableFromAction;

public final class PublicationDetailsViewModel extends ViewModel {
    @NotNull
    public final MutableLiveData<CatalogItem> publicationLiveData;
    @NotNull
    public final MutableLiveData<Resource<List<CatalogItem>>> issuesLiveData;
    @NotNull
    public final MutableLiveData<List<HubItem.Newspaper>> supplementsLiveData;
    @NotNull
    public final MutableLiveData<List<HubItem.Newspaper>> regionalLiveData;
    @NotNull
    public final MutableLiveData<Boolean> isDownloadedLiveData;
    @NotNull
    public final MutableLiveData<Boolean> isDownloadingLiveData;
    @NotNull
    public final MutableLiveData<Boolean> downloadCompleteLiveData;
    @NotNull
    public final MutableLiveData<Boolean> isErrorLiveData;
    @NotNull
    public final MutableLiveData<FavoriteStatus> favoriteStatusLiveData;
    @NotNull
    public final MutableLiveData<Boolean> isProcessingLiveData;
    @NotNull
    public final MutableLiveData<String> errorMessageLiveData;
    @NotNull
    public final MutableLiveData<Resource<String>> titleLiveData;
    @NotNull
    public final MutableLiveData<Boolean> isSubscribedLiveData;
    @NotNull
    public final MutableLiveData<Service> preferredServiceLiveData;
    @NotNull
    public final MutableLiveData<Service> currentServiceLiveData;
    /**
     * Collects the loaders' subscriptions; clear in onCleared disposes them all while leaving the
     * container usable.
     */
    public final CompositeDisposable disposables;
    public String title;
    /**
     * Identifier of the publication on screen; it comes from details, from the first latest issue,
     * or from a caller, and isDownloadAllowed and loadOwner require it to be non-null.
     */
    public String cid;
    /**
     * The constructor derives cid, title and issueDate from it, and getPreferredService reads its
     * preferredServiceName on every call.
     */
    public PublicationDetails details;
    /**
     * Widens the window of the lazy issue list; null makes that list use the 31-day default.
     */
    public Date issueDate;
    public String searchQuery;
    @NotNull
    public final StringResolver resources;
    @NotNull
    public final AppConfig appConfig;
    @NotNull
    public final ServiceRegistry serviceManager;
    /**
     * Set by loadPublication; onCleared removes it because an observeForever registration is never
     * dropped by a lifecycle.
     */
    public Observer<Service> serviceObserver;
    public ArticlePresenter storiesPager;
    /**
     * Kept outside the composite, so onCleared disposes it separately.
     */
    public Disposable subscription;
    public final boolean showSupplements;
    public final boolean showRegional;
    public final boolean showOnlineStories;
    public final boolean isRestricted;
    public final TaskDispatcher pageBuffer;
    /**
     * Assigned by loadPublication, which throws if the issue list returns null for it.
     */
    public io.reactivex.subjects.BehaviorSubject<Resource<List<CatalogItem>>> latestIssuesSubject;
    public CatalogQueryBuilder repository;
    /**
     * Set to true by IssuesLoadedAction when issues are posted.
     */
    public AtomicBoolean isRefreshing;
    /**
     * Built by startDownload; while it is null, downloadPublication and updateDownloadedState do
     * nothing and isDownloadAllowed treats the subscription state as absent.
     */
    public IssueOrderHelper.OrderState downloadRequest;
    public final AppConfig.SortOrder settings;
    /**
     * Any true value makes isDownloadAllowed return false.
     */
    public boolean isBusy;
    @NotNull
    public final HotspotManager.StateObserver networkListener;
    /**
     * Lower bound, in days, of the window passed to the lazy issue list.
     */
    public final int maxDaysBack;

    @NotNull
    public final Lazy issueListLazy$delegate;

    @NotNull
    public final MutableLiveData<Resource<List<CatalogItem>>> searchResultsLiveData;

    /** The image server the publication cells load their images from ("" before the service configuration arrives). */
    public final String baseUrl;

    public PublicationDetailsViewModel(@NotNull StringResolver stringResolver, @NotNull AppConfig appConfig, @NotNull ServiceRegistry serviceManager) {
        Intrinsics.checkNotNullParameter(stringResolver, "resourcesManager");
        Intrinsics.checkNotNullParameter(appConfig, "appConfiguration");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");

        this.resources = stringResolver;
        this.appConfig = appConfig;
        this.serviceManager = serviceManager;
        ServiceConfig serviceConfig = ServiceConfig.instance().getValue();
        this.baseUrl = serviceConfig == null ? "" : serviceConfig.baseUrl;
        // When details is null, cid and title start as null, and the date text below is empty.
        PublicationDetails publicationDetails = this.details;
        Date date = null;
        this.cid = publicationDetails == null ? null : publicationDetails.cid;
        this.title = publicationDetails == null ? null : publicationDetails.title;
        // The date is parsed after removing every slash and hyphen, so yyyy/MM/dd, yyyy-MM-dd and
        // yyyyMMdd all read as yyyyMMdd; an empty text makes parse throw, and any throw leaves
        // issueDate null.
        try {
            // Locale.US keeps digit parsing independent of the device locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            PublicationDetails currentDetails = this.details;
            String dateText;
            if (currentDetails != null && currentDetails.date != null) {
                dateText = StringsKt.replace(StringsKt.replace(currentDetails.date, "/", "", false), "-", "", false);
            } else {
                dateText = "";
            }
            date = format.parse(dateText);
        } catch (Throwable ignored) {
        }
        this.issueDate = date;
        this.searchQuery = "";
        this.showSupplements = true;
        this.showRegional = true;

        this.publicationLiveData = new MutableLiveData<>();
        this.issuesLiveData = new MutableLiveData<>();
        // postValue delivers on the main thread later, so getValue right after construction can
        // still return null until the main looper runs.
        this.issuesLiveData.postValue(new Resource.Idle<>());

        this.supplementsLiveData = new MutableLiveData<>();
        this.regionalLiveData = new MutableLiveData<>();
        this.isDownloadedLiveData = new MutableLiveData<>();
        this.isDownloadingLiveData = new MutableLiveData<>();
        this.downloadCompleteLiveData = new MutableLiveData<>();
        this.isErrorLiveData = new MutableLiveData<>();
        this.favoriteStatusLiveData = new MutableLiveData<>();
        // Unlike the Idle values posted later, this one is set at once.
        this.isProcessingLiveData = new MutableLiveData<>(false);
        this.errorMessageLiveData = new MutableLiveData<>();
        this.titleLiveData = new MutableLiveData<>();
        this.isSubscribedLiveData = new MutableLiveData<>();
        this.preferredServiceLiveData = new MutableLiveData<>();
        this.currentServiceLiveData = new MutableLiveData<>();
        this.disposables = new CompositeDisposable();
        this.pageBuffer = new TaskDispatcher(18);
        // Throws NullPointerException when no AppComponent is current; the lines below call
        // current() again and depend on it.
        Objects.requireNonNull(AppComponent.current());
        this.repository = AppComponent.current().getNewspaperProvider();

        this.isRefreshing = new AtomicBoolean(false);
        this.settings = AppComponent.current().getAppConfiguration().publications.settings;
        // HubEventHandler is used here with mode 0; loadPublication, loadOwner and
        // loadIssueDetails use it with other modes.
        this.networkListener = new HubEventHandler(this, 0);
        this.maxDaysBack = 31;
        this.issueListLazy$delegate = LazyKt.lazy(new Function0<LatestIssuesRepository>() {
            @Override
            public LatestIssuesRepository invoke() {
                // The window is the larger of maxDaysBack and the days elapsed since the issue
                // date plus two.
                int daysBack = maxDaysBack;
                int daysSinceIssue;
                if (issueDate == null) {
                    daysSinceIssue = 31;
                } else {
                    Date now = new Date();
                    Date publishedOn = issueDate;
                    Intrinsics.checkNotNullParameter(now, "<this>");
                    Intrinsics.checkNotNullParameter(publishedOn, "date");
                    // 86400000 ms is one day, and integer division drops the partial day. Example:
                    // an issue 40.5 days old gives 40 + 2 = 42, which beats 31; one 10 days old
                    // gives 12, so the window stays 31; a future date gives a negative count and
                    // also falls back to 31.
                    daysSinceIssue = (int) ((now.getTime() - publishedOn.getTime()) / 86400000) + 2;
                }

                return new LatestIssuesRepository(Math.max(daysBack, daysSinceIssue), 0, 2);
            }
        });

        this.searchResultsLiveData = new MutableLiveData<>();
        this.searchResultsLiveData.postValue(new Resource.Idle<>());

        // Read from an Android bool resource; loadOwner only requests the owner when it is true.
        this.showOnlineStories = resources.context.getResources()
                .getBoolean(com.evsanor.dravino.android.china.R.bool.publication_details_show_online_stories);
        // True only when content is restricted and the allowed content type is something other
        // than None; loadFilteredNewspapers then returns empty lists.
        this.isRestricted = AppComponent.current().getAppConfiguration().publications.contentRestricted &&
                           AppComponent.current().getAppConfiguration().publications.allowedContent != AppConfig.AllowedContentType.None;
    }

    @Override
    public void onCleared() {
        // Removes the forever observer first, since nothing else unregisters it.
        Observer<Service> observer = this.serviceObserver;
        if (observer != null) {
            this.currentServiceLiveData.removeObserver(observer);
        }
        // Cancels pending loads, event-bus listeners and analytics subscriptions made through the
        // composite.
        this.disposables.clear();
        if (AppComponent.current().getAppConfiguration().analytics.enabled) {
            AppComponent.current().getAnalyticsManager().disposeSubscriptions();
        }
        // getIssueList creates the lazy list if it was never requested, so this line can build a
        // list only to clear it.
        getIssueList().clear();
        Disposable disposable = this.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Returns the same LatestIssuesRepository on every call; its window is fixed by the first
     * call.
     */
    public final LatestIssuesRepository getIssueList() {
        return (LatestIssuesRepository) this.issueListLazy$delegate.getValue();
    }

    /**
     * Looks up the service named by details; with details null, null is passed to findByKey and
     * the result is whatever findByKey returns for it.
     */
    public final Service getPreferredService() {
        ServiceRegistry serviceManager = this.serviceManager;
        PublicationDetails publicationDetails = this.details;
        return serviceManager.findByKey(publicationDetails == null ? null : publicationDetails.preferredServiceName);
    }

    /**
     * Falls back to ServiceProvider.getDefault, which can itself return null, as
     * loadLatestPublication checks.
     */
    public final Service getServiceOrDefault() {
        Service preferredService = getPreferredService();
        return preferredService == null ? ServiceProvider.getDefault() : preferredService;
    }

    /**
     * Errors from the favorite lookup are replaced through ResultMapper.failureToEmpty, so that
     * side still yields a value; an error from repository.loadIssue is not replaced and reaches
     * the BiConsumer as its throwable argument.
     */
    public final void loadFavoriteStatus(String str) {
        // Combines the stored publication (its favorite flag and title) with the masthead the
        // service reports for the same cid. The subscription is tied to the ViewModel's lifetime.
        Disposable disposable = Single.zip(this.repository.loadIssue(str), FavoriteLookup.load(getServiceOrDefault(), str).map(FavoriteMapper.toFavoriteStatus).onErrorReturn(ResultMapper.failureToEmpty), CallbackDispatcher.defaultServicePredicate).subscribe((io.reactivex.functions.BiConsumer) new FavoriteActionCallback(this, str, 2));
        // Adding it to the composite lets onCleared cancel a zip that has not finished.
        this.disposables.add(disposable);
    }

    /**
     * Only a Success with non-empty data acts: its first item's cid replaces this.cid and is
     * loaded; null data, empty lists and every other Resource state are ignored.
     */
    public final void onLatestIssuesLoaded(Resource<List<CatalogItem>> resource) {
        if (resource instanceof Resource.Success) {
            Resource.Success success = (Resource.Success) resource;
            Collection collection = (Collection) success.data;
            if (!(collection == null || collection.isEmpty())) {
                String str = ((CatalogItem) CollectionsKt.first((List) success.data)).cid;
                this.cid = str;
                // Throws if the first item has no cid, after cid has already been overwritten with
                // that null.
                Intrinsics.checkNotNull(str);
                loadPublication(str);
            }
        }
    }

    /**
     * With cid known the publication loads at once; otherwise the default service's catalog is
     * asked for latest issue dates, and the first item's cid is loaded through
     * onLatestIssuesLoaded; with no default service nothing happens.
     */
    public final void loadLatestPublication() {
        String str = this.cid;
        if (str != null) {
            Intrinsics.checkNotNull(str);
            loadPublication(str);
        } else {
            Service service = ServiceProvider.getDefault();
            if (service != null) {
                // Latest-issue-dates mode, sorted by date with latestOnly set;
                // onLatestIssuesLoaded then takes the first item in that order.
                NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates);
                filter.setSort(NewspaperFilter.SortType.Date);
                filter.setService(service);
                filter.setQuery(filter.query);
                filter.setServiceName(service.getName());
                filter.latestOnly = true;
                // A non-null return value is handled here at once; ResultConsumerLambda is also
                // passed to load with this view model.
                Resource<List<CatalogItem>> load = new NewspaperCatalogRepository().load(filter, new ResultConsumerLambda(this));
                if (load != null) {
                    onLatestIssuesLoaded(load);
                }
            }
        }
    }

    /**
     * Immutable holder of the screen's arguments; equals, hashCode and toString cover all seven
     * fields, so two instances with the same values compare equal and hash alike.
     */
    public static final class PublicationDetails {
        public final String cid;
        public final String title;
        public final String preferredServiceName;
        public final boolean isSubscribeButtonEnabled;
        public final boolean forceDownload;
        public final boolean editionMode;
        /**
         * The view model's constructor parses this after stripping slashes and hyphens.
         */
        public final String date;

        public PublicationDetails(String cid, String title, String preferredServiceName, boolean isSubscribeButtonEnabled, boolean forceDownload, boolean editionMode, String date) {
            this.cid = cid;
            this.title = title;
            this.preferredServiceName = preferredServiceName;
            this.isSubscribeButtonEnabled = isSubscribeButtonEnabled;
            this.forceDownload = forceDownload;
            this.editionMode = editionMode;
            this.date = date;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PublicationDetails)) {
                return false;
            }
            PublicationDetails publicationDetails = (PublicationDetails) other;
            // Strings are compared null-safely through Intrinsics.areEqual, flags with ==.
            return Intrinsics.areEqual(this.cid, publicationDetails.cid) && Intrinsics.areEqual(this.title, publicationDetails.title) && Intrinsics.areEqual(this.preferredServiceName, publicationDetails.preferredServiceName) && this.isSubscribeButtonEnabled == publicationDetails.isSubscribeButtonEnabled && this.forceDownload == publicationDetails.forceDownload && this.editionMode == publicationDetails.editionMode && Intrinsics.areEqual(this.date, publicationDetails.date);
        }

        @Override
        public int hashCode() {
            // Each field is added to the running total, which is then multiplied by 31; a null
            // string counts 0 and a flag counts 1 or 0. Example: with every string null and every
            // flag false the result is 0, and a true editionMode alone gives (0 + 1) * 31 = 31.
            String str = this.cid;
            int cidHash = (str == null ? 0 : str.hashCode()) * 31;
            String str1 = this.title;
            int titleHash = (cidHash + (str1 == null ? 0 : str1.hashCode())) * 31;
            String str2 = this.preferredServiceName;
            int hashCode = (titleHash + (str2 == null ? 0 : str2.hashCode())) * 31;
            int i2 = this.isSubscribeButtonEnabled ? 1 : 0;
            int i3 = (hashCode + i2) * 31;
            int i4 = this.forceDownload ? 1 : 0;
            int i6 = (i3 + i4) * 31;
            int i = this.editionMode ? 1 : 0;
            int i7 = (i6 + i) * 31;
            String str3 = this.date;
            return i7 + (str3 != null ? str3.hashCode() : 0);
        }

        /**
         * Produces PublicationDetails(cid=..., title=..., preferredServiceName=...,
         * isSubscribeButtonEnabled=..., forceDownload=..., editionMode=..., date=...), with null
         * strings written as null.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder("PublicationDetails(cid=");
            builder.append((Object) this.cid);
            builder.append(", title=");
            builder.append((Object) this.title);
            builder.append(", preferredServiceName=");
            builder.append((Object) this.preferredServiceName);
            builder.append(", isSubscribeButtonEnabled=");
            builder.append(this.isSubscribeButtonEnabled);
            builder.append(", forceDownload=");
            builder.append(this.forceDownload);
            builder.append(", editionMode=");
            builder.append(this.editionMode);
            builder.append(", date=");
            builder.append((Object) this.date);
            builder.append(')');
            return builder.toString();
        }
    }

    /**
     * Needs the downloadRequest built by startDownload; without one the call does nothing.
     */
    public final void downloadPublication(boolean z) {
        IssueOrderHelper.OrderState orderState = this.downloadRequest;
        if (orderState == null) {
            return;
        }
        // True asks for the title's auto-delivery; false ends it, as the subscriptions list does.
        OrderUpdater.update(orderState.issueId, false, z, true, orderState.service, new SettingToggler.Callback() {
            @Override
            public void onError(String error) {
                // postValue works from whatever thread the callback runs on.
                PublicationDetailsViewModel.this.errorMessageLiveData.postValue(error);
            }

            @Override
            public void onSuccess() {
                // The local flag changes only after the service confirms; it is then republished
                // and a single completion signal is posted.
                orderState.isPending = z;
                updateDownloadedState();
                PublicationDetailsViewModel.this.downloadCompleteLiveData.postValue(Boolean.TRUE);
            }
        });
    }

    /**
     * Does nothing until startDownload has built a downloadRequest.
     */
    public final void updateDownloadedState() {
        IssueOrderHelper.OrderState orderState = this.downloadRequest;
        if (orderState != null) {
            // Publishes isPending: whether the title has an auto-delivery subscription (found by
            // startDownload, or as downloadPublication left it).
            this.isDownloadedLiveData.postValue(Boolean.valueOf(orderState.isPending));
        }
    }

    /**
     * Returns true only when no blocking condition holds: a download lock in the configuration,
     * isBusy, a free publication, an active subscription, a trial with credits left, a pending
     * subscription state or a non-empty lockReason. Example: a trial with remainingCredits 0 does
     * not block, but one with 1 does.
     */
    public final boolean isDownloadAllowed() {
        IssueOrderHelper.OrderState orderState = this.downloadRequest;
        String parentCid = null;
        SubscriptionState subscriptionState = orderState == null ? null : orderState.issueInfo;
        boolean z3 = appConfig.publications.downloadLocked;
        CatalogItem value = publicationLiveData.getValue();
        // With no publication loaded yet, the publication does not count as free.
        boolean z5 = value != null && value.free;
        boolean z6 = subscriptionState != null && subscriptionState.isSubscriptionActive();
        boolean z7 = subscriptionState != null && subscriptionState.isTrial && subscriptionState.remainingCredits > 0;
        String currentCid = this.cid;
        // Requires cid; throws when it is null.
        Intrinsics.checkNotNull(currentCid);
        List cids = CollectionsKt.mutableListOf(new String[]{currentCid});
        CatalogItem value2 = publicationLiveData.getValue();
        // For a sub-issue the parent cid is put first in the list, and the parent cid must then be
        // present or the check throws.
        if (value2 != null && value2.isSubIssue()) {
            CatalogItem value3 = publicationLiveData.getValue();
            if (value3 != null) {
                parentCid = value3.parentCid;
            }
            Intrinsics.checkNotNull(parentCid);
            cids.add(0, parentCid);
        }
        if (subscriptionState != null) {
            Iterable subscriptions = subscriptionState.subscriptions;
            if (subscriptions != null) {
                for (SubscriptionEntry item : (Iterable<SubscriptionEntry>) subscriptions) {
                }
            }
        }
        boolean z = subscriptionState != null && subscriptionState.isPending;
        // lockReason must not be null, since its length is read.
        boolean z4 = appConfig.publications.lockReason.length() > 0;
        return !z3 && !this.isBusy && !z5 && !z6 && !z7 && !z && !z4;
    }

    /**
     * Builds a fresh OrderState for the issue and stores it in downloadRequest as the last step;
     * the asynchronous results below write into this same object.
     */
    public final void startDownload(String str) {
        IssueOrderHelper.OrderState orderState = new IssueOrderHelper.OrderState();
        orderState.issueId = str;
        // The service currently shown wins over the preferred or default one; the chosen service
        // must not be null, because its subscription is read next.
        Service value = this.currentServiceLiveData.getValue();
        if (value == null) {
            value = getServiceOrDefault();
        }
        orderState.service = value;
        // Uses the subscription state cached on the service and fetches it only when that cache is
        // null.
        SubscriptionState subscriptionState = value.subscription;
        if (subscriptionState == null) {
            orderState.issueInfo = SubscriptionRepository.fetchSubscriptionStatus(value);
        } else {
            orderState.issueInfo = subscriptionState;
        }
        // This lookup runs on the calling thread and gives updateDownloadedState a value to
        // publish before the background lookup returns.
        orderState.isPending = IssueLookup.find(orderState.issueId, orderState.service) != null;
        // That answer is the list last kept (on the main thread); the service's own answer follows.
        this.disposables.add(Single.fromCallable(() -> IssueLookup.find(orderState.issueId, orderState.service) != null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> { orderState.isPending = found; updateDownloadedState(); }, error -> { }));
        Service service = orderState.service;
        CompositeDisposable compositeDisposable = this.disposables;
        // TaggedCallback receives the trial-availability result on the main thread; an error goes
        // to Functions.ON_ERROR_MISSING, which hands it to RxJava's global error handler.
        Single trialCheck = SubscriptionRepository.checkTrialAvailability(service).observeOn(AndroidSchedulers.mainThread());
        TaggedCallback callback = new TaggedCallback(service, this);
        Consumer errorConsumer = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver observer = new ConsumerSingleObserver(callback, errorConsumer);
        trialCheck.subscribe(observer);
        // The ConsumerSingleObserver is itself the Disposable, so it can be added to the composite
        // after subscribing.
        compositeDisposable.add(observer);
        // Main-thread delivery is posted to the looper, so when the caller is on the main thread
        // the callbacks above run after this assignment.
        this.downloadRequest = orderState;
    }

    /**
     * Wires everything the screen needs for cid str; each call adds a new set of subscriptions and
     * replaces storiesPager, latestIssuesSubject and serviceObserver.
     */
    public final void loadPublication(String str) {
        // The presenter receives the same lazy issue list that supplies latestIssuesSubject.
        this.storiesPager = new ArticlePresenter(str, getIssueList());
        LatestIssuesRepository issueList = getIssueList();
        Service service = getServiceOrDefault();
        Intrinsics.checkNotNull(service);
        // Requires a non-null service; the subject is requested with the pair of that service and
        // str.
        this.latestIssuesSubject = issueList.getIssuesSubject(new Pair<>(service, str));
        // Every event type is handled on the main thread; ServiceChangedEvent2 has two
        // subscribers, FavoriteActionCallback mode 1 and CidActionConsumer mode 1, and both run
        // for each such event.
        this.disposables.add(EventBus.instance.ofType(CatalogUpdatedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoriteActionCallback(this, str, 0)));
        this.disposables.add(EventBus.instance.ofType(IssueOrderHelper.OrderRequest.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new HubEventHandler(this, 2)));
        this.disposables.add(EventBus.instance.ofType(ServiceAddedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new CidActionConsumer(this, str, 0)));
        this.disposables.add(EventBus.instance.ofType(ServiceChangedEvent2.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoriteActionCallback(this, str, 1)));
        this.disposables.add(EventBus.instance.ofType(ServiceChangedEvent2.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new CidActionConsumer(this, str, 1)));
        Observable issuesSubject = this.latestIssuesSubject;
        if (issuesSubject == null) {
            Intrinsics.throwUninitializedPropertyAccessException("latestIssuesSubject");
            throw null;
        }
        // Issue-list emissions go to HubEventHandler mode 4; errors go to RxJava's global error
        // handler.
        this.disposables.add(issuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new HubEventHandler(this, 4), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        // DispatchRunnable runs on the computation scheduler, and ActionRunnable follows on the
        // main thread once it completes.
        this.disposables.add(new CompletableFromAction(new DispatchRunnable(this)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionRunnable(this, str)));
        if (AppComponent.current().getAppConfiguration().analytics.enabled) {
            this.disposables.add(AppComponent.current().getAnalyticsManager().subscribe(this.networkListener));
        }
        // Calling startDownload and then updateDownloadedState gives isDownloadedLiveData the
        // result of the synchronous lookup right away.
        startDownload(str);
        updateDownloadedState();
        // The Ref passes HubAdapter the service in effect at load time; once registered with
        // observeForever, HubAdapter receives the current value at once if one is set, and every
        // later change until onCleared removes it.
        Ref.ObjectRef<Service> serviceRef = new Ref.ObjectRef<>();
        serviceRef.element = getServiceOrDefault();
        HubAdapter hubAdapter = new HubAdapter(serviceRef, str, this);
        this.serviceObserver = hubAdapter;
        this.currentServiceLiveData.observeForever(hubAdapter);
    }

    /**
     * Requests the owner only when a service exists, titleLiveData's value passes
     * BundleUtils.isMissing and showOnlineStories is true; HubEventHandler modes 5, 6 and 7 handle
     * subscription, success and error, with the request on the io scheduler and results on the
     * main thread.
     */
    public final void loadOwner() {
        Service service = getServiceOrDefault();
        if (service != null && BundleUtils.isMissing(titleLiveData.getValue()) && this.showOnlineStories) {
            CompositeDisposable compositeDisposable = this.disposables;
            String currentCid = this.cid;
            // Requires cid; throws when it is null.
            Intrinsics.checkNotNull(currentCid);
            Intrinsics.checkNotNullParameter(service, "service");
            Intrinsics.checkNotNullParameter(currentCid, "cid");
            compositeDisposable.add(new ServiceRequest2(service, android.support.v4.media.d_2.a("catalog/publications/", currentCid, "/owner")).get().map(ResponseMapper.HOT_SPOT_ITEMS).map(ResultMapper.extractField).doOnSubscribe((Consumer<? super Disposable>) (Consumer) new HubEventHandler(this, 5))
                    .flatMap(new ServiceResultFunction(service, 11)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HubEventHandler(this, 6), (Consumer<? super Throwable>) (Consumer) new HubEventHandler(this, 7)));
        }
    }

    /**
     * With isRestricted set, an empty list is returned at once and no query is made.
     */
    public final Single<List<HubItem.Newspaper>> loadFilteredNewspapers(CatalogItem catalogItem, FilterMode mode) {
        if (this.isRestricted) {
            EmptyList emptyList = EmptyList.INSTANCE;
            return new SingleJust(emptyList);
        }
        NewspaperFilter f = FilterFactory.createDefault();
        boolean z;
        // The flag handed to SectionEntry is false for supplements and true for regional editions;
        // a null mode throws from the switch.
        switch (mode) {
            case SUPPLEMENTS:
                f.newspaper = catalogItem;
                z = false;
                break;
            case REGIONAL_EDITIONS:
                f.regionalEditionsOf = catalogItem;
                z = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The item's own service is used only when its name resolves in the database manager;
        // otherwise the filter keeps the service that FilterFactory.createDefault gave it.
        if (catalogItem.getServiceName() != null) {
            Service service = AppComponent.current().getDbManager().findByKey(catalogItem.getServiceName());
            if (service != null) {
                f.setService(service);
            }
        }
        f.applied = true;
        // The catalog sortByOrder setting chooses between Order and Rate.
        f.setSort(this.appConfig.catalog.sortByOrder ? NewspaperFilter.SortType.Order : NewspaperFilter.SortType.Rate);
        // Errors become a value through ResultMapper.errorToEmptyItems, so the Single does not
        // fail; the caller owns the subscription.
        return AppComponent.current().getNewspaperProvider().query(f).map(new app.ui.MappingFunction(this)).map(new SectionEntry(z)).onErrorReturn(ResultMapper.errorToEmptyItems);
    }

    /**
     * The service is chosen once, at call time: the current one, or else the preferred or default
     * one. Each subscription state goes to HubEventHandler mode 8 until onCleared.
     */
    public final void loadIssueDetails() {
        CompositeDisposable compositeDisposable = this.disposables;
        Service service = currentServiceLiveData.getValue();
        compositeDisposable.add(SubscriptionRepository.observeSubscriptionStatus(service == null ? getServiceOrDefault() : service).subscribe((Consumer<? super SubscriptionState>) (Consumer) new HubEventHandler(this, 8), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
    }

    /**
     * Selects which filter field loadFilteredNewspapers sets and the flag it gives SectionEntry.
     */
    public enum FilterMode {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }
}

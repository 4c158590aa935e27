/*
 * Drives the issue order screen: it reads and updates a shared DetailsState and pushes the results
 * into a view that it casts to OrderView throughout. The constructor binds the initial state to
 * the view and starts a background query for recently read newspapers. It shows the progress
 * dialog and calls loadIssues straight away only when hasAvailableServices returns false.
 * loadIssues, downloadPages and toggleFavorite each keep their own Disposable, and
 * observeDownloads clears a CompositeDisposable, so a new request cancels the one before it. Most
 * screen refreshes end in updateButtons, which works out a download state from the local library
 * and the cached access flags. Queries run on io or computation schedulers, and their results are
 * observed on the Android main thread.
 */
package app.catalog;

import io.reactivex.Single;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Period;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.iap.IapProduct;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.dravino.android.view.IssuesRemaining;
import com.evsanor.dravino.android.view.OrderMiroVikLogo;

import app.callback.DispatchCallback;
import app.callbacks.DownloadConfirmListener;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryGroupItem;
import app.callbacks.MyLibraryPresenter;
import app.callbacks.MyLibraryUtils;
import app.catalog2.LatestIssuesRepository;
import app.catalog3.CatalogRegistry;
import app.catalog3.FilterFactory;
import app.common.IssueOrderHelper;
import app.common.NetworkUtils;
import app.common.ServiceReachabilityManager;
import app.common.SubscriptionState;
import app.billing.CatalogRepository;
import app.analytics2.AnalyticsTracker;
import app.article.TaggedCallback;
import app.di3.AppComponent2;
import app.feed2.HotspotManager;
import app.frames.CategoriesStore;
import app.iap.IssueAccessStatus;
import issues.repository.IssuesRepository;
import issues.repository.SubscriptionsRepository;
import app.model.IssueKind;
import app.libraryviews.ListCallback;
import app.publication.tasks.SubscriptionRepository;
import app.callbacks3.MultiCallback;
import app.sponsorship.MirovikInfo;
import app.store.TaskDispatcher;
import app.ui.ReaderBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

public class DetailsPresenter implements IssueContract {

    /**
     * The constructor stores the caller's DetailsState object itself, so the caller and this
     * presenter read and write the same fields.
     */
    public final DetailsState state;
    public DetailsView view;
    /**
     * Holds three states. Null means the access check started by downloadPages has not finished
     * yet; while it is null, updateButtons shows loading and skips all payment logic.
     * downloadPages sets it back to null before each check, and sets it to FALSE directly when the
     * hotspot feature is off.
     */
    public Boolean freeAccessCache = null;
    /**
     * Supplies the library presenter, the cached key set and the date format used by
     * updateButtons. handleDownloadAction, checkPaywallOnReturn and onDownloadedDialogConfirmed do
     * nothing while its libraryPresenter is null, and updateMyLibraryItem then skips registering
     * its listener.
     */
    public CategoriesStore libraryHolder = new CategoriesStore(1);
    
    // Services
    public final ServiceReachabilityManager catalogSettings;
    public IssuesRepository issueAccessService;
    public CatalogRepository billingManager;

    public final AnalyticsTracker settingsHolder;
    public final ReaderBaseActivity context;
    public SubscriptionsRepository downloadTracker;

    public HotspotManager.StateObserver dateChangeListener;

    /**
     * The pending loadIssues query; loadIssues disposes it before starting a new one.
     */
    public io.reactivex.disposables.Disposable downloadSubscription;
    /**
     * The background write for the last favourite toggle; toggleFavorite disposes it before
     * starting a new one.
     */
    public io.reactivex.disposables.Disposable favoriteSubscription;
    /**
     * observeDownloads clears this before adding its two subscriptions, so only the latest pair
     * stays live.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Collects the constructor's recent-newspapers query and every favourites fetch started by
     * updateFavoriteButton.
     */
    public io.reactivex.disposables.CompositeDisposable supplementDisposables = new io.reactivex.disposables.CompositeDisposable();
    
    public String emptyString = "";
    public PublishSubject<Service> serviceSubject = PublishSubject.create();
    /**
     * The observer of the last downloadPages chain, kept so the next call can dispose it before
     * starting again.
     */
    public io.reactivex.disposables.Disposable downloadSubscriptionTask;
    public LatestIssuesRepository pageState = new LatestIssuesRepository(0, 0, 3);

    /**
     * Product list searched by updateButtons; while it stays null, the product lookups there are
     * skipped and the subscribe flag falls back to false.
     */
    public IssueAccessStatus subscriptionProducts = null;
    /**
     * Because it is volatile, a write from another thread is visible to the main-thread read in
     * updateButtons; null is read as false there.
     */
    public volatile Boolean cachedPurchaseFlag = null;

    /*
     * Constructor
     */
    public DetailsPresenter(ReaderBaseActivity context, DetailsView view, DetailsState initialState, SubscriptionsRepository repo, CatalogRepository billingManager, IssuesRepository issueAccessService) {
        this.context = context;
        // The state is stored by reference, not copied, so later mutations here reach the caller's
        // object.
        state = initialState;
        downloadTracker = repo;

        catalogSettings = AppComponent2.current().getServiceReachability();
        settingsHolder = AppComponent2.current().analyticsTracker;
        // servicesList must be filled before the hasAvailableServices call at the end of the
        // constructor, which iterates it.
        state.servicesList = catalogSettings.getServices();

        this.billingManager = billingManager;
        this.issueAccessService = issueAccessService;

        // The view must be assigned before bindIssue, because every update method reads this.view.
        this.view = view;
        ((OrderView) this.view).presenter = this;

        // bindIssue runs on the initial state as given; selectedIssue may still be null at this
        // point, which bindIssue guards for the header but passes on to showPublications.
        bindIssue();

        dateChangeListener = new DetailsCallback(this, 9);

        // The filter asks for recently read items of the default publication type only.
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Recently);
        filter.publicationType = IssueKind.DEFAULT.publicationType;
        io.reactivex.Single single = AppComponent2.current().getNewspaperProvider().query(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The observer is itself the Disposable; adding it to supplementDisposables lets the
        // composite cancel the query. Functions.ON_ERROR_MISSING sends any error on to
        // RxJavaPlugins.onError.
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new DetailsCallback(this, 12), Functions.ON_ERROR_MISSING);
        single.subscribe(observer);
        supplementDisposables.add(observer);

        ((OrderView) this.view).showProgressDialog();
        // Issues load at once only when every service already has a non-empty catalog that is not
        // updating; otherwise this method does not start the load and the progress dialog stays
        // up.
        if (!this.hasAvailableServices()) {
            loadIssues();
        }
    }

    public final void bindIssue() {
        // Runs first so the download progress view has its library group before updateButtons,
        // which is reached from updateHeader and directly, reads that group back.
        updateMyLibraryItem();
        if (this.state.selectedIssue != null) {
            // The second argument is the offline flag of state.service when one is fixed, and
            // otherwise what catalogSettings.hasConnectedFavorite() reports.
            this.view.showIssueState(this.state.selectedIssue, state.service != null ? state.service.offline : catalogSettings.hasConnectedFavorite());
            ((OrderView) this.view).calendarView.setFullDate(CatalogItem.isSmtwtfsPattern(this.state.selectedIssue.schedule));
        }
        ((OrderView) this.view).showPublications(this.state.selectedIssue, this.state.sections, false, this.libraryHolder);
        updateBroughtByLogo();
        ((OrderView) this.view).setSubscribed(this.state.issueRequest.isPending);
        updateSupplementSpinner();

        updateHeader(false);
        updateButtons();
        updateFavoriteButton();
    }
    
    /**
     * Rebuilds state.sections from scratch on each call, with at most two sections: supplements
     * first, then the other issue dates. When issues is non-empty, latestIssue and selectedIssue
     * must both be non-null, because their cids are compared without a check.
     */
    public final void buildIssueGroups(boolean hasSupplementChanged) {
        state.sections = new ArrayList<>();
        if (this.state.issues != null && !this.state.issues.isEmpty()) {
            //add supplements
            DetailsState.Section2 section = new DetailsState.Section2(DetailsState.Section2.SectionType.Supplements);
            HashSet<String> existingIds = new HashSet<>();
            // If the latest issue is the one on screen, the section gets the generic supplements
            // title. Otherwise the latest issue leads the list under its own title. Example:
            // latest A, selected B, issues [A, B, C, C] gives [A, C] titled with A's title.
            if (this.state.latestIssue.cid.equals(this.state.selectedIssue.cid)) {
                section.title = context.getString(R.string.supplements);
            } else {
                section.issues.add(this.state.latestIssue);
                section.title = this.state.latestIssue.title;
                existingIds.add(this.state.latestIssue.cid);
            }
            for (CatalogItem catalogItem : this.state.issues) {
                // Skips the selected issue and any cid already added, so duplicates in
                // state.issues appear once.
                if(!catalogItem.cid.equals(this.state.selectedIssue.cid) && !existingIds.contains(catalogItem.cid)) {
                    section.issues.add(catalogItem);
                    existingIds.add(catalogItem.cid);
                }
            }
            
            if(!section.issues.isEmpty())
                state.sections.add(section);
        }

        // Needs both the date list and a current request date. Without a current date, the
        // other-issues section is left out entirely.
        if (this.state.issueDates != null && !this.state.issueDates.isEmpty() && this.state.issueRequest.issueDate != null) { //other issues
            DetailsState.Section2 section = new DetailsState.Section2(DetailsState.Section2.SectionType.LatestIssues);
            section.title = this.context.getString(R.string.other_issues);
            // The size bound puts no practical limit on the loop; every date except the current
            // one becomes an entry. Example: dates [d1, d2, d3] with d2 current gives entries for
            // d1 and d3.
            for (int i = 0; i < this.state.issueDates.size() && section.issues.size() < Integer.MAX_VALUE; i++) {
                IssueDateInfo info = this.state.issueDates.get(i);
                if (!info.date.equals(this.state.issueRequest.issueDate.date)) {
                    CatalogItem catalogItem = createIssueFromInfo(info);
                    section.issues.add(catalogItem);
                }
            }
            if(!section.issues.isEmpty())
                state.sections.add(section);
        }
        
        ((OrderView) this.view).showPublications(this.state.selectedIssue, this.state.sections, hasSupplementChanged, this.libraryHolder);
    }

    public final CatalogItem createIssueFromInfo(IssueDateInfo info) {
        // Each entry is a clone of the selected issue with only the date and both version numbers
        // replaced, so every other field comes from the selected issue.
        CatalogItem catalogItem = (CatalogItem) this.state.selectedIssue.clone();
        catalogItem.issueDate = info.date;
        catalogItem.issueVersion = info.issueVersion;
        catalogItem.expungeVersion = info.expungeVersion;
        return catalogItem;
    }

    public final void observeDownloads() {
        // Drops both subscriptions from any earlier call before starting new ones.
        this.disposables.clear();

        // CatalogLoadTask with tag 1 runs as an action on the io scheduler; on completion,
        // CatalogLoadTask with tag 2 runs on the main thread.
        disposables.add(new CompletableFromAction(new CatalogLoadTask(this, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CatalogLoadTask(this, 2)));

        Service service = this.state.issueRequest.service;
        // The trial check is bound to the service the request holds at call time; the result goes
        // to a TaggedCallback carrying that same service.
        disposables.add(SubscriptionRepository.checkTrialAvailability(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaggedCallback(this, service), Functions.ON_ERROR_MISSING));
    }

    @Override
    public void clearView() {
        ((OrderView) this.view).applyIssueOption(0);
    }

    public boolean isFreeAccess() {
        // A fixed state.service gives its inverted offline flag; with no service at all, access
        // counts as free.
        boolean isFree = this.state.service != null ? !this.state.service.offline : true;
        // The request's own service, when present, overrides state.service. Example: state.service
        // offline but request service online gives true. This method also tolerates a null
        // issueRequest.
        if (this.state.issueRequest != null && this.state.issueRequest.service != null) {
            isFree = !this.state.issueRequest.service.offline;
        }

        return isFree;
    }

    public final boolean hasPremiumAccess() {
        // True when either the fixed service or the request's service is offline. Unlike
        // isFreeAccess, both are checked, and issueRequest must be non-null here.
        boolean isLimited = false;
        if (this.state.service != null && this.state.service.offline
                || this.state.issueRequest.service != null && this.state.issueRequest.service.offline)
            isLimited = true;
        return isLimited;
    }
    
    public final void loadIssues() {
        if (downloadSubscription != null)
            downloadSubscription.dispose();

        // Clears the dates, the selection and the radio services before the query starts, so views
        // rebuilt while it runs see no stale issue.
        state.issueDates = null;
        state.selectedIssue = null;
        state.radioServices = new LinkedList<>();

        io.reactivex.disposables.Disposable task;
        // With no issue id, an already-completed empty Completable stands in as the task. Nothing
        // is queried, and no completion callback runs.
        if (TextUtils.isEmpty(this.state.issueRequest.issueId)) {
            task = CompletableEmpty.INSTANCE.subscribe();
        } else {
            NewspaperFilter filter = FilterFactory.create();
            if (state.service != null) {
                filter.addService(state.service);
            }
            // Fetches every catalog entry for the requested cid, limited to state.service only
            // when one is fixed.
            filter.fetchAll = true;
            filter.cid = state.issueRequest.issueId;
            // DispatchCallback handles the query result on the computation thread before the
            // switch to the main thread; CatalogLoadTask with tag 0 then runs there on completion.
            io.reactivex.Single single = AppComponent2.current().getNewspaperProvider().query(filter)
                    .doOnSuccess(new DispatchCallback(this, filter))
                    .subscribeOn(Schedulers.computation());
            task = new CompletableFromSingle<>(single).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CatalogLoadTask(this, 0));
        }

        downloadSubscription = task;
    }

    public final void downloadPages(Runnable runnable) {
        // The access check only exists when the hotspot feature is on. Without a request or a
        // request service, the method returns and leaves freeAccessCache unchanged.
        if (AppComponent2.current().getAppConfiguration().features.hotspotEnabled) {
            if (state.issueRequest == null || state.issueRequest.service == null)
                return;

            if (downloadSubscriptionTask != null) {
                downloadSubscriptionTask.dispose();
                downloadSubscriptionTask = null;
            }

            // Resetting the cache to null before calling updateButtons puts the button into its
            // loading state until the new check finishes.
            freeAccessCache = null;
            updateButtons();

            // The chain is a Single created by DetailsCallback with tag 5, flat-mapped by
            // DetailsMapper with tag 0 and then tag 1. That is zipped with the request service's
            // subscriptions, and DetailsCallback with tag 6 combines the two results.
            SingleCreate source = new SingleCreate<>(new DetailsCallback(this, 5));
            nm.SingleFlatMap mapped = new nm.SingleFlatMap<>(source, new DetailsMapper(this, 0));
            Single single = Single.zip(new nm.SingleFlatMap<>(mapped, new DetailsMapper(this, 1)), downloadTracker.getSubscriptions(state.issueRequest.service, false), new DetailsCallback(this, 6))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // On success, the TaggedCallback carries the given runnable, which may be null. Errors
            // go to DetailsCallback with tag 7.
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new TaggedCallback(this, runnable), new DetailsCallback(this, 7));
            single.subscribe(observer);
            
            downloadSubscriptionTask = observer;
        } else {
            // With the feature off, the cache is set without calling updateButtons; the button
            // changes only at the next refresh.
            this.freeAccessCache = Boolean.FALSE;
        }
    }

    /** The toolbar's back arrow: the order screen closes. */
    public final void onOrderClicked() {
        context.onBackPressed();
    }

    public void toggleFavorite() {
        // Any earlier write is cancelled even when there is no selected issue, so a second toggle
        // supersedes the first.
        if (favoriteSubscription != null)
            favoriteSubscription.dispose();

        CatalogItem catalogItem = this.state.selectedIssue;
        if (catalogItem != null) {
            // The flag flips locally and in the view first, so the UI changes at once. The
            // persisted write then runs on the io scheduler, with no result handler.
            boolean full = !catalogItem.isSpecial;
            catalogItem.isSpecial = full;
            ((OrderView) this.view).setFavourite(full);
            favoriteSubscription = new TaskDispatcher(18).toggleNewspaperByCid(state.issueRequest.service, catalogItem.cid, catalogItem.isSpecial)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    @Override
    public void checkPaywallOnReturn() {
        // All of these must hold: a request date, a selected issue, an issue id and a library
        // presenter. If any is missing, returning to the screen opens nothing.
        if (this.state.issueRequest.issueDate != null 
                && this.state.issueRequest.issueDate.date != null 
                && this.state.selectedIssue != null 
                && !TextUtils.isEmpty(this.state.issueRequest.issueId) 
                && this.libraryHolder.libraryPresenter != null) {
                    state.selectedIndex = 3;
                    openIssueFromCatalog(this.state.selectedIssue, this.state.issueRequest.issueDate.date, this.state.issueRequest.service);
        }
    }

    public final void reloadServices() {
        // Reads the service list from the storage manager, unlike the constructor, which uses the
        // reachability manager.
        state.servicesList = AppComponent2.current().getStorageManager().getServices();

        // With no services left, the screen is reset through clearView and nothing loads.
        if (state.servicesList.isEmpty()) {
            clearView();
        } else {
            // Clearing both services lets isFreeAccess and hasPremiumAccess fall back to their
            // no-service results until a load picks a service.
            state.service = null;
            state.issueRequest.service = null;

            ((OrderView) this.view).showProgressDialog();
            if (!hasAvailableServices()) {
                loadIssues();
            }
        }
    }

    @Override
    public void selectIssue(IssueDateInfo value, boolean needRefresh) {
        // setIssueDate may start downloadPages, whose loading state the header and button refresh
        // below then show.
        setIssueDate(value);

        updateMyLibraryItem();
        this.updateHeader(needRefresh);
        this.buildIssueGroups(true);

        // Reports the position of the new date, or -1 when there is no date list; indexOf also
        // gives -1 for a date that is not in the list.
        settingsHolder.onPageChanged(this.state.issueDates != null ? this.state.issueDates.indexOf(value) : -1);
    }

    public final void updateMyLibraryItem() {
        // Needs both a request date and an issue id; otherwise the progress view keeps whatever
        // group it had before.
        if (state.issueRequest.issueDate != null && !TextUtils.isEmpty(state.issueRequest.issueId)) {
            // The group wraps whatever findItem returns, possibly null; updateButtons checks
            // group.item before using it.
            MyLibraryGroupItem mylibraryGroup = new MyLibraryGroupItem(AppComponent2.current().getMyLibrary().findItem(state.issueRequest.issueId, state.issueRequest.issueDate.date));
            ((OrderView) this.view).downloadProgress.setMylibraryGroup(mylibraryGroup);

            // Registering libraryCallback makes library changes for this item call its refresh,
            // which reruns updateButtons.
            if (libraryHolder.libraryPresenter != null)
                ((MyLibraryPresenter) libraryHolder.libraryPresenter).registerListener(mylibraryGroup, libraryCallback);
        }
    }

    /** The issue dates have arrived, or failed to: the page is no longer loading. */
    public final void finishLoading() {
        state.loading = false;
        ((OrderView) this.view).dismissProgress();
    }

    public final void setIssueDate(IssueDateInfo value) {
        state.issueRequest.issueDate = value;
        // The access check starts only when the request already has a service, and it runs with no
        // follow-up runnable.
        if (this.state.issueRequest.service != null)
            downloadPages(null);
    }

    public void handleDownloadAction(int action, boolean notify, boolean addSupplements) {
        // Without a selected issue, an issue id and a request date, no download starts and the
        // buttons are not refreshed.
        if (state.selectedIssue == null || TextUtils.isEmpty(state.issueRequest.issueId) 
                || state.issueRequest.issueDate == null || state.issueRequest.issueDate.date == null)
            return;

        if (libraryHolder.libraryPresenter == null) {
            return;
        }

        MyLibraryPresenter presenter = (MyLibraryPresenter) libraryHolder.libraryPresenter;
        CatalogItem catalogItem = state.selectedIssue;
        Date issueDate = state.issueRequest.issueDate.date;
        Service service = state.issueRequest.service;
        boolean includeSupplements = state.issueRequest.includeSupplements;
        MyLibraryItem libraryItem = AppComponent2.current().getMyLibrary().findItem(catalogItem.cid, issueDate);
        // Action 2 on a visible, unremoved, partly loaded local copy either resumes it or asks for
        // confirmation. Example: a paused item where canResume is true calls
        // resumeDownload(false). When addSupplements is set, this branch starts nothing and only
        // refreshes the view.
        if (action == 2 && libraryItem != null && libraryItem.issueId != 0L && !libraryItem.hidden && !libraryItem.isRemoved() && !libraryItem.isFullyLoaded()) {
            if (!addSupplements) {
                if (libraryItem.canResume()) {
                    libraryItem.resumeDownload(false);
                } else {
                    presenter.activity.confirmDownload(new DownloadConfirmListener(presenter, libraryItem), libraryItem);
                }
            }
        } else {
            // Every other case goes through loadThenOpen, with the cid as title and the service
            // name as region.
            NewspaperInfo info = new NewspaperInfo();
            info.title = catalogItem.cid;
            info.date = issueDate;
            info.region = service != null ? service.getName() : null;
            info.state = catalogItem.getSchedulePeriod();
            IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
            // Example: action 1 with notify true forces a download and does not open the library
            // item; action 0 opens it; action 2 never forces a download.
            options.forceDownload = notify && action != 2;
            options.openMyLibraryItem = action == 0;
            options.includeSupplements = includeSupplements;
            MyLibraryUtils.loadThenOpen(presenter.activity, options, null);
        }
        ((OrderView) this.view).downloadProgress.refreshState();
        updateButtons();
    }

    public final void openIssueFromCatalog(CatalogItem catalogItem, Date issueDate, Service service) {
        // The library presenter is cast without a null check; the callers shown check it before
        // calling.
        MyLibraryPresenter presenter = (MyLibraryPresenter) libraryHolder.libraryPresenter;
        MyLibraryItem libraryItem;
        if (issueDate == null) {
            libraryItem = null;
        } else {
            libraryItem = AppComponent2.current().getMyLibrary().findItem(catalogItem.cid, issueDate);
        }
        // A fully loaded, visible local copy opens directly. Anything else goes through the issue
        // opener; its flags follow applyOptions' order, and purchaseOnly is set last.
        if (libraryItem != null && libraryItem.issueId != 0L && !libraryItem.hidden && !libraryItem.isRemoved() && libraryItem.isFullyLoaded()) {
            presenter.openIssue(libraryItem.getTitle(), libraryItem.getCid(), libraryItem.getIssueDate(), service);
        } else {
            NewspaperInfo info = new NewspaperInfo();
            info.title = catalogItem.cid;
            info.date = issueDate;
            info.region = service != null ? service.getName() : null;
            info.state = catalogItem.getSchedulePeriod();
            IssueOpener opener = AppComponent2.current().createPageHelper(presenter.activity);
            opener.issueId = catalogItem.cid;
            opener.newspaperInfo = info;
            opener.showAsLong = false;
            opener.isLongIssue = false;
            opener.includeSupplements = false;
            opener.showSingleIssueAsLatest = false;
            opener.purchaseOnly = false;
            opener.skipMessageQueue = true;
            opener.hasSubscription = false;
            opener.processAfterSignIn = false;
            opener.issueDate = info.date;
            // The opener's service is looked up again by region name, not taken from the service
            // argument. That argument is used only for the direct open and the retry callback, so
            // a null service leads to findByKey(null).
            opener.service = AppComponent2.current().getServiceManager().findByKey(info.region);
            opener.purchaseOnly = true;
            opener.retryCallback = new MultiCallback(presenter, catalogItem, issueDate, service);
            opener.open();
        }
    }

    /**
     * The ok button is enabled up front; only the downloading branch near the end can disable it
     * again.
     */
    public final void updateButtons() {
        ((OrderView) this.view).okButton.setEnabled(true);

        NewspaperDownloadProgress.DownloadState downloadState;
        // Each break in this block fixes the download state. Without a break, the state comes from
        // the request date's library item at the end of the block.
        resolveState:
        {
            // Without supplements, a local item that has not been removed decides at once: fully
            // loaded gives Ready, content ready gives Cloud, and anything else gives Downloading.
            if (state.issueRequest.issueDate != null && state.issueRequest.includeSupplements == false) {
                MyLibraryItem libraryItem = AppComponent2.current().getMyLibrary().findItem(state.issueRequest.issueId, state.issueRequest.issueDate.date);
                if (libraryItem != null && !libraryItem.isRemoved()) {
                    downloadState = libraryItem.isFullyLoaded() ? NewspaperDownloadProgress.DownloadState.Ready
                            : libraryItem.isContentReady() ? NewspaperDownloadProgress.DownloadState.Cloud
                            : NewspaperDownloadProgress.DownloadState.Downloading;
                    break resolveState;
                }
                String issueId = state.issueRequest.issueId;
                Date date = state.issueRequest.issueDate.date;
                boolean flag = false;
                if (!TextUtils.isEmpty(issueId) && date != null) {
                    // The cache key is the issue id followed directly by the date in
                    // libraryHolder's format, with no separator. A hit means Cloud even though
                    // there is no local item.
                    if (((HashSet) this.libraryHolder.cachedKeys).contains(new StringBuilder(issueId).append(((SimpleDateFormat) this.libraryHolder.dateFormat).format(date)).toString()))
                        flag = true;
                }
                if (flag) {
                    downloadState = NewspaperDownloadProgress.DownloadState.Cloud;
                    break resolveState;
                }
            }

            // With supplements, every entry in every section needs a date and a local copy that
            // has not been removed; the first that fails makes the state None. state.sections must
            // be non-null here.
            if (state.issueRequest.includeSupplements) {
                for (DetailsState.Section2 section : state.sections) {
                    for (CatalogItem item : section.issues) {
                        if (item.issueDate == null) {
                            downloadState = NewspaperDownloadProgress.DownloadState.None;
                            break resolveState;
                        }

                        MyLibraryItem libraryItem = AppComponent2.current().getMyLibrary().findItem(item.cid, item.issueDate);
                        if (libraryItem == null || libraryItem.isRemoved()) {
                            downloadState = NewspaperDownloadProgress.DownloadState.None;
                            break resolveState;
                        }
                    }
                }
            }

            if (state.issueRequest.issueDate != null) {
                MyLibraryItem myLibraryItem = AppComponent2.current().getMyLibrary().findItem(state.issueRequest.issueId, state.issueRequest.issueDate.date);
                downloadState = myLibraryItem == null || myLibraryItem.isRemoved() ? NewspaperDownloadProgress.DownloadState.None
                        : myLibraryItem.isFullyLoaded() ? NewspaperDownloadProgress.DownloadState.Ready
                        : myLibraryItem.isContentReady() ? NewspaperDownloadProgress.DownloadState.Cloud
                        : NewspaperDownloadProgress.DownloadState.Downloading;
            } else {
                downloadState = NewspaperDownloadProgress.DownloadState.None;
            }
        }

        // Ready, Downloading and Cloud all count as readable; only None does not.
        boolean isAccessEnabled = downloadState == NewspaperDownloadProgress.DownloadState.Ready
                || downloadState == NewspaperDownloadProgress.DownloadState.Downloading
                || downloadState == NewspaperDownloadProgress.DownloadState.Cloud;

        SubscriptionState subscriptionState = state.issueRequest.issueInfo;
        // Remaining credits above zero let the issue be read without paying: the buy label, the
        // payment options and the None downgrade below are all skipped.
        boolean hasLastIssue = subscriptionState != null && subscriptionState.remainingCredits > 0;
        boolean HasTrial = AppComponent2.current().getAppConfiguration().features.hotspotEnabled;

        String buttonText = "menu_issue_read";
        int buttonNameId = R.string.menu_issue_read;
        // With the hotspot feature off, the button always reads as open and payment options stay
        // hidden.
        if (HasTrial) {
            if (isAccessEnabled) {
                ((OrderView) this.view).setLoading(false);
                ((OrderView) this.view).setOkButton(context.getString(R.string.menu_issue_read), "menu_issue_read");
                ((OrderView) this.view).setPaymentOptionsVisible(false);
            } else {
                if (freeAccessCache == null) {
                    ((OrderView) this.view).setLoading(true);
                } else {
                    ((OrderView) this.view).setLoading(false);
                }

                if (freeAccessCache != null) {
                    // Starts from the cached purchase flag. When the app is online and that flag
                    // is false, it becomes true if searching subscriptionProducts against the
                    // account id finds a product.
                    boolean showSubscribeFlag = cachedPurchaseFlag != null ? cachedPurchaseFlag : false;
                    boolean isOffline = AppComponent2.current().getAppConfiguration().features.offlineOnly;
                    if (!isOffline && showSubscribeFlag == false) {
                        if (subscriptionState != null && subscriptionProducts != null) {
                            final String tid = subscriptionState.accountId;
                            IapProduct iapProduct = null;
                            for (IapProduct product : subscriptionProducts.iapProducts) {
                                if (nn.h_2.a(product.title, tid)) {
                                    iapProduct = product;
                                    break;
                                }
                            }
                            String id = iapProduct != null ? iapProduct.title : null;
                            showSubscribeFlag = (id != null) ? true : false;
                        }
                    }

                    boolean isFreeAccess = freeAccessCache;
                    // The label changes only when access is not free, no service is offline and no
                    // credits remain. Subscription type 0 asks the user to subscribe, any other
                    // type offers premium, and without the subscribe flag the user is offered to
                    // buy the issue.
                    if (!isFreeAccess && !hasPremiumAccess() && !hasLastIssue) {

                        if (showSubscribeFlag == true) {
                            if (AppComponent2.current().getAppConfiguration().subscriptions.type == 0) {
                                buttonNameId = R.string.subscribe_to_read;
                                buttonText = "subscribe_to_read";
                            } else {
                                buttonNameId = R.string.menu_issue_open_with_premium;
                                buttonText = "menu_issue_open_with_premium";
                            }

                        } else {
                            buttonNameId = R.string.order_buy_this_issue;
                            buttonText = "order_buy_this_issue";
                        }
                    }

                    String accountId = subscriptionState != null ? subscriptionState.accountId : null;

                    // Online, the subscribe flag is worked out again for visibility. It is true
                    // when another product exists, or else when some product has a trial and there
                    // is more than one product id. Example: one trial product with two ids gives
                    // true; with one id it gives false.
                    if (!isOffline) {
                        // any product that is not the account's own one
                        boolean hasProduct = false;
                        if (showSubscribeFlag && subscriptionProducts != null) {
                            for (IapProduct product : subscriptionProducts.iapProducts) {
                                if (!nn.h_2.a(product.title, accountId)) {
                                    hasProduct = true;
                                    break;
                                }
                            }
                        }
                        if (hasProduct) {
                            showSubscribeFlag = true;
                        } else if (subscriptionProducts != null) {
                            boolean hasPromotions = false;
                            for (IapProduct product : subscriptionProducts.iapProducts) {
                                if (product.trialAvailable) {
                                    hasPromotions = true;
                                    break;
                                }
                            }
                            showSubscribeFlag = hasPromotions && subscriptionProducts.getProductIds().size() > 1;
                        } else {
                            showSubscribeFlag = false;
                        }
                    }

                    ((OrderView) this.view).setOkButton(context.getString(buttonNameId), buttonText);

                    if (!isOffline) {
                        ((OrderView) this.view).okButton.setVisibility(showSubscribeFlag && accountId == null ? View.GONE : View.VISIBLE);
                    }

                    ((OrderView) this.view).setPaymentOptionsVisible(!freeAccessCache && showSubscribeFlag && !hasLastIssue);
                }
            }
        } else {
            ((OrderView) this.view).setOkButton(context.getString(R.string.menu_issue_read), "menu_issue_read");
            ((OrderView) this.view).setPaymentOptionsVisible(false);
        }


        // An issue the user cannot read shows no download state, even if local traces exist, as
        // long as the access check has finished and returned no free access.
        if (!isAccessEnabled && freeAccessCache != null && !freeAccessCache && !hasPremiumAccess() && !hasLastIssue ) {
            downloadState = NewspaperDownloadProgress.DownloadState.None;
        }


        // A download that is blocked, with no offline copy, no ready content and no cellular
        // permission, relabels the button with its progress. Example: 42 gives the downloading
        // text followed by (42%). The button is then disabled, since the state is Downloading
        // here.
        if (downloadState == NewspaperDownloadProgress.DownloadState.Downloading) {
            MyLibraryGroupItem group = ((OrderView) this.view).downloadProgress.getMyLibraryGroupItem();

            if (!(group != null && group.item != null && (group.item.isAvailableOffline() || group.item.isContentReady() || NetworkUtils.isCellularDownloadAllowed()))) {
                if (group != null && group.item != null && group.item.isInProgress() && group.item.getDownloadProgress() > 0) {
                            ((OrderView) this.view).setOkButton(this.context.getString(R.string.btn_downloading) + " (" + (String.valueOf(group.item.getDownloadProgress()) + "%") + ")",
                            "btn_downloading");
                } else {
                    ((OrderView) this.view).setOkButton(this.context.getString(R.string.btn_downloading), "btn_downloading");
                }
                ((OrderView) this.view).okButton.setEnabled(downloadState != NewspaperDownloadProgress.DownloadState.Downloading);
            }
        }

        ((OrderView) this.view).downloadProgress.setState(downloadState, -1);
    }

    public final void updateHeader(boolean needRefresh) {
        CatalogItem catalogItem = state.selectedIssue;
        // The calendar gets data only when the request has a date. The subtitle is the formatted
        // schedule period, or empty when there is no issue or no period.
        if (this.state.issueRequest.issueDate != null && this.state.issueRequest.issueDate.date != null) {
            Period period = catalogItem != null ? catalogItem.getSchedulePeriod() : null;
            String subtitleForPeriod = (period != null) ? String.format(this.context.getResources().getString(R.string.title_publishing_subtitle), period.toString(this.context)) : "";
            ((OrderView) this.view).calendarView.setData(this.state.issueRequest.issueDate.date, this.state.issueDates, subtitleForPeriod, needRefresh);
        }

        this.view.showIssueDate(catalogItem, this.state.issueRequest.issueDate);
        ((OrderView) this.view).calendarView.refresh();
        // Runs before updateButtons, so the button label set at the end of updateButtons replaces
        // any label set by updateRemainingIssues.
        updateRemainingIssues();
        updateButtons();
        
        // The service picker shows only with more than one radio service and no fixed
        // state.service.
        if (this.state.radioServices != null && this.state.radioServices.size() > 1 && this.state.service == null) {
            OrderView orderView = (OrderView) this.view;
            List services = this.state.radioServices;
            Service selectedService = this.state.issueRequest.service;
            if (services == null) {
                return;
            }
            orderView.serviceSpinnerSplitter.setVisibility(View.VISIBLE);
            orderView.serviceSpinner.setVisibility(View.VISIBLE);
            // The listener is detached while the adapter and selection are set, so this selection
            // does not reach ServiceSpinnerListener. getPosition gives -1 for a service that is
            // not in the list.
            orderView.serviceSpinner.setOnItemSelectedListener(null);
            ArrayAdapter adapter = new ArrayAdapter<>(orderView.context, android.R.layout.simple_spinner_item, services);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            orderView.serviceSpinner.setAdapter(adapter);
            orderView.serviceSpinner.setSelection(adapter.getPosition(selectedService), false);
            orderView.serviceSpinner.setOnItemSelectedListener(new ServiceSpinnerListener(orderView, adapter));
            return;
        }
        OrderView orderView = (OrderView) this.view;
        orderView.serviceSpinnerSplitter.setVisibility(View.GONE);
        orderView.serviceSpinner.setVisibility(View.GONE);
    }

    public final void updateBroughtByLogo() {
        Service service = state.issueRequest.service;
        // The sponsor logo needs a request service that is on trial or offline, sponsor progress
        // data, and a hotspot that is the primary sponsor with notifications enabled.
        if (service != null
                && state.progress != null && (service.trialActive || service.offline)
                && AppComponent2.current().getHotspotManager().currentInfo.isPrimarySponsor() && AppComponent2.current().getHotspotManager().currentInfo.notificationEnabled) {

            OrderView orderView = (OrderView) this.view;
            // The margins are zeroed only once, because isEnabled is cleared. Layout is requested
            // only if the thumbnail margin was not already zero.
            if (orderView.isEnabled) {
                orderView.isEnabled = false;
                int topMargin = ((ViewGroup.MarginLayoutParams) orderView.thumbnailView.getLayoutParams()).topMargin;
                ((ViewGroup.MarginLayoutParams) orderView.thumbnailView.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) orderView.issuesRemaining.getLayoutParams()).topMargin = 0;
                if (topMargin != 0) {
                    orderView.thumbnailView.requestLayout();
                }
            }

            MirovikInfo sponsor = state.progress;
            OrderMiroVikLogo logo = ((OrderView) this.view).miroVikLogo;
            // Empty fields fall back to the default caption and default name. A title equal to the
            // name shows the default caption with the name, to avoid saying it twice. Example:
            // title X and name Y show X above Y.
            if (TextUtils.isEmpty(sponsor.title) && TextUtils.isEmpty(sponsor.name)) {
                logo.captionView.setText(logo.getContext().getString(R.string.brought_to_you_by));
                logo.nameView.setText(sponsor.defaultName);
            } else if (TextUtils.isEmpty(sponsor.title)) {
                logo.captionView.setText(logo.getContext().getString(R.string.brought_to_you_by));
                logo.nameView.setText(sponsor.name);
            } else if (TextUtils.isEmpty(sponsor.name)) {
                logo.captionView.setText(sponsor.title);
                logo.nameView.setText(sponsor.defaultName);
            } else if (sponsor.title.equals(sponsor.name)) {
                logo.captionView.setText(logo.getContext().getString(R.string.brought_to_you_by));
                logo.nameView.setText(sponsor.name);
            } else {
                logo.captionView.setText(sponsor.title);
                logo.nameView.setText(sponsor.name);
            }
            ((OrderView) this.view).miroVikLogo.setVisibility(View.VISIBLE);
        } else {
            ((OrderView) this.view).miroVikLogo.setVisibility(View.GONE);
        }
    }

    public final void updateRemainingIssues() {
        boolean show;
        // The remaining-issues badge needs all of the following: a hotspot that is not the primary
        // sponsor, a paid issue, an inactive trial subscription and fewer credits than maxIssues.
        if (!AppComponent2.current().getHotspotManager().currentInfo.isPrimarySponsor()) {
            if (state.selectedIssue != null && !state.selectedIssue.free) {
                Service s = state.issueRequest.service;
                boolean isDeviceAccount = s != null && !s.offline && s.isDeviceAccount();

                SubscriptionState sub = state.issueRequest.issueInfo;
                show = sub != null && !sub.isSubscriptionActive() && sub.isTrial && sub.remainingCredits < AppComponent2.current().getAppConfiguration().issueLimit.maxIssues;

                // With the full-version feature disabled, the badge is hidden. A device account
                // whose full version is not installed also gets the install label on the ok
                // button.
                if (!AppComponent2.current().getAppConfiguration().fullVersion.enabled) {
                    if (isDeviceAccount && !AppComponent2.current().getAppConfiguration().fullVersion.installed && show) {
                        ((OrderView) this.view).okButton.setText(R.string.install_fullversion);
                    }
                    show = false;
                }
            } else {
                show = false;
            }
        } else {
            show = false;
        }

        if (show) {
            SubscriptionState sub = state.issueRequest.issueInfo;
            IssuesRemaining remaining = ((OrderView) this.view).issuesRemaining;
            remaining.titleView.setText("");
            remaining.subtitleView.setText("");
            remaining.detailsView.setText("");
            if (sub != null) {
                int credits = sub.remainingCredits;
                String text;
                // Exactly one credit takes the singular string; any other count, zero included,
                // takes the plural one.
                if (credits == 1) {
                    text = remaining.getContext().getString(R.string.remaining_issue);
                } else {
                    text = remaining.getContext().getString(R.string.remaining_issues);
                }
                int indexOf = text.indexOf("%d");
                // The count is formatted in only when the string has a %d or %s placeholder;
                // otherwise the text is shown as it is.
                if ((indexOf == -1 ? text.indexOf("%s") : indexOf) != -1) {
                    remaining.titleView.setText(String.format(text, Integer.valueOf(credits)));
                } else {
                    remaining.titleView.setText(text);
                }
                // A badge with zero credits can still show, because the check above only requires
                // credits below maxIssues. It then gets the inactive background.
                if (credits > 0) {
                    remaining.backgroundView.setBackgroundColor(remaining.getContext().getResources().getColor(R.color.issues_remaining_background));
                } else {
                    remaining.backgroundView.setBackgroundColor(remaining.getContext().getResources()
                            .getColor(R.color.issues_remaining_background_inactive));
                }
            }
        }
        ((OrderView) this.view).issuesRemaining.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * True when the screen's issue can be followed: the same test under which updateFavoriteButton
     * reads the favourites and shows the follow button. The order screen's favourites tip asks it.
     */
    public final boolean hasFavorites() {
        return state.selectedIssue != null && isFreeAccess();
    }

    public final void updateFavoriteButton() {
        // Starts from state.selected. When the issue can be followed, its isSpecial flag is shown
        // at once, while the favourites are fetched again in the background for DetailsCallback
        // with tag 4.
        boolean isFavourite = state.selected;
        if (state.selectedIssue != null && isFreeAccess()) {
            supplementDisposables.add(new TaskDispatcher(18).fetchMyNewspapers(state.issueRequest.service, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DetailsCallback(this, 4), Functions.ON_ERROR_MISSING));
            isFavourite = state.selectedIssue.isSpecial;
        }

        ((OrderView) this.view).setFavourite(isFavourite);
        view.showFollowButton(isFreeAccess());
        
        // The listen button is enabled only for a request service that is online and an issue that
        // supports radio, and it is tinted white or grey to match.
        boolean showRadio = (state.issueRequest.service != null && !state.issueRequest.service.offline) && state.selectedIssue != null && state.selectedIssue.isRadioSupported();
        OrderView orderView = (OrderView) this.view;
        ImageButton button = orderView.listenButton;
        if (button != null) {
            button.setEnabled(showRadio);
            orderView.listenButton.getDrawable().setTint(showRadio ? ContextCompat.getColor(orderView.context, R.color.white) : ContextCompat.getColor(orderView.context, R.color.grey_15));
        }
    }

    public void updateSupplementSpinner() {
        ((OrderView) this.view).setSupplementsVisibility(View.GONE);
        if (this.state.issues != null && !this.state.issues.isEmpty() && !this.state.selectedIssue.isSubIssue()) {
            ((OrderView) this.view).setSupplementsVisibility(View.VISIBLE);
            ((OrderView) this.view).includeSupplementsCheckBox.setChecked(this.state.issueRequest.includeSupplements);
        }
    }

    /**
     * Registered with the library presenter in updateMyLibraryItem. Only getMyLibraryGroupItem
     * checks for a null view; the other two methods use the view directly.
     */
    public ListCallback libraryCallback = new ListCallback() {
        @Override
        public void refresh() {
            updateButtons();
            ((OrderView) view).downloadProgress.refreshState();
        }

        @Override
        public MyLibraryGroupItem getMyLibraryGroupItem() {
            DetailsView currentView = view;
            if (currentView == null) {
                return null;
            }
            return ((OrderView) currentView).downloadProgress.getMyLibraryGroupItem();
        }

        @Override
        public void setMylibraryGroup(MyLibraryGroupItem item) {
            ((OrderView) view).downloadProgress.setMylibraryGroup(item);
        }
    };

    /** Back from a screen that changed the order (result 1024): the issues are loaded again. */
    public final void refresh() {
        ((OrderView) this.view).showProgressDialog();
        loadIssues();
    }

    /** The user confirmed the dialog about the downloaded issue: the selected issue opens. */
    public final void onDownloadedDialogConfirmed() {
        // Unlike checkPaywallOnReturn, this needs no issue id and leaves selectedIndex unchanged.
        IssueOrderHelper.OrderState request = this.state.issueRequest;
        if (request.issueDate != null && request.issueDate.date != null && this.state.selectedIssue != null
                && this.libraryHolder.libraryPresenter != null) {
            openIssueFromCatalog(this.state.selectedIssue, request.issueDate.date, request.service);
        }
    }

    public final void onResume() {

        // Rebuilds the sections without marking a supplement change, then drops any progress
        // dialog left from before.
        buildIssueGroups(false);
        ((OrderView) this.view).dismissProgress();

        // The supplements flag works once: it is cleared before acting, so a later resume does not
        // repeat the download. With no local copy, action 2 goes to loadThenOpen without forcing a
        // download.
        if (state.hasSupplements) {
            state.hasSupplements = false;
            if (state.issueRequest.issueDate != null && state.issueRequest.issueDate.date != null && AppComponent2.current().getMyLibrary().findItem(state.issueRequest.issueId, state.issueRequest.issueDate.date) == null) {
                handleDownloadAction(2, false, false);
            }
        }
    }

    // true when some service's catalog is missing, empty or still updating
    public final boolean hasAvailableServices() {
        // Any service whose catalog is missing, empty or still updating makes this true. An empty
        // service list gives false, so the constructor and reloadServices then load issues at
        // once.
        for (Service service : this.state.servicesList) {
            CatalogUpdater catalog = CatalogRegistry.getCatalog(service);
            if (catalog != null && !catalog.isCatalogEmpty() && !catalog.updating) {
                continue;
            }
            return true;
        }

        return false;
    }

    /**
     * The requested issue has no catalog entry for a requested service: loading ends and the
     * progress dialog shown for it goes away.
     */
    public final void onIssueUnavailable() {
        state.loading = false;
        ((OrderView) view).dismissProgress();
    }
}

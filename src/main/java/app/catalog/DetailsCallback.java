/*
 * Gathers the details presenter's small RxJava callbacks in one class, with the kind number given
 * at construction choosing the behaviour. As a Consumer it reacts to bus events and loaded data:
 * catalog and subscription changes trigger reloads, while loaded issue dates, issue lists, sponsor
 * texts and cached library keys are written into the presenter's state or fields before the view
 * is refreshed. As a SingleOnSubscribe it builds the issue access status, asking the push service
 * when online. As a BiFunction and BiConsumer it merges that status with purchases and applies a
 * fetched subscription state. All paths share the presenter's DetailsState.
 */
package app.catalog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import android.content.SharedPreferences;
import android.util.Pair;

import app.actions.CancelClickListener;
import app.common.IssueOrderHelper;
import app.common.MutableValue;
import app.common.Resource;
import app.common.RetryClickListener;
import app.common.SubscriptionState;
import app.di3.AppComponent2;
import app.events.CatalogUpdatedEvent;
import app.events.ServiceAddedEvent;
import app.events.SubscriptionEvent;
import app.feed2.HotspotManager;
import app.purchase.PurchaseSessionConfig;
import issues.repository.IssuesRepository;
import app.iap.IssueAccessStatus;
import app.serverconfig.PushServiceClient;
import app.request.PushRequest;
import app.request.ServiceCredentials;
import app.sponsorship.MirovikInfo;
import app.sponsorship.SponsorshipInfo;
import app.tasks.RefreshAction;
import app.frames.CategoriesStore;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.iap.IapProduct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public final class DetailsCallback implements io.reactivex.functions.Consumer<Object>, SingleOnSubscribe, io.reactivex.functions.BiFunction, io.reactivex.functions.BiConsumer, HotspotManager.StateObserver {
    /**
     * Selects the branch of accept(Object); subscribe, apply and the two-argument accept ignore
     * it.
     */
    public final int kind;
    public final DetailsPresenter presenter;

    /**
     * The switch has only a default branch, so every kind stores the presenter the same way.
     */
    public DetailsCallback(DetailsPresenter presenter, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.presenter = presenter;
                return;
        }
    }

    @Override
    public void accept(Object o) {
        switch (this.kind) {
            case 0:
                {
                    DetailsPresenter presenter = this.presenter;
                    CatalogUpdatedEvent event = (CatalogUpdatedEvent) o;
                    // A catalog update reloads the issues only while the presenter reports no
                    // available services; otherwise the event is ignored.
                    if (!presenter.hasAvailableServices()) {
                        presenter.loadIssues();
                    }
                    return;
                }
            case 1:
                {
                    DetailsPresenter presenter = this.presenter;
                    IssueOrderHelper.OrderRequest request = (IssueOrderHelper.OrderRequest) o;
                    // Pages are downloaded only when the finished order is for the issue now
                    // shown, and the RefreshAction is passed along; orders for other issue ids are
                    // dropped.
                    if (presenter.state.issueRequest.issueId.equals(request.issueId)) {
                        presenter.downloadPages(new RefreshAction(presenter));
                    }
                    return;
                }
            case 2:
                {
                    DetailsPresenter presenter = this.presenter;
                    SubscriptionEvent event = (SubscriptionEvent) o;
                    // Any subscription change re-downloads pages with no follow-up action.
                    presenter.downloadPages(null);
                    return;
                }
            case 3:
                {
                    DetailsPresenter presenter = this.presenter;
                    ServiceAddedEvent event = (ServiceAddedEvent) o;
                    presenter.reloadServices();
                    return;
                }
            case 4:
                {
                    DetailsPresenter presenter = this.presenter;
                    // The list is checked for the shown issue's cid; the result marks the issue
                    // special and sets the view's favourite state.
                    boolean contains = ((List) o).contains(presenter.state.selectedIssue.cid);
                    presenter.state.selectedIssue.isSpecial = contains;
                    ((OrderView) presenter.view).setFavourite(contains);
                    return;
                }
            case 7:
                {
                    DetailsPresenter presenter = this.presenter;
                    Throwable th = (Throwable) o;
                    // An error while checking free access is treated as no free access, and the
                    // buttons are rebuilt with freeAccessCache set to false.
                    presenter.freeAccessCache = Boolean.FALSE;
                    presenter.updateButtons();
                    return;
                }
            case 9:
                {
                    DetailsPresenter presenter = this.presenter;
                    Pair pair = (Pair) o;
                    Service service = presenter.state.issueRequest.service;
                    // The sponsor texts are fetched only during a trial, for a primary sponsor with
                    // notifications on (as HubEventHandler kind 0). The pair's second value is not used.
                    if (service != null && service.trialActive && ((SponsorshipInfo) pair.first).isPrimarySponsor() && ((SponsorshipInfo) pair.first).notificationEnabled) {
                        io.reactivex.disposables.CompositeDisposable disposables = presenter.supplementDisposables;
                        Single progressSingle = AppComponent2.current().getHotspotManager()
                                .getMirovikInfo(service, ((SponsorshipInfo) pair.first).mirovikId).observeOn(AndroidSchedulers.mainThread());
                        // The sponsor texts arrive in kind 11, which stores them and refreshes
                        // the brought-to-you logo.
                        DetailsCallback callback = new DetailsCallback(presenter, 11);
                        // No error consumer is supplied, so a failed sponsor lookup goes to
                        // RxJava's global error handler.
                        io.reactivex.functions.Consumer onError = Functions.ON_ERROR_MISSING;
                        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(callback, onError);
                        progressSingle.subscribe(observer);
                        // The observer is kept in supplementDisposables, so disposing that
                        // container cancels the lookup.
                        disposables.add(observer);
                    }
                    return;
                }
            case 10:
                {
                    DetailsPresenter presenter = this.presenter;
                    Resource resource = (Resource) o;
                    // Loading emissions are ignored; any other resource first hides the progress
                    // indicator.
                    if (!(resource instanceof Resource.Loading)) {
                        ((OrderView) presenter.view).dismissProgress();
                        List list = (List) resource.getData();
                        // With non-empty data only a Success changes state; other results just
                        // hide progress.
                        if (list != null && list.size() != 0) {
                            if (resource instanceof Resource.Success) {
                                ArrayList<IssueDateInfo> issueDates = new ArrayList<>();
                                for (CatalogItem item : (List<CatalogItem>) list) {
                                    issueDates.add(new IssueDateInfo(item));
                                }
                                // The first loaded date becomes the selected one only when no date
                                // was chosen yet, so a reload keeps an earlier choice.
                                if (presenter.state.issueRequest.issueDate == null && !issueDates.isEmpty()) {
                                    presenter.setIssueDate(issueDates.get(0));
                                }
                                DetailsView view = presenter.view;
                                boolean pending = presenter.state.issueRequest.isPending;
                                ((OrderView) view).setSubscribed(pending);
                                // The supplements checkbox shows includeSupplements and can be
                                // changed only while the order is pending.
                                DetailsView view1 = presenter.view;
                                boolean includeSupplements = presenter.state.issueRequest.includeSupplements;
                                ((OrderView) view1).includeSupplementsCheckBox.setChecked(includeSupplements);
                                DetailsView view2 = presenter.view;
                                boolean pending1 = presenter.state.issueRequest.isPending;
                                ((OrderView) view2).includeSupplementsCheckBox.setEnabled(pending1);
                                // Dates and the loaded flag are stored first, so they are in place
                                // when updateHeader and finishLoading run.
                                DetailsState state = presenter.state;
                                state.issueDates = issueDates;
                                state.hasLoaded = resource.loaded;
                                presenter.updateHeader(false);
                                presenter.finishLoading();
                            }
                        } else if (resource instanceof Resource.Error) {
                            ((OrderView) presenter.view).dismissProgress();
                            // One flag, starting false, is shared by the retry and cancel
                            // listeners built below.
                            MutableValue<Boolean> retried = new MutableValue<>(Boolean.FALSE);
                            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(presenter.context);
                            builder.i(R.string.error_dialog_title);
                            builder.b(R.string.error_contacting_server);
                            builder.f(R.string.btn_retry, new RetryClickListener(presenter, retried));
                            builder.c(R.string.btn_cancel, new CancelClickListener(presenter, retried));
                            builder.k();
                            presenter.finishLoading();
                        }
                    }
                    return;
                }
            case 11:
                {
                    DetailsPresenter presenter = this.presenter;
                    MirovikInfo progress = (MirovikInfo) o;
                    presenter.state.progress = progress;
                    presenter.updateBroughtByLogo();
                    return;
                }
            case 12:
                {
                    DetailsPresenter presenter = this.presenter;
                    List list = (List) o;
                    CategoriesStore cache = presenter.libraryHolder;
                    // The key set is replaced on each emission, so keys from an earlier list don't
                    // survive.
                    cache.cachedKeys = new HashSet<>();
                    for (CatalogItem item : (List<CatalogItem>) list) {
                        // Items without an issue date get no key.
                        if (item.issueDate == null) {
                            continue;
                        }
                        ((HashSet) cache.cachedKeys).add(item.cid + ((SimpleDateFormat) cache.dateFormat).format(item.issueDate));
                    }
                    return;
                }
            default:
                {
                    DetailsPresenter presenter = this.presenter;
                    // Any kind not listed above treats the value as the list of ordinary issues:
                    // it is stored, and then the supplement spinner, the issue groups and the
                    // download observation are refreshed in that order.
                    List ordinaryIssues = (List) o;
                    presenter.state.issues = ordinaryIssues;
                    presenter.updateSupplementSpinner();
                    presenter.buildIssueGroups(false);
                    presenter.observeDownloads();
                    return;
                }
        }
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // Emits one IssueAccessStatus: an empty one without access when the order has no service,
        // the service is offline, or the chosen issue date carries no date; otherwise the push
        // service's answer as mapped by AccessStatusMapper.
        DetailsPresenter presenter = this.presenter;
        IssueOrderHelper.OrderState request = presenter.state.issueRequest;
        Service service = request.service;
        if (service != null && !service.offline) {
            IssuesRepository accessService = presenter.issueAccessService;
            String cid = request.issueId;
            // request.issueDate is dereferenced here, so the order state must already hold an
            // IssueDateInfo; only its inner date may be null.
            Date issueDate = request.issueDate.date;
            Single accessSingle;
            if (issueDate == null) {
                ArrayList<IapProduct> products = new ArrayList<>();
                IssueAccessStatus status = new IssueAccessStatus(false, products);
                accessSingle = new SingleJust<>(status);
            } else {
                PurchaseSessionConfig dataSource = accessService.dqDataSource;
                StringBuilder requestBody = new StringBuilder();
                // Locale.US keeps the formatted date in ASCII digits whatever the device locale
                // is.
                Locale locale = Locale.US;
                // For cid "X1" the body starts "<CID>X1</CID><issueDate>", then the date as
                // year-month-day joined by hyphens, then "</issueDate><emulate>1</emulate>".
                requestBody.append("<CID>" + cid + "</CID><issueDate>"
                        + new SimpleDateFormat("yyyy-MM-dd", locale).format(issueDate)
                        + "</issueDate><emulate>1</emulate>");
                // The store element is added only when billing is not disabled in the app
                // configuration.
                if (!dataSource.appConfiguration.billing.disabled) {
                    requestBody.append("<google-store>1</google-store>");
                }
                // Advertising and vendor ids are sent only when the service allows tracking.
                if (service.isTrackingEnabled()) {
                    requestBody.append("<advertising-id>" + dataSource.generalInfo.advertisingId + "</advertising-id>");
                    requestBody.append("<vendor-id>" + dataSource.generalInfo.vendorId + "</vendor-id>");
                    SharedPreferences sharedPreferences = dataSource.context.getSharedPreferences("BranchAnalytics", 0);
                    // Ids are sent with a forced update only once after the flag was set
                    if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                        requestBody.append("<force-update-ids>1</force-update-ids>");
                        sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply();
                    }
                }
                ServiceCredentials credentials = service.toSummary();
                String body = requestBody.toString();
                PushRequest pushRequest = new PushRequest(credentials, "get-issues", body, false, false, 24);
                // AccessStatusMapper turns the raw response into an IssueAccessStatus, using the
                // request's date and service.
                accessSingle = PushServiceClient.sendRequest(dataSource.requestHelper, pushRequest, null, 0L, 6)
                        .map(new AccessStatusMapper(accessService, issueDate, service)).observeOn(Schedulers.io());
            }
            // blockingGet blocks whichever thread subscribes until the request and the mapping
            // finish; an error from them is rethrown here.
            IssueAccessStatus status = (IssueAccessStatus) accessSingle.blockingGet();
            emitter.onSuccess(status);
        } else {
            ArrayList<IapProduct> products = new ArrayList<>();
            IssueAccessStatus status = new IssueAccessStatus(false, products);
            emitter.onSuccess(status);
        }
    }

    /**
     * Combines the access status with a list: a non-empty list sets cachedPurchaseFlag, the status
     * is kept on the presenter, and its IAP products become the result.
     */
    @Override
    public Object apply(Object a, Object b) {
        DetailsPresenter presenter = this.presenter;
        IssueAccessStatus status = (IssueAccessStatus) a;
        List list = (List) b;
        presenter.cachedPurchaseFlag = !list.isEmpty();
        presenter.subscriptionProducts = status;
        return status.iapProducts;
    }

    /**
     * Receives a subscription state or an error in BiConsumer form; only a non-null state is
     * applied, so a failure leaves the current issueInfo and buttons unchanged.
     */
    @Override
    public void accept(Object a, Object b) {
        DetailsPresenter presenter = this.presenter;
        SubscriptionState subscriptionState = (SubscriptionState) a;
        Throwable th = (Throwable) b;
        if (subscriptionState != null) {
            presenter.state.issueRequest.issueInfo = subscriptionState;
            presenter.updateRemainingIssues();
            presenter.updateButtons();
        }
    }
}

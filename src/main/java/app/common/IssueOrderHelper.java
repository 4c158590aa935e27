/*
 * Runs the ordering of one newspaper issue: picking the service to order through, fetching the
 * issue, turning the server's get-issues answer into dialogs or navigation, and sending the
 * purchase checkout. All methods share one OrderState, the requesting flag, the progress dialog
 * and one CompositeDisposable that holds the Rx work. A caller sets the issue first, either
 * through setIssue or by filling orderState and calling selectService, and then calls startOrder.
 * onIssuesResponse reads the response properties and leads to confirmPurchase,
 * showAuthorizationDialog, openIssueView or an error dialog. A confirmed purchase runs
 * processPurchase, which calls requestCheckout off the main thread.
 */
package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.core.net.exception.ResponseException;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;

import app.account.AuthManager;
import app.analytics2.AnalyticsTracker;
import app.article.model.IssueInfo;
import app.auth.ElementTextListener;
import app.callback.DispatchCallback;
import app.callbacks2.CallbackDispatcher;
import app.catalog.db.CatalogQueryBuilder;
import app.data.TaskExecutorBase;
import app.di.AppConfig;
import app.di3.AppComponent2;
import app.dialogs.AuthCancelListener;
import app.dravino.dispatch.TaskRunnable;
import app.feed2.HotspotManager;
import logging.Logger2;
import app.navigation.Navigator2;
import progress.ProgressTransformer;
import app.publication.tasks.IssueElementListener;
import app.publication.tasks.SubscriptionRepository;
import app.rx.EventBus;
import app.billing.PurchaseData;
import app.stats.IssueStatConsumer;
import app.stats.IssueStatService;
import articleview.ArticleActionsView;
import sollavia.ThreeDsResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

/**
 * Handles one order at a time: startOrder refuses to start while requesting is true, and every
 * subscription goes into disposables so cancelOrder or auto-release can end them together.
 */
public class IssueOrderHelper {

    /**
     * Mutable record of the current order, filled by setIssue or selectService and read by
     * requestCheckout, onIssuesResponse, clearPurchaseFlags and sendIssueStat. When issueDate is
     * null, requestCheckout returns early, sendIssueStat does nothing and no library item is
     * looked up.
     */
    public static class OrderState {
        public String issueId;
        public boolean isPending;
        public Service service;
        public IssueDateInfo issueDate;
        public SubscriptionState issueInfo;
        public boolean skipMessageQueue;
        public boolean includeSupplements;
        public SubscriptionRepository.ExternalProvider externalSubscription;
    }

    /**
     * Event type read from EventBus: each openIssueView subscribes to OrderRequest events and
     * passes them to the consumer built with 4.
     */
    public static class OrderRequest {
        public String issueId;
        public Service service;

        public boolean skipMessageQueue;

        public OrderRequest(Service service, String issueId, boolean skipMessageQueue) {
            this.issueId = issueId;
            this.service = service;
            this.skipMessageQueue = skipMessageQueue;
        }
    }

    public final CatalogQueryBuilder issueRepository;
    public final HotspotManager serviceRepository;
    public final AppConfig accountState;
    public final LibraryManager libraryRepository;
    public final Navigator2 navigator;
    public final AlertDialogFactory pelriDorLauncher;
    public final AnalyticsTracker cacheStore;
    public final OrderState orderState;
    /**
     * Resolved only when used: sendIssueStat gets the stat service and the external-subscription
     * branch of onIssuesResponse gets the AuthManager to request access.
     */
    public final dagger.Lazy<IssueStatService> issueProvider;
    public final dagger.Lazy<AuthManager> libraryProvider;
    /**
     * Copied into the bundle by openIssueView under the key is_long.
     */
    public boolean isLongIssue;
    public boolean showAsLong;
    /**
     * openIssueView asks for the premium confirmation only when all three of these flags are
     * false.
     */
    public boolean hasSubscription, subscriptionOnly, purchaseOnly;
    public Activity activity;
    public OrderListener orderListener;
    public ProcessingListener processingListener;
    public NewspaperInfo newspaperInfo;
    public PurchaseMarker purchaseListener;
    /**
     * clear() disposes each held subscription but leaves the container usable, so a later
     * startOrder can add new work after cancelOrder.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public Throwable lastError;
    public boolean showSingleIssueAsLatest;
    public PurchaseData selectedIssue;
    /**
     * Set by startOrder and cleared by several branches of onIssuesResponse, by
     * showAuthorizationDialog and by the cancel button of confirmPurchase; the closing error
     * dialog in onIssuesResponse shows only while it is false.
     */
    public boolean requesting;
    /**
     * Set by processPurchase and dropped by hideProgress, so it refers to at most the latest
     * processing dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Passed unchanged to the issue view as process_after_sign_in.
     */
    public boolean processAfterSignIn;
    /** Set by an owner that keeps no hold on the helper: its order work ends once processing is done. */
    public boolean autoRelease;

    /**
     * Only stores the collaborators; orderState starts empty, so its issueId, issueDate and
     * service stay null until setIssue or selectService fill them.
     */
    public IssueOrderHelper(
            Activity activity,
            CatalogQueryBuilder issueRepository,
            HotspotManager serviceRepository,
            AppConfig accountState,
            LibraryManager libraryRepository,
            Navigator2 navigator,
            AlertDialogFactory pelriDorLauncher,
            AnalyticsTracker cacheStore,
            dagger.Lazy<IssueStatService> issueProvider,
            dagger.Lazy<AuthManager> libraryProvider) {
        this.activity = activity;
        this.issueRepository = issueRepository;
        this.serviceRepository = serviceRepository;
        this.accountState = accountState;
        this.libraryRepository = libraryRepository;
        this.navigator = navigator;
        this.pelriDorLauncher = pelriDorLauncher;
        this.cacheStore = cacheStore;
        this.issueProvider = issueProvider;
        this.libraryProvider = libraryProvider;
        orderState = new OrderState();
    }

    /**
     * Picks the service for a publication in two passes and writes it into orderState, appending
     * each service that qualifies to services. A service qualifies when it is authorized, enabled
     * and has a subscription state, either cached or fetched. Pass one takes activeService if it
     * qualifies; pass two runs only if orderState.service is still null. Example with a minimum of
     * 5 credits and no stored preference: trial A, then B with 2 credits, then C with 10 credits
     * gives trialService A, serviceWithLowCoins B, and C is chosen.
     */
    public static void selectService(CatalogItem publication, Service activeService, List<Service> services, OrderState orderState) {
        Objects.requireNonNull(publication);

        CatalogQueryBuilder queryBuilder = AppComponent2.current().catalogQueryBuilder();
        String cid = publication.cid;
        Objects.requireNonNull(queryBuilder);

        LinkedList<Service> availableServices = new LinkedList<>();
        // Lists the rows for this publication's cid; the finally block closes the cursor even if a
        // lookup throws, and a null cursor counts as no rows.
        Cursor cursor = TaskExecutorBase.queryWithTiming(AppComponent2.current().database.getDatabase(), "newspapers", null, "cid=?",
                new String[]{String.valueOf(cid)}, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex("service_id");
                while (cursor.moveToNext()) {
                    // Ids that the service cache does not know are skipped, so availableServices
                    // holds only resolved services.
                    Service service = queryBuilder.serviceCache.findService(cursor.getLong(columnIndex));
                    if (service != null) {
                        availableServices.add(service);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // With no resolved service, orderState and services are left untouched.
        if (availableServices.isEmpty()) {
            return;
        }

        //find selected service
        for (Service service : availableServices) {
            // Compared with ==, so activeService must be the same instance the service cache
            // returns; an equal copy does not match.
            if (service == activeService
                    && AppComponent2.current().serviceManager().isAuthorized(service)
                    && service.enabled) {
                SubscriptionState subscriptionState = service.subscription;
                if (subscriptionState == null) {
                    subscriptionState = SubscriptionRepository.fetchSubscriptionStatus(service);
                }
                if (subscriptionState != null) {
                    services.add(service);
                    orderState.service = service;
                    orderState.issueInfo = subscriptionState;
                    break;
                }
            }
        }

        //find preferred service
        if (orderState.service == null) {
            // The key uses orderState.issueId, so the caller must set the issue before this call.
            // The -1 default together with the check below means a missing preference, or one that
            // is not positive, never matches.
            long preferService = AppComponent2.current().preferences().prefs
                    .getLong("Order-PreferService-" + orderState.issueId, -1L);

            Service trialService = null;
            Service serviceWithLowCoins = null;
            for (Service service : availableServices) {
                if (AppComponent2.current().serviceManager().isAuthorized(service)
                        && service.enabled) {
                    SubscriptionState subscriptionState = service.subscription;
                    if (subscriptionState == null) {
                        subscriptionState = SubscriptionRepository.fetchSubscriptionStatus(service);
                    }
                    if (subscriptionState != null) {
                        services.add(service);
                        // A preferred match is taken even when an earlier service was already
                        // chosen for its credits, so the preference wins whatever the iteration
                        // order.
                        if (preferService > 0 && preferService == service.serviceId) {
                            orderState.service = service;
                            orderState.issueInfo = subscriptionState;
                        } else if (service.trialActive) {
                            trialService = service;
                        } else if (subscriptionState.remainingCredits >= AppComponent2.current().appConfig().creditConfig.minCredits
                                && orderState.service == null) {
                            orderState.service = service;
                            orderState.issueInfo = subscriptionState;
                        } else {
                            serviceWithLowCoins = service;
                        }
                    }
                }
            }
            // Fallback order: the last trial service seen, if the trial policy is active or it has
            // enough credits, then the last low-credit service seen, then the first qualifying
            // service.
            if (orderState.service == null) {
                if (trialService != null && (AppComponent2.current().userSettings().trialPolicy.isActive() ||
                        trialService.subscription.remainingCredits >= AppComponent2.current().appConfig().creditConfig.minCredits)) {
                    orderState.service = trialService;
                    orderState.issueInfo = trialService.subscription;
                } else if (serviceWithLowCoins != null) {
                    orderState.service = serviceWithLowCoins;
                    orderState.issueInfo = serviceWithLowCoins.subscription;
                } else {
                    // Reached only when every qualifying service was a trial service and the trial
                    // test failed; services.get(0) is then the first trial service found, which
                    // may differ from trialService, the last one.
                    if (services.size() > 0) {
                        orderState.service = services.get(0);
                        orderState.issueInfo = services.get(0).subscription;
                    }
                }
            }
        }
    }

    /**
     * The listener is cleared after it is called, so it hears only the first result; later calls
     * with autoRelease still clear disposables, which also ends the EventBus subscriptions made by
     * openIssueView.
     */
    public final void notifyProcessingDone(boolean result) {
        ProcessingListener listener = processingListener;
        if (listener != null) {
            listener.onProcessingDone(result);
            processingListener = null;
        }
        if (autoRelease) {
            disposables.clear();
        }
    }

    /** Dismisses the purchase progress dialog if it still shows. */
    public void hideProgress() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reset even when the dialog was not showing, so a repeated call does nothing.
        progressDialog = null;
    }

    /**
     * Drops the listener without calling it, so a cancelled order never reports onProcessingDone;
     * requesting is left as it is.
     */
    public void cancelOrder() {
        disposables.clear();
        if (processingListener != null) {
            processingListener = null;
        }
    }

    /**
     * Ignored while a request is running or the activity is closing. Otherwise the fetch callable
     * runs on the io scheduler, its value is flat-mapped by the load function, the opening
     * progress wraps the chain, and the result reaches the consumer built with 0 on the main
     * thread.
     */
    public void startOrder() {
        if (requesting || activity.isFinishing()) {
            return;
        }
        requesting = true;

        io.reactivex.Single fetchSingle = new SingleFromCallable<>(new IssueFetchCallable(this, 0)).subscribeOn(Schedulers.io());
        io.reactivex.Single loadSingle = new nm.SingleFlatMap<>(fetchSingle, new IssueLoadFunction(this, 0));
        io.reactivex.Single single = loadSingle.compose(new ProgressTransformer<>(activity, R.string.dlg_opening)).observeOn(AndroidSchedulers.mainThread());
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new IssueActionConsumer(this, 0), Functions.ON_ERROR_MISSING);
        single.subscribe(observer);
        // Stored so that cancelOrder and notifyProcessingDone with autoRelease can dispose it.
        disposables.add(observer);
    }

    /**
     * Holds the libraryRepository monitor while marking the order's service as no longer updating,
     * then clears both pending flags on the library item for this issue and date, if one is found.
     */
    public final void clearPurchaseFlags() {
        MyLibraryItem item;
        synchronized (libraryRepository) {
            libraryRepository.setServiceUpdating(orderState.service, false);
        }
        // With no issue date, no item lookup is done and only the service flag is reset.
        if (orderState.issueDate != null) {
            item = libraryRepository.findItem(orderState.issueId, orderState.issueDate.date);
        } else {
            item = null;
        }
        if (item != null) {
            item.purchasePending = false;
            item.orderPending = false;
        }
    }

    public final void openPelriDor(String hs) {
        // The library update (every service's, as LibraryManager runs it) is started before the
        // smart flow dialog opens; hs becomes the dialog title.
        libraryRepository.refresh(false);
        // The dialog is built for the service chosen for the order, and no listener is attached to
        // it.
        ArticleActionsView pelriDorDialog = new PelriDorDialog(activity, null, orderState.service);
        pelriDorDialog.setListener(null);
        pelriDorDialog.showTitle(hs);
    }

    /**
     * Limited access sends several response branches straight to the issue view instead of a
     * purchase or error dialog.
     */
    public final boolean isLimitedAccess() {
        return accountState.access.limited;
    }

    /**
     * Turns the get-issues properties into the next step. errorMessage starts as the generic
     * ordering error, and each branch either returns after opening a dialog or a view, or falls
     * through with requesting false so the closing dialog shows errorMessage. Whether that dialog
     * appears depends only on requesting, not on which branch ran.
     */
    public void onIssuesResponse(GetIssuesResponse issueData, ResponseException responseException) {

        HashMap<String, String> props = issueData == null ? null : issueData.properties;
        Service service = orderState.service;
        String errorMessage = activity.getString(R.string.error_ordering_issue);

        // Used only when no properties came back; the exception text replaces the generic message.
        if (props == null && responseException != null) {
            errorMessage = responseException.getMessage();
            requesting = false;
        } else if (props == null || props.get("result") == null) {
            Logger2.log("OrderHelper",
                    "Unable to retrieve issue " + orderState.issueId + " " + orderState.issueDate);
            requesting = false;
        } else if (props.get("result").equals("10")) {
            if (!TextUtils.isEmpty(props.get("external-service-response"))) {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.account_status))
                        .setMessage(props.get("external-service-response"))
                        .setPositiveButton(R.string.btn_ok, new DialogClickListener2(this, issueData))
                        .show();
            } else if (service == null || service.isDeviceAccount()) {
                // With no service, or a device account, the issue view opens only when the
                // response carries in-app products; otherwise the sign-in prompt is shown.
                if (issueData.iapProducts.isEmpty()) {
                    showAuthorizationDialog(issueData);
                } else {
                    openIssueView(issueData, false);
                }
            } else if (accountState.purchase.enabled) {
                if (isLimitedAccess()) {
                    openIssueView(issueData, false);
                } else {
                    // Without price-formatted, an inactive-subscription notice is shown; with it,
                    // the price is inserted into the purchase confirmation text.
                    String priceStr = props.get("price-formatted");
                    if (priceStr == null) {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.account_status))
                                .setMessage(activity.getString(R.string.dlg_inactive_subscription))
                                .setPositiveButton(activity.getString(R.string.btn_ok), new DialogClickListener(this, 0))
                                .show();
                    } else {
                        confirmPurchase(activity.getString(R.string.dlg_confirm_issue_purchase, priceStr), issueData);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(props.get("subscription-behaviour"))) {
                    openPelriDor(props.get("subscription-behaviour"));
                } else if (orderState.externalSubscription != null &&
                        !TextUtils.isEmpty(orderState.externalSubscription.externalId)) {

                    // Access is requested for "library" with the subscription on the main thread;
                    // success goes to DispatchCallback with this provider and failure to the
                    // consumer built with 5.
                    SubscriptionRepository.ExternalProvider externalSubscription = orderState.externalSubscription;

                    io.reactivex.Single single = libraryProvider.get().requestAccess("library").subscribeOn(AndroidSchedulers.mainThread());
                    io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new DispatchCallback(this, externalSubscription),
                            new IssueActionConsumer(this, 5));
                    single.subscribe(observer);
                    disposables.add(observer);
                } else {
                    // The message is set to the status message or an empty string, so the view
                    // never receives null here.
                    if (orderState.issueInfo != null) {
                        issueData.subscriptionMessage = orderState.issueInfo.statusMessage;
                    } else {
                        issueData.subscriptionMessage = "";
                    }
                    requesting = false;
                    openIssueView(issueData, false);
                }
            }
            return;
        } else if (props.get("result").equals("3")) {
            if (isLimitedAccess()) {
                openIssueView(issueData, false);
                return;
            }
            if (props.get("price") != null) {
                requesting = false;
                if (!accountState.account.signInEnabled || !accountState.features.paymentOptionsEnabled) {
                    showAuthorizationDialog(issueData);
                } else {
                    openIssueView(issueData, false);
                }
                return;
            }
            requesting = false;
        } else if (props.get("result").equals("7") || props.get("result").equals("6")) {
            if (orderState.service == null || orderState.service.isDeviceAccount()) {
                showAuthorizationDialog(issueData);
                return;
            }
            String requestAccessResult = props.get("request-access-result");
            // A missing request-access-result is logged and ends in the generic error, unless
            // access is limited and result-description is exactly SubscriptionNotValid, in which
            // case the view opens.
            if (requestAccessResult == null) {
                Logger2.log("OrderHelper",
                        "Unable to get request-access-result for " + orderState.issueId + " " + orderState.issueDate);
                requesting = false;
                String fullDescription = props.get("result-description");
                if (isLimitedAccess()) {
                    if ("SubscriptionNotValid".equals(fullDescription)) {
                        openIssueView(issueData, false);
                        return;
                    }
                }
            } else if (requestAccessResult.equals("102")) {
                errorMessage = activity.getString(R.string.error_request_access_result_102);
                requesting = false;
            } else if (requestAccessResult.equals("202") && isLimitedAccess()) {
                openIssueView(issueData, false);
                return;
            } else if (requestAccessResult.equals("103")) {
                if (props.get("price") != null) {
                    String priceStr = props.get("price-formatted");
                    if (priceStr == null) {
                        // Used when no preformatted price came with the response: the raw price is
                        // parsed and printed with two decimals in the device locale, so 4.5
                        // becomes 4.50, or 4,50 where a comma is the decimal mark. A price that
                        // does not parse as a number throws NumberFormatException.
                        priceStr = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(props.get("price")));
                    }
                    confirmPurchase(activity.getString(R.string.dlg_confirm_archived_issue_purchase, priceStr), issueData);
                    return;
                }
                requesting = false;
            } else {
                Logger2.log("OrderHelper",
                        "Request-access-result " + requestAccessResult + " when retrieving " + orderState.issueId
                                + " " + orderState.issueDate);
                requesting = false;
                // The server's full description replaces the generic text first, and the known
                // codes below override it again, so for 401 the description is discarded.
                if (props.containsKey("result-full-description")) {
                    errorMessage = props.get("result-full-description");
                }

                if (requestAccessResult.equals("401")) {
                    errorMessage = activity.getString(R.string.error_request_access_result_401);
                } else if (requestAccessResult.equals("203")) {
                    errorMessage = activity.getString(R.string.dlg_inactive_subscription);
                } else if (requestAccessResult.equals("410")) {
                    errorMessage = activity.getString(R.string.error_request_access_result_410);
                } else if (requestAccessResult.equals("411")) {
                    errorMessage = activity.getString(R.string.error_request_access_result_411);
                } else if (requestAccessResult.equals("420")) {
                    errorMessage = activity.getString(R.string.error_request_access_result_420);
                } else if (requestAccessResult.equals("450")) {
                    errorMessage = activity.getString(R.string.error_request_access_result_450);
                } else if (requestAccessResult.equals("451")) {
                    errorMessage = activity.getString(R.string.error_request_access_result_451);
                }
            }
        } else {
            // Covers every other result value. Limited access with the single-issue flag, a
            // non-device service and purchasing enabled opens the view, forbidding a single-issue
            // purchase only when the result is 0.
            boolean phoneOwnerAccount = service != null && !service.isDeviceAccount();
            if (showSingleIssueAsLatest && phoneOwnerAccount && accountState.purchase.enabled) {
                if (isLimitedAccess()) {
                    openIssueView(issueData, props.get("result").equals("0"));
                    return;
                }
            }

            sendIssueStat();

            boolean hasAlert;
            String alertMessage = "";
            ServiceRequest.ServerCommand.CommandType alert = ServiceRequest.ServerCommand.CommandType.Alert;
            // The first pass only checks, under the pendingCommands lock, whether any Alert is
            // queued.
            synchronized (ServiceRequest.pendingCommands) {
                hasAlert = false;
                Iterator iterator = ServiceRequest.pendingCommands.iterator();
                while (iterator.hasNext()) {
                    ServiceRequest.ServerCommand serverCommand = (ServiceRequest.ServerCommand) iterator.next();
                    if (serverCommand.type.equals(alert)) {
                        hasAlert = true;
                        break;
                    }
                }
            }
            if (hasAlert) {
                hasAlert = false;
                // The second pass takes the first queued Alert and removes it from the queue. Its
                // text is kept only while the activity is not closing, so hasAlert can be true
                // with an empty message.
                List<ServiceRequest.ServerCommand> serverCommands = ServiceRequest.getPendingCommands();
                for (ServiceRequest.ServerCommand serverCommand : serverCommands) {
                    if (ServiceRequest.ServerCommand.CommandType.Alert.equals(serverCommand.type)) {
                        if (!activity.isFinishing()) {
                            alertMessage = serverCommand.data;
                        }
                        hasAlert = true;
                        ServiceRequest.removeCommand(serverCommand);
                        break;
                    }
                }
            }

            MyLibraryItem libraryItem = null;
            if (orderState.issueDate != null) {
                libraryItem = libraryRepository.findItem(orderState.issueId, orderState.issueDate.date);
            }

            // Reads orderState.service.offline, so this path expects a selected service whenever a
            // matching library item exists.
            if (libraryItem != null
                    && libraryItem.isRestricted()
                    && !orderState.service.offline
                    && AppComponent2.current().appConfig().myLibrary.showLimitedAlert) {
                hasAlert = true;
                // Uses a US month abbreviation, two-digit day, four-digit year and 24-hour time; a
                // blank line separates this text from any server alert text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US);
                if (alertMessage != null && !alertMessage.isEmpty())
                    alertMessage += "\n\n";
                alertMessage += String.format(activity.getString(R.string.limited_publications_dialog_message),
                        simpleDateFormat.format(libraryItem.issueDate));
            }
            // The alert shows only when it has text; dismissing it by cancel reports success, and
            // otherwise success is reported at once.
            if (hasAlert && alertMessage != null && !alertMessage.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);

                builder.setMessage(alertMessage);
                builder.setCancelable(true);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        notifyProcessingDone(true);
                    }
                });
                builder.setPositiveButton(activity.getString(R.string.btn_ok),
                        new DialogClickListener(this, 1));
                builder.show();
            } else {
                notifyProcessingDone(true);
            }
        }
        // Shown for any branch that ended with requesting false and did not return, unless the
        // activity is closing.
        if (!requesting && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.error_dialog_title))
                    .setMessage(errorMessage)
                    .setPositiveButton(activity.getString(R.string.btn_ok), new DialogClickListener(this, 2))
                    .show();
        }
    }

    /**
     * One MutableValue, holding the generic error text at first, is passed both to requestCheckout
     * and to CallbackDispatcher, so any text written into it during the request reaches the final
     * callback. The checkout runs on the io scheduler, its result is flat-mapped by the load
     * function built with 2 on the main thread, and DispatchCallback runs when the chain is
     * subscribed.
     */
    public void processPurchase() {
        MutableValue<String> errorMessage = new MutableValue<>(activity.getString(R.string.error_cannot_process_purchase));
        TaskRunnable dispatch = new TaskRunnable(this);
        // Shown until the answer comes: TaskRunnable (kind 19) or hideProgress dismisses it.
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.dlg_processing), true, false);
        disposables.add(
                new SingleFromCallable<>(() -> requestCheckout(errorMessage))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new IssueLoadFunction(this, 2))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new DispatchCallback(this, dispatch))
                        .subscribe(new CallbackDispatcher(this, dispatch, errorMessage), Functions.ON_ERROR_MISSING));
    }

    /**
     * Unlike startOrder, this neither checks nor sets requesting. The fetch and the consumer built
     * with 1 run on the io scheduler; success reaches the consumer built with 2 and errors the one
     * built with 3, both on the main thread.
     */
    public void retryOrder() {
        SingleFromCallable fetchSingle = new SingleFromCallable<>(new IssueFetchCallable(this, 1));
        io.reactivex.Single single = new SingleDoOnSuccess<>(fetchSingle, new IssueActionConsumer(this, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ProgressTransformer<>(activity, R.string.dlg_opening));
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new IssueActionConsumer(this, 2), new IssueActionConsumer(this, 3));
        single.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * Builds the checkout XML from one snapshot of orderState and sends get-issues to the order's
     * service, with response listeners filling the result, status, challenge URL and order id. The
     * values are read into locals once, so later changes to orderState do not affect a request
     * already running.
     */
    public ThreeDsResponse<Boolean> requestCheckout(MutableValue<String> orderIdContainer) {
        if (orderState.issueDate == null) {
            // With no issue date, no request is sent and a false, not-pending response is
            // returned.
            return new ThreeDsResponse<>(false, false, null, null, null, true);
        }
        final String issueId = orderState.issueId;
        final Date issueDate = orderState.issueDate.date;
        final boolean includeSupplements = orderState.includeSupplements;

        final Service originalService = orderState.service;

        final boolean skipMessageQueue = orderState.skipMessageQueue;

        String xml = "<CID>" + issueId + "</CID>";
        xml += "<issueDate>" + IssueRequestFactory.getDateFormat().format(issueDate) + "</issueDate>";
        xml += "<enable-purchase-confirmed>1</enable-purchase-confirmed>";
        // The optional elements appear only when their flags are set; purchase confirmation and
        // challenge support are always requested.
        if (includeSupplements) {
            xml += "<include-supplements>1</include-supplements>";
        }
        if (skipMessageQueue) {
            xml += "<skip-message-queue>1</skip-message-queue>";
        }

        xml += "<checkout-challenge-support>1</checkout-challenge-support>";

        // Starts as true and changes only if the issue element listener sets it.
        final MutableValue<Boolean> result = new MutableValue<>(true);
        ServiceRequest getIssueRequest = new ServiceRequest("get-issues", false, false);

        getIssueRequest.extraXml = xml;
        getIssueRequest.responseElement.getChild("issue").setStartElementListener(new IssueElementListener(result, orderIdContainer));

        final MutableValue<String> status = new MutableValue<>("");

        getIssueRequest.responseElement.getChild("status").setEndTextElementListener(new ElementTextListener(status, 24));

        final MutableValue<String> challengeUrl = new MutableValue<>();

        getIssueRequest.responseElement.getChild("challengeUrl").setEndTextElementListener(new ElementTextListener(challengeUrl, 25));

        final MutableValue<String> orderId = new MutableValue<>();
        getIssueRequest.responseElement.getChild("orderId").setEndTextElementListener(new ElementTextListener(orderId, 26));
        try {
            getIssueRequest.sendRequest(originalService, null, 30000, 30000);
        } catch (AssertionError es) {
            es.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isPending = status.value.equals("pending");
        return new ThreeDsResponse<>(result.value, isPending, originalService.name, challengeUrl.value, orderId.value, true);
    }

    /**
     * Expects an id of at least 12 characters: the first 4 become the issue id and the next 8 are
     * parsed as yyyyMMdd in the default time zone. Anything after that is ignored. A shorter
     * string throws StringIndexOutOfBoundsException, and because SimpleDateFormat is lenient,
     * out-of-range digits roll over into a later date instead of failing. Returns this for
     * chaining.
     */
    public IssueOrderHelper setIssue(String issueId, Service service) {
        String id = issueId.substring(0, 4);
        Date date;
        try {
            date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(issueId.substring(4, 12));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid issue format");
        }
        orderState.issueId = id;
        orderState.issueDate = new IssueDateInfo(date);
        orderState.service = service;
        return this;
    }

    public final void showAuthorizationDialog(final GetIssuesResponse issueData) {
        // Returns silently when there is no activity or it is closing, so no dialog and no
        // callback follow.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With purchasing off, or with payment options on, limited access and no allowed services,
        // requesting is cleared; the view then opens only when sign-in is enabled, and otherwise
        // the prompt below still shows.
        if (!accountState.purchase.enabled
                || (accountState.features.paymentOptionsEnabled
                && isLimitedAccess()
                && accountState.access.allowedServices.isEmpty())) {
            requesting = false;
            if (accountState.account.signInEnabled) {
                openIssueView(issueData, false);
                return;
            }
        }
        // Shared by the cancel listener and every button listener so they can tell whether the
        // dialog was cancelled.
        final MutableValue<Boolean> cancelled = new MutableValue<>(false);

        // The resource text is used when it is not empty; otherwise the selected service's display
        // name, and with no service the empty text stays.
        String authorizationText = activity.getString(R.string.smart_edition_name);
        if (authorizationText.isEmpty()) {
            Service s = orderState.service;
            if (s != null)
                authorizationText = s.getDisplayName();
        }

        AlertDialog.Builder builder
                = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.account_status))
                .setMessage(Html.fromHtml(activity.getString(R.string.authorization_text, authorizationText)));


        builder.setCancelable(true);
        builder.setOnCancelListener(new AuthCancelListener(this, cancelled));

        // Sign-in accounts get sign-in and, unless hidden, sign-up buttons; without the full
        // version, install and cancel buttons; otherwise only cancel.
        if (accountState.account.signInEnabled) {
            builder.setPositiveButton(R.string.sing_in, new IssueDialogClickListener(this, cancelled, issueData, 0));
            if (!accountState.features.signUpHidden) {
                builder.setNegativeButton(R.string.sign_up, new IssueDialogClickListener(this, cancelled, issueData, 1));
            }
        } else if (!accountState.account.fullVersion) {
            builder.setPositiveButton(R.string.install_fullversion, new DialogClickListener(this, 3));
            builder.setNegativeButton(R.string.btn_cancel, new UpdateDialogClickListener(this, cancelled, 1));
        } else {
            builder.setNegativeButton(R.string.btn_cancel, new ActionDialogClickListener(this, cancelled, 2));
        }
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * With no service or a device account, the sign-in prompt is shown instead. The dialog cannot
     * be cancelled, so it ends only through a button, and answerHandled makes only the first tap
     * count. If the activity is closing, nothing is shown and the processing listener is not told.
     */
    public void confirmPurchase(final String message, final GetIssuesResponse issueData) {
        Service service = orderState.service;
        if (service == null || service.isDeviceAccount()) {
            showAuthorizationDialog(issueData);
            return;
        }

        final MutableValue<Boolean> answerHandled = new MutableValue<>(false);
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.confirmation))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.btn_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!answerHandled.value && !activity.isFinishing()) {
                                        answerHandled.value = true;
                                        dialog.dismiss();
                                        processPurchase();
                                    }
                                }
                            })
                    .setNegativeButton(activity.getString(R.string.btn_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!answerHandled.value && !activity.isFinishing()) {
                                        answerHandled.value = true;
                                        dialog.dismiss();
                                        // Declining clears requesting and reports false, so the
                                        // caller learns the purchase did not happen.
                                        requesting = false;
                                        notifyProcessingDone(false);
                                    }
                                }
                            }).show();

        }
    }

    /** An order that went through: the issues it returned open in the home screen's list. */
    public void openIssue(android.content.Context context, GetIssuesResponse issueData) {
        navigator.openHomeWithIssues(context, issueData);
    }

    /** An order that did not go through: the offer for its issues is pushed on the router. */
    public void orderIssue(com.bluelinelabs.conductor.Router router, GetIssuesResponse issueData, boolean navigateToTrialDialog) {
        navigator.pushTrialDialog(router, issueData, navigateToTrialDialog);
    }

    /**
     * Every call adds one more EventBus subscription for OrderRequest; they build up until
     * disposables is cleared. setNotAllowBuying is unboxed by putBoolean, so it must not be null.
     */
    public final void openIssueView(GetIssuesResponse issueData, Boolean setNotAllowBuying) {
        disposables.add(EventBus.instance
                .ofType(OrderRequest.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IssueActionConsumer(this, 4)));

        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", issueData);
        args.putBoolean("is_long", isLongIssue);
        args.putParcelable("newspaper_info", newspaperInfo);
        args.putBoolean("process_after_sign_in", processAfterSignIn);
        args.putBoolean("show_single_issue_as_latest", showSingleIssueAsLatest);
        args.putBoolean("not_allow_buying_single_issue", setNotAllowBuying);
        // Example: with hasSubscription true the premium confirmation is off, whatever the other
        // two flags are.
        boolean showPurchasePremiumDialog = !hasSubscription &&
                !subscriptionOnly && !purchaseOnly;
        args.putBoolean("PaymentViewModelPremiumConfirmationKey", showPurchasePremiumDialog);
        navigator.pushPrimaryController(Navigator2.getRouter(activity), args);
    }

    /**
     * Rebuilds the 12-character id that setIssue parses, the issue id followed by the yyyyMMdd
     * date, and sends it once. The subscription is not added to disposables, so cancelOrder does
     * not stop it.
     */
    public final void sendIssueStat() {
        if (orderState.issueDate == null) {
            return;
        }
        String id = orderState.issueId + new SimpleDateFormat("yyyyMMdd", Locale.US).format(orderState.issueDate.date);
        IssueStatService statService = issueProvider.get();
        IssueInfo issueInfo = new IssueInfo(id, "");
        statService.send(issueInfo)
                .subscribe(new IssueStatConsumer(issueInfo, 1), app.bookdetails.DispatchCallback.PRINT_STACK_TRACE_3, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * Called at most once per listener by notifyProcessingDone: true after the success path or its
     * alert, false when the purchase is declined.
     */
    public interface ProcessingListener {
        void onProcessingDone(boolean result);
    }

    public interface OrderListener {
        void onOrderSuccess(GetIssuesResponse getIssuesResponse);

        void onOrderFailure(GetIssuesResponse getIssuesResponse);
    }

    /**
     * Holds no methods; it is only the type of purchaseListener.
     */
    public interface PurchaseMarker {
    }
}

/*
 * Drives the opening of an issue through an IssueOrderHelper. Callers fill the issue fields,
 * directly or through applyOptions, then call open, which copies them into the helper's order
 * state, installs success, failure and processing listeners, and starts either a purchase or the
 * order. While DeepLinkHandler.initialized is true, open instead shows a progress dialog and waits
 * on a computation thread before dispatching back on the main thread. checkAndOpen either reports
 * straight to its listener or subscribes to download events until the library item has loaded.
 * dispose tears down the event subscription, the order, the deferred wait and the dialog.
 */
package app.callbacks;

import android.app.ProgressDialog;

import app.authorization.ResultCallback2;
import app.billing.PurchaseData;
import app.common.AlertDialogFactory;
import app.common.IssueOrderHelper;
import app.event.DownloadStatusEvent;
import app.deeplink.DeepLinkHandler;
import app.rx.EventBus;
import app.navigation.Navigator2;
import app.ui.DispatchRunnable;
import app.ui.ReaderBaseActivity;
import app.ui.ThrowingTask;

import com.android.billingclient.api.Purchase;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import java.util.Date;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class IssueOpener {
    public final ReaderBaseActivity activity;
    public final IssueOrderHelper issueLoader;
    public final Navigator2 presenter;
    public final dagger.Lazy<AlertDialogFactory> dialogFactory;
    public final dagger.Lazy<LibraryManager> libraryProvider;

    public String issueId;
    public Date issueDate;
    public Service service;
    public Purchase purchase;
    public ProgressDialog progressDialog;
    /**
     * The download-event subscription made by checkAndOpen; dispose ends it.
     */
    public io.reactivex.disposables.Disposable loadDisposable;
    public boolean includeSupplements;
    public boolean showAsLong;
    public boolean isLongIssue;
    public boolean skipMessageQueue;
    public boolean showSingleIssueAsLatest;
    public boolean purchaseRequested;
    /** Where the open was asked for, as the payment screen tells it; null when not told. */
    public String origin;
    /** The issue needs no purchase: it is free, sponsored or a gift. */
    public boolean isFree;
    public boolean isSponsored;
    public boolean isGift;
    public boolean purchaseOnly;
    public boolean processAfterSignIn;
    public boolean hasSubscription;
    /** Open the library item only once its content has loaded (checkAndOpen waits for it). */
    public boolean openMyLibraryItem;
    public NewspaperInfo newspaperInfo;
    /**
     * Holds the deferred deep-link wait so dispose can cancel it; once disposed, RxJava's
     * CompositeDisposable disposes anything added to it later straight away.
     */
    public io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null until open runs; dispose cancels the order only when it is set.
     */
    public IssueOrderHelper issueLoaderRef;
    public IssueOrderHelper.ProcessingListener retryCallback;
    /**
     * Set by checkAndOpen while it waits for a download; dispose clears pendingCallback.
     */
    public IssueOrderHelper.ProcessingListener pendingCallback;
    public IssueOrderHelper.OrderState pendingState;

    public IssueOpener(ReaderBaseActivity activity, IssueOrderHelper issueLoader,
            Navigator2 presenter, dagger.Lazy<AlertDialogFactory> dialogFactory, dagger.Lazy<LibraryManager> libraryProvider) {
        this.activity = activity;
        this.issueLoader = issueLoader;
        this.presenter = presenter;
        this.dialogFactory = dialogFactory;
        this.libraryProvider = libraryProvider;
    }

    /**
     * Every flag defaults to false. applyOptions copies newspaperInfo and nine flags;
     * forceDownload, downloadOnly, directly, preloadOnly, hideCurrentActivity, replaceCurrent,
     * openImmediately and loadSectionIndex are not copied by it.
     */
    public static final class OpenOptions {
        public boolean showAsLong = false;
        public boolean isLongIssue = false;
        public boolean includeSupplements = false;
        public boolean showSingleIssueAsLatest = false;
        public boolean skipMessageQueue = false;
        public boolean hasSubscription = false;
        public boolean purchaseOnly = false;
        public boolean processAfterSignIn = false;
        public boolean openMyLibraryItem = false;
        public boolean forceDownload = false;
        /** The issue is not in the library yet (publication details' date picker). */
        public boolean downloadOnly = false;
        /** Opened in edition mode. */
        public boolean directly = false;
        /** Loaded into the cache without being opened. */
        public boolean preloadOnly = false;
        public boolean hideCurrentActivity = false;
        /** The new issue takes the place of the one being read (reader's date picker). */
        public boolean replaceCurrent = false;
        /** Opened as soon as it is loaded. */
        public boolean openImmediately = false;
        /** The issue's section index is loaded with it. */
        public boolean loadSectionIndex = false;
        public NewspaperInfo newspaperInfo;

        public OpenOptions(NewspaperInfo newspaperInfo) {
            this.newspaperInfo = newspaperInfo;
        }
    }

    /**
     * Overwrites each copied field, so a flag that was true becomes false when the options leave
     * it unset; returns this for chaining and must run before open, which reads these fields.
     */
    public IssueOpener applyOptions(IssueOpener.OpenOptions options) {
        this.newspaperInfo = options.newspaperInfo;
        this.showAsLong = options.showAsLong;
        this.isLongIssue = options.isLongIssue;
        this.includeSupplements = options.includeSupplements;
        this.showSingleIssueAsLatest = options.showSingleIssueAsLatest;
        this.purchaseOnly = options.purchaseOnly;
        this.skipMessageQueue = options.skipMessageQueue;
        this.hasSubscription = options.hasSubscription;
        this.processAfterSignIn = options.processAfterSignIn;
        this.openMyLibraryItem = options.openMyLibraryItem;
        return this;
    }

    public void dispose() {
        io.reactivex.disposables.Disposable loadDisposable = this.loadDisposable;
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        this.pendingCallback = null;

        IssueOrderHelper issueLoaderRef = this.issueLoaderRef;
        if (issueLoaderRef != null) {
            issueLoaderRef.cancelOrder();
        }
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.compositeDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        dismissProgress();
    }

    /**
     * Dismisses only a dialog that is showing and swallows anything dismiss throws; the field
     * keeps its reference afterwards.
     */
    public final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Throwable ignored) {

            }
        }
    }

    public void open() {
        if (DeepLinkHandler.initialized) {
            // The dialog is kept in progressDialog so dispose or a later open can close it.
            progressDialog = dialogFactory.get().createCancellableProgressDialog(
                    activity,
                    "",
                    activity.getText(R.string.dlg_opening),
                    true,
                    true,
                    null);
            progressDialog.show();
            // The wait runs on a computation thread and its completion is delivered on the main
            // thread to a DispatchRunnable holding this opener; adding it to compositeDisposable
            // lets dispose cancel it, and the return leaves the order untouched.
            compositeDisposable.add(new CompletableFromAction(ThrowingTask.awaitDeepLinkInit).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchRunnable(this)));
            return;
        }

        // Closes a dialog left from the deferred path before the order starts.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Recorded here so dispose can cancel the order that is about to start.
        issueLoaderRef = issueLoader;
        IssueOrderHelper.OrderState orderState = issueLoader.orderState;
        orderState.issueId = issueId;
        orderState.issueDate = new IssueDateInfo(issueDate);
        orderState.service = service;
        orderState.includeSupplements = includeSupplements;
        issueLoader.showAsLong = showAsLong;
        issueLoader.isLongIssue = isLongIssue;
        issueLoader.newspaperInfo = newspaperInfo;
        issueLoader.purchaseOnly = purchaseOnly;
        issueLoader.showSingleIssueAsLatest = showSingleIssueAsLatest;
        orderState.skipMessageQueue = skipMessageQueue;
        issueLoader.hasSubscription = hasSubscription;
        issueLoader.processAfterSignIn = processAfterSignIn;
        // Only the first element of purchase.getProducts() is used, so that list must not be empty.
        if (purchase != null) {
            issueLoader.selectedIssue = new PurchaseData((String) purchase.getProducts().get(0), purchase.getPurchaseToken());
        }
        // A successful order opens home with the response; a failed one pushes the trial dialog
        // with the same response.
        issueLoaderRef.orderListener = new IssueOrderHelper.OrderListener() {
            @Override
            public void onOrderSuccess(GetIssuesResponse getIssuesResponse) {
                presenter.openHomeWithIssues(activity, getIssuesResponse);
            }

            @Override
            public void onOrderFailure(GetIssuesResponse response) {
                presenter.pushTrialDialog(Navigator2.getRouter(activity), response, false);
            }
        };

        issueLoaderRef.processingListener = new IssueRefreshListener(this, 0);
        // A purchase flow runs only when one was requested, none exists yet and the issue is not
        // free, sponsored or a gift. In every other case the order starts directly.
        if (purchaseRequested && purchase == null && !isFree && !isSponsored && !isGift) {
            // Example: with purchaseRequested true and no purchase but isGift true, the condition
            // fails and startOrder runs.
            issueLoaderRef.processPurchase();
        } else {
            issueLoaderRef.startOrder();
        }
    }

    /**
     * Waits only when checYellowLabel and canOpen are both true and the item is found but not
     * fully loaded; in every other case it reports canOpen to the listener at once, or does
     * nothing when the listener is null.
     */
    public final void checkAndOpen(final ReaderBaseActivity activity,
            final IssueOrderHelper.ProcessingListener listener, boolean canOpen, boolean checYellowLabel, IssueOrderHelper.OrderState state) {
        if (checYellowLabel && canOpen) {
            // The date passed is null when the state carries no issue date.
            final MyLibraryItem item = libraryProvider.get().findItem(state.issueId,
                    state.issueDate != null ? state.issueDate.date : null);
            if (item != null && !item.isFullyLoaded()) {
                // The processing dialog appears only when the content is not ready; an item whose
                // content is ready waits without a dialog.
                if (!item.isContentReady()) {
                    this.progressDialog = dialogFactory.get().createProgressDialog(
                            activity,
                            activity.getText(R.string.dlg_processing),
                            new app.common.dialog.CancelListener(this));
                    this.progressDialog.show();
                }
                // Each download event is handled on the main thread by IssueRefreshListener, while
                // an error from the bus goes to ResultCallback2 with the listener, activity and
                // canOpen.
                loadDisposable = EventBus.instance.ofType(DownloadStatusEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new IssueRefreshListener(this, 1),
                        new ResultCallback2(this, listener, activity, canOpen)
                );
                // The event handler receives only this opener, so the listener and state waiting
                // on the download are kept in these fields.
                pendingCallback = listener;
                pendingState = state;
                // A load that ended while the dialog was built posted its last event before the
                // subscription: it is done now.
                if (item.isFullyLoaded()) {
                    // The synthetic event goes through the same handler as a bus event, so both
                    // routes finish the same way.
                    new IssueRefreshListener(this, 1).accept(new DownloadStatusEvent(item, -1, null));
                }
                // Returns without calling the listener here.
                return;
            }
        }

        if (listener != null) {
            listener.onProcessingDone(canOpen);
        }
    }

}

/*
 * Bundles several unrelated callbacks into one class: each constructor stores a target object, a
 * boolean flag and a role number, and each interface method casts the target to the type it
 * expects. The two-argument accept writes a name and a visibility flag into JSON elements.
 * subscribe refreshes downloadable resource bundles while holding a lock, then completes its
 * emitter. The single-argument accept switches on the role to handle a trial eligibility result, a
 * loaded document, a refreshed article, a similar-articles list or a page of adapter items.
 * onPurchasesUpdated forwards purchases to an emitter; the caller must invoke the method that
 * matches the constructor it used.
 */
package app.callbacks4;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import items.ViewItem;
import app.collections.ui.PelriDorAdapter;
import app.article.model.Article;
import app.article.model.ArticleBlock;
import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.rx.EventBus;
import app.bookdetails.DispatchCallback;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.functions.Functions;
import app.di3.AppComponent2;
import dialogs.TrialDialogCancelListener;
import events.LatestIssuesLoadCallback;
import app.feed.SimilarArticlesLoader;
import items.ArticleItem;
import items.FeedItem;
import files.FileUtils;
import io.reactivex.functions.Consumer;
import handlers.ArticleHandler;
import logging.Logger2;
import app.navigation.Navigator2;
import reader.PageSliderListener;
import resources.AppPaths;
import downloads.ResourceDownloadContext;
import resources.ResourceUpdatedEvent;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;
import app.publication.tasks.ServiceHolder;
import app.common.StorageHelper;
import tasks.LoadingTask;
import threading.MainThreadHandler;
import tuples.Quadruple;
import app.ui.DialogConfirmListener;
import app.ui.UiUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import app.common.NetworkUtils;
import com.evsanor.dravino.android.documents.DocumentReaderActivity;
import com.evsanor.dravino.android.pageslider.PageSliderView;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import com.evsanor.dravino.android.registration.RegistrationFormHelper;
import com.evsanor.dravino.android.registration.Subscription;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Each instance serves the one role chosen by its constructor. Only the single-argument accept
 * looks at kind; the other interface methods cast target directly, so calling a method that does
 * not match the constructor throws ClassCastException.
 */
public final class MultiTypeCallback implements Consumer, ObservableOnSubscribe, BiConsumer, PurchasesUpdatedListener {
    /**
     * The object this callback acts on: a download context, activity, view, loader, adapter,
     * emitter, string or presenter, depending on the constructor.
     */
    public final Object target;
    /**
     * The second constructor argument; its meaning depends on the role, for example skipping the
     * service sync in subscribe or forcing a list reset in the adapter branch.
     */
    public final boolean flag;
    // selects which kind of target this callback was created for
    public final int kind;

    /**
     * Role 1, served by subscribe; a true flag skips syncing the current service before the
     * resources are checked.
     */
    public MultiTypeCallback(ResourceDownloadContext resourcedownloadcontext, boolean bl) {
        this.kind = 1;
        this.target = resourcedownloadcontext;
        this.flag = bl;
    }

    /**
     * Role 2, handled by case 2 of the single-argument accept when a document event arrives; a
     * true flag also invalidates the content view.
     */
    public MultiTypeCallback(DocumentReaderActivity documentreaderactivity, boolean bl) {
        this.kind = 2;
        this.target = documentreaderactivity;
        this.flag = bl;
    }

    /**
     * Role 4, case 4 of accept, merges a freshly loaded article into the view; a true flag binds
     * without the current image and forces the image strip to rebind.
     */
    public MultiTypeCallback(ArticleDetailsView articledetailsview, boolean bl) {
        this.kind = 4;
        this.target = articledetailsview;
        this.flag = bl;
    }

    /**
     * Role 5, case 5 of accept; a true flag prepends an item built from the loader's article to
     * the received list.
     */
    public MultiTypeCallback(SimilarArticlesLoader similararticlesloader, boolean bl) {
        this.kind = 5;
        this.target = similararticlesloader;
        this.flag = bl;
    }

    /**
     * Role 7 reaches the default branch of accept; a true flag clears the adapter before the new
     * page is appended.
     */
    public MultiTypeCallback(PelriDorAdapter smartflowadapter, boolean bl) {
        this.kind = 7;
        this.target = smartflowadapter;
        this.flag = bl;
    }

    /**
     * Role 3, served by onPurchasesUpdated, which pushes each non-empty purchase list, paired with
     * the flag, into this emitter.
     */
    public MultiTypeCallback(ObservableEmitter categoryrefreshobserver, boolean bl) {
        this.kind = 3;
        this.target = categoryrefreshobserver;
        this.flag = bl;
    }

    /**
     * Role 6, served by the two-argument accept, which writes the string as name and the flag as
     * isPublic into each JSON element.
     */
    public MultiTypeCallback(String string, boolean bl) {
        this.kind = 6;
        this.target = string;
        this.flag = bl;
    }

    /**
     * Role 0, case 0 of accept; a true flag sends the user straight to the promo subscription
     * screen instead of showing a confirmation dialog.
     */
    public MultiTypeCallback(TrialPresenter trialpresenter, boolean bl) {
        this.kind = 0;
        this.target = trialpresenter;
        this.flag = bl;
    }

    /**
     * Collector step for a JSON array. The element must be a JSON object, otherwise
     * getAsJsonObject throws IllegalStateException; addProperty replaces any name or isPublic
     * value already on it, so the element is changed in place.
     */
    @Override
    public void accept(Object arrayObject, Object elementObject) {
        String string2 = (String) this.target;
        boolean bl = this.flag;
        JsonArray jsonArray = (JsonArray) arrayObject;
        JsonObject jsonObject = ((JsonElement) elementObject).getAsJsonObject();
        jsonObject.addProperty("name", string2);
        jsonObject.addProperty("isPublic", Boolean.valueOf(bl));
    }

    /**
     * Runs the whole resource refresh on the subscribing thread while holding the lock on
     * AppPaths.resourceMap, so concurrent refreshes run one after another. The emitter receives no
     * items, only onComplete, both on success and after an error has been logged.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        ResourceDownloadContext downloadContext = (ResourceDownloadContext) this.target;
        boolean bl = this.flag;
        // Fails with NullPointerException before the lock is taken if the download context is
        // missing.
        Objects.requireNonNull(downloadContext);
        synchronized (AppPaths.resourceMap) {
            ObservableEmitter emitterImpl;
            try {
                emitterImpl = emitter;
                download: {
                    // Disposal is checked before the network probe, after the sync and before each
                    // resource entry; a disposed subscriber stops further downloads, but the
                    // labelled break still leads to onComplete.
                    if (emitterImpl.isDisposed()) {
                        break download;
                    }
                    boolean online;
                    try {
                        // If the connectivity check throws, the refresh treats the device as
                        // offline and falls back to bundled assets.
                        online = NetworkUtils.isNetworkConnected();
                    } catch (Throwable throwable) {
                        online = false;
                    }
                    // Unless the flag is set, the current service is synced first, and any error
                    // from that sync is swallowed.
                    if (!bl) {
                        try {
                            Service service = downloadContext.serviceProvider.getCurrentService();
                            if (service != null) {
                                ServiceHolder.forService(service).sync();
                            }
                        } catch (Throwable throwable) {
                            // a failed sync does not stop the resource update
                        }
                    }
                    if (emitterImpl.isDisposed()) {
                        break download;
                    }
                    // Iterates the live values of the map while holding the lock taken above.
                    for (AppPaths paths : AppPaths.resourceMap.values()) {
                        if (emitterImpl.isDisposed()) {
                            break download;
                        }
                        // Disabled entries are skipped entirely, whatever their versions.
                        if (!paths.isEnabled()) {
                            continue;
                        }
                        String currentVersion = paths.currentVersion;
                        String latestVersion = paths.latestVersion;
                        // compare the dotted version numbers part by part
                        int comparison = 0;
                        // Example: current 1.2 and latest 1.10 split into [1, 2] and [1, 10]; part
                        // 0 ties and part 1 gives 2 < 10, so comparison becomes -1. Versions that
                        // are equal ignoring case give 0 without splitting. The split pattern
                        // escapes the dot so that it matches a literal period.
                        if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                            String[] currentParts = currentVersion.split("\\.");
                            String[] latestParts = latestVersion.split("\\.");
                            // The loop runs to the length of the longer version; how a missing
                            // part of the shorter one compares is decided by AppPaths.versionPart.
                            for (int i = 0; i < Math.max(currentParts.length, latestParts.length); i++) {
                                int currentPart = AppPaths.versionPart(i, currentParts);
                                int latestPart = AppPaths.versionPart(i, latestParts);
                                if (currentPart != latestPart) {
                                    comparison = currentPart > latestPart ? 1 : -1;
                                    break;
                                }
                            }
                        }
                        // Only a strictly older current version counts as outdated; an equal or
                        // newer one gives false.
                        boolean outdated = comparison < 0;
                        // A locked entry is refreshed only when it is outdated; an unlocked entry
                        // is downloaded again even when its version is current.
                        if (!outdated && paths.isLocked()) {
                            continue;
                        }
                        ArrayList arrayList;
                        // The URL list is copied under its own lock, so the downloads run without
                        // holding it and are unaffected by concurrent edits to the list.
                        synchronized (paths.urls) {
                            arrayList = new ArrayList<>(paths.urls);
                        }
                        // URLs are tried in order as alternatives; the first one that yields data
                        // and unpacks without error ends the loop through the break below.
                        for (String string5 : (ArrayList<String>) arrayList) {
                            if (TextUtils.isEmpty(string5)) {
                                continue;
                            }
                            int responseCode;
                            HttpURLConnection httpURLConnection;
                            InputStream inputStream;
                            // Online, the URL is opened through the Firebase Performance wrapper,
                            // and only a 200 response is accepted. A malformed URL or a failing
                            // getResponseCode is not caught here, so it reaches the outer catch
                            // and ends the whole refresh.
                            if (online) {
                                HttpURLConnection httpURLConnection2 = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(string5)
                                        .openConnection());
                                responseCode = httpURLConnection2.getResponseCode();
                                httpURLConnection = httpURLConnection2;
                                inputStream = null;
                            } else {
                                // Offline, the last path segment of the URL is looked up under
                                // resources/ in the app's assets; a URL whose path ends in
                                // /b/pack.zip opens resources/pack.zip. Any failure leaves the
                                // stream null.
                                try {
                                    File assetFile = new File(new URL(string5).getFile());
                                    inputStream = downloadContext.context.getAssets().open("resources/" + assetFile.getName());
                                } catch (Throwable throwable) {
                                    inputStream = null;
                                }
                                httpURLConnection = null;
                                responseCode = 0;
                            }
                            // Skips this URL when neither a 200 response nor an asset stream was
                            // obtained; responseCode stays 0 offline, so offline success depends
                            // on the stream alone.
                            if (responseCode != 200 && inputStream == null) {
                                if (httpURLConnection != null) {
                                    httpURLConnection.disconnect();
                                }
                                continue;
                            }
                            // The archive is staged in a temp file in the named temp cache
                            // directory, with the entry key as prefix. File.createTempFile needs a
                            // prefix of at least three characters, so a shorter key throws
                            // IllegalArgumentException, which reaches the outer catch.
                            File file = File.createTempFile(paths.key, "zip", StorageHelper.getNamedCacheDir("temp"));
                            try {
                                // The connection stream is closed and the connection disconnected
                                // whether or not the copy succeeds.
                                if (httpURLConnection != null) {
                                    InputStream connectionStream = httpURLConnection.getInputStream();
                                    try {
                                        FileUtils.copyToFile(connectionStream, file.getAbsolutePath());
                                    } finally {
                                        FileUtils.closeQuietly(connectionStream);
                                        httpURLConnection.disconnect();
                                    }
                                } else {
                                    FileUtils.copyToFile(inputStream, file.getAbsolutePath());
                                }
                                FileUtils.unzip(file, paths.getTargetDirectory(), new ArrayList<>(), false, null);
                            } catch (Throwable throwable) {
                                // When the copy or the unzip fails, the temp file is removed and
                                // the next URL is tried, and the stored version is left unchanged.
                                FileUtils.closeQuietly(inputStream);
                                file.delete();
                                continue;
                            }
                            // On success the asset stream, if any, is closed and the temp archive
                            // deleted, because its contents were unpacked into the target
                            // directory.
                            FileUtils.closeQuietly(inputStream);
                            file.delete();
                            // Only these two keys announce an update, by posting a
                            // ResourceUpdatedEvent to the main-thread handler.
                            if (paths.key.equals("online-view-files") || paths.key.equals("dialogs")) {
                                MainThreadHandler.getInstance().post(new ResourceUpdatedEvent(paths));
                            }
                            // The version is advanced in memory and saved under the entry key;
                            // apply writes the preference asynchronously.
                            paths.currentVersion = paths.latestVersion;
                            downloadContext.preferences.edit().putString(paths.key, paths.currentVersion).apply();
                            // Stops after the first URL that succeeds, so the remaining URLs for
                            // this entry are not tried.
                            break;
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any error that escapes the loop aborts the remaining entries and is logged under
                // the ResourceUrlDownloader tag; the finally completes the emitter even if logging
                // throws, so subscribers are not left waiting.
                try {
                    Logger2.logError("ResourceUrlDownloader", throwable);
                } finally {
                    emitter.onComplete();
                }
                return;
            }
            // Normal exit, including the early breaks on disposal, completes the emitter while the
            // lock is still held.
            emitterImpl.onComplete();
        }
    }

    /**
     * Dispatches on kind. Kinds 1, 3 and 6 have no case and fall into the default branch, which
     * casts target to PelriDorAdapter, so only role 7 passes that cast there.
     */
    @Override
    public void accept(Object object2) {
        switch (this.kind) {
            case 0: {
                TrialPresenter trialPresenter = (TrialPresenter) this.target;
                boolean bl = this.flag;
                // The quadruple carries, in order, the billing form fields, the trial eligibility
                // answer, the offered subscriptions, and a Boolean that chooses the
                // unlimited-access dialog below.
                Quadruple quadruple = (Quadruple) object2;
                Objects.requireNonNull(trialPresenter);
                SparseArray billingFields = (SparseArray) quadruple.first;
                TrialEligibilityResponse eligibility = (TrialEligibilityResponse) quadruple.second;
                List subscriptions = (List) quadruple.third;
                // first subscription that carries a promo campaign
                Iterator iterator = subscriptions.iterator();
                Subscription promoSubscription;
                // The do-while leaves promoSubscription null when the list is empty or no entry
                // has a promo campaign; for [plain, promo, promo2] it stops at promo.
                do {
                    if (!iterator.hasNext()) {
                        promoSubscription = null;
                        break;
                    }
                    promoSubscription = (Subscription) iterator.next();
                } while (promoSubscription.promoCampaign == null);
                // The trial path needs both a promo subscription and a positive eligibility
                // answer; if either is missing, the error dialogs below are shown instead.
                if (promoSubscription != null && eligibility.eligible) {
                    // With the flag set, no confirmation is asked: the navigator pushes the
                    // subscription screen with the promo subscription, billing data built from the
                    // form fields and the default service.
                    if (bl) {
                        Navigator2 navigator = trialPresenter.router;
                        com.bluelinelabs.conductor.Router router = trialPresenter.getRouter();
                        BillingInfoUiData data = RegistrationFormHelper.buildBillingInfo(billingFields);
                        Service service = AppComponent2.current().getServiceManager().getDefaultService();
                        Objects.requireNonNull(navigator);
                        navigator.pushSubscription(router, promoSubscription, data, service, true, -1);
                    } else {
                        // Without the flag, a confirmation dialog shows the trial template filled
                        // in from the promo subscription. OK hands off to DialogConfirmListener,
                        // while Cancel and back-press go to the dismiss and cancel listeners bound
                        // to the presenter.
                        TrialEligibilityResponse response = (TrialEligibilityResponse) quadruple.second;
                        String message = promoSubscription.fillTemplate(trialPresenter.context.getString(R.string.dravino_7day_trial_2018_ConfirmationBody));
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(trialPresenter.activity,
                                R.style.Theme_Dravino_Info_Dialog_Alert);
                        builder.setTitle(R.string.dravino_7day_trial_2018_ConfirmationTitle);
                        builder.setMessage(message);
                        builder.setPositiveButton(R.string.dravino_7day_trial_2018_ConfirmationOK, new DialogConfirmListener(trialPresenter, promoSubscription, response));
                        builder.setNegativeButton(R.string.dravino_7day_trial_2018_ConfirmationCancel, new DismissClickListener(trialPresenter, 2));
                        TrialDialogCancelListener cancelListener = new TrialDialogCancelListener(trialPresenter);
                        builder.setOnCancelListener(cancelListener);
                        builder.show();
                    }
                } else {
                    // The if below unboxes this value, so the fourth element must not be null.
                    Boolean unlimited = (Boolean) quadruple.fourth;
                    // Without a promo, the first active subscription is offered instead; it stays
                    // null when none is active.
                    if (promoSubscription == null) {
                        Subscription activeSubscription = null;
                        for (Subscription subscription : (List<Subscription>) subscriptions) {
                            if (subscription.isActive) {
                                activeSubscription = subscription;
                                break;
                            }
                        }
                        promoSubscription = activeSubscription;
                    }
                    Service service = AppComponent2.current().getServiceManager().getDefaultService();
                    BillingInfoUiData data = RegistrationFormHelper.buildBillingInfo(billingFields);
                    Objects.requireNonNull(trialPresenter.activity);
                    // The unlimited case shows a single-button dialog. Otherwise the user is asked
                    // yes or no, and yes passes on the subscription found above: the promo one
                    // when it exists but eligibility failed, or else the first active one.
                    if (unlimited) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(trialPresenter.activity);
                        builder.setTitle(R.string.trial_error_eligibility_title);
                        builder.setMessage(R.string.trial_error_eligibility_unlimited);
                        builder.setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new DismissClickListener(trialPresenter, 0));
                        // Each dialog passes its own int to its listeners: 0 here, 1 for the
                        // yes/no dialog and 2 for the trial confirmation.
                        DismissListener closeListener = new DismissListener(trialPresenter, 0);
                        builder.setOnDismissListener(closeListener);
                        builder.show();
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(trialPresenter.activity);
                        builder.setTitle(R.string.trial_error_eligibility_title);
                        builder.setMessage(R.string.trial_error_eligibility);
                        builder.setPositiveButton(R.string.btn_yes, new TrialSubscribeListener(trialPresenter, promoSubscription, data, service));
                        builder.setNegativeButton(R.string.btn_no, new DismissClickListener(trialPresenter, 1));
                        DismissListener closeListener = new DismissListener(trialPresenter, 1);
                        builder.setOnDismissListener(closeListener);
                        builder.show();
                    }
                    // Only the error path publishes the eligibility answer on the global event
                    // bus, after its dialog is shown; the trial paths above return without
                    // publishing it.
                    EventBus eventBus = EventBus.INSTANCE;
                    LatestIssuesLoadCallback event = new LatestIssuesLoadCallback(eligibility);
                    eventBus.events.onNext(event);
                }
                return;
            }
            case 2: {
                DocumentReaderActivity documentReaderActivity = (DocumentReaderActivity) this.target;
                boolean bl = this.flag;
                DocumentEvent documentEvent = (DocumentEvent) object2;
                int mode = DocumentReaderActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(documentReaderActivity, "this$0");
                // Nothing is touched once the activity is finishing, so a late load event leaves
                // the torn-down views alone.
                if (!documentReaderActivity.isFinishing()) {
                    MyLibraryItem item = documentReaderActivity.mItem;
                    // mItem is a late-initialised property: reading it before it is set throws
                    // UninitializedPropertyAccessException, and the same check is repeated before
                    // every later read.
                    if (item == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mItem");
                        throw null;
                    }
                    // The two-column test reads pages 2 and 3, so it runs only when the page count
                    // is above two; otherwise twoColumns keeps its previous value.
                    if (item.getPageCount() > 2) {
                        View view = documentReaderActivity.contentView;
                        Intrinsics.checkNotNull(view);
                        int viewHeight = view.getHeight();
                        view = documentReaderActivity.contentView;
                        Intrinsics.checkNotNull(view);
                        int longSide;
                        // longSide and shortSide are the larger and smaller of the content view's
                        // height and width; a square view gives its width for both.
                        if (viewHeight > view.getWidth()) {
                            view = documentReaderActivity.contentView;
                            Intrinsics.checkNotNull(view);
                            longSide = view.getHeight();
                        } else {
                            view = documentReaderActivity.contentView;
                            Intrinsics.checkNotNull(view);
                            longSide = view.getWidth();
                        }
                        view = documentReaderActivity.contentView;
                        Intrinsics.checkNotNull(view);
                        int viewHeight2 = view.getHeight();
                        view = documentReaderActivity.contentView;
                        Intrinsics.checkNotNull(view);
                        int shortSide;
                        if (viewHeight2 < view.getWidth()) {
                            view = documentReaderActivity.contentView;
                            Intrinsics.checkNotNull(view);
                            shortSide = view.getHeight();
                        } else {
                            view = documentReaderActivity.contentView;
                            Intrinsics.checkNotNull(view);
                            shortSide = view.getWidth();
                        }
                        float shortSideF = shortSide * 1.0F;
                        MyLibraryItem myLibraryItem = documentReaderActivity.mItem;
                        if (myLibraryItem == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mItem");
                            throw null;
                        }
                        ArticleMeta secondPage = myLibraryItem.document.getPage(2);
                        Intrinsics.checkNotNull(secondPage);
                        // scale fits the height of page 2 to the short side; a short side of 1000
                        // and a page height of 2000 give 0.5.
                        float scale = shortSideF / secondPage.bounds.height;
                        myLibraryItem = documentReaderActivity.mItem;
                        if (myLibraryItem == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mItem");
                            throw null;
                        }
                        ArticleMeta secondPageAgain = myLibraryItem.document.getPage(2);
                        Intrinsics.checkNotNull(secondPageAgain);
                        // Example: scale 0.5 and two page widths of 1400 give 1400 after scaling,
                        // which beats 0.7 of a 1920 long side, 1344, so twoColumns becomes true.
                        int secondWidth = secondPageAgain.bounds.width;
                        myLibraryItem = documentReaderActivity.mItem;
                        if (myLibraryItem == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mItem");
                            throw null;
                        }
                        ArticleMeta thirdPage = myLibraryItem.document.getPage(3);
                        Intrinsics.checkNotNull(thirdPage);
                        // two pages side by side take more than 70% of the long side
                        documentReaderActivity.twoColumns = (int) (scale * (secondWidth + thirdPage.bounds.width)) > longSide * 0.7;
                    }
                    MyLibraryItem currentItem = documentReaderActivity.mItem;
                    if (currentItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mItem");
                        throw null;
                    }
                    // A document with no pages shows the placeholder and skips the slider and UI
                    // updates.
                    if (currentItem.getPageCount() <= 0) {
                        documentReaderActivity.showPlaceholder();
                    } else {
                        // needsRestore is cleared before restoring, so the saved state is applied
                        // at most once for each time the flag is set.
                        boolean restore = documentReaderActivity.needsRestore;
                        documentReaderActivity.needsRestore = false;
                        View loadingView = documentReaderActivity.loadingView;
                        if (loadingView != null) {
                            // 8 is View.GONE, which hides the loading view and frees its space in
                            // the layout.
                            loadingView.setVisibility(8);
                        }
                        if (restore) {
                            documentReaderActivity.restoreState();
                        }
                        // Sliders are wired only when the primary slider exists. Both get the same
                        // item and share one PageSliderListener, and the secondary one is also
                        // made interactive.
                        if (documentReaderActivity.primarySlider != null) {
                            PageSliderView pageSliderView = documentReaderActivity.secondarySlider;
                            if (pageSliderView != null) {
                                MyLibraryItem sliderItem = documentReaderActivity.mItem;
                                if (sliderItem == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mItem");
                                    throw null;
                                }
                                pageSliderView.setIssue(sliderItem);
                            }
                            PageSliderView secondarySlider = documentReaderActivity.secondarySlider;
                            if (secondarySlider != null) {
                                secondarySlider.setInteractive(true);
                            }
                            PageSliderView primarySlider = documentReaderActivity.primarySlider;
                            if (primarySlider != null) {
                                MyLibraryItem sliderItem = documentReaderActivity.mItem;
                                if (sliderItem == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mItem");
                                    throw null;
                                }
                                primarySlider.setIssue(sliderItem);
                            }
                            PageSliderListener sliderListener = new PageSliderListener(documentReaderActivity);
                            PageSliderView pageSliderView2 = documentReaderActivity.primarySlider;
                            if (pageSliderView2 != null) {
                                pageSliderView2.listener = sliderListener;
                            }
                            PageSliderView pageSliderView3 = documentReaderActivity.secondarySlider;
                            if (pageSliderView3 != null) {
                                pageSliderView3.listener = sliderListener;
                            }
                        }
                        if (!documentReaderActivity.isFinishing()) {
                            // Cancels any pending hide and schedules the delayed hide 2000 ms from
                            // now, so every load event restarts that timer.
                            MainThreadHandler.getInstance().removeCallbacks(documentReaderActivity.hideTask);
                            MainThreadHandler.getInstance().postDelayed(documentReaderActivity.delayedHideTask, 2000L);
                            // A true flag forces a redraw of the content view; postInvalidate can
                            // be called from any thread.
                            if (bl) {
                                View view = documentReaderActivity.contentView;
                                if (view != null) {
                                    view.postInvalidate();
                                }
                            }
                            documentReaderActivity.updateUi();
                        }
                    }
                }
                return;
            }
            case 4: {
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;
                boolean bl = this.flag;
                Article article = (Article) object2;
                // The loaded article's fields are copied into the view's existing Article object
                // rather than replacing it, so references to that object see the new content;
                // scale is reset to 0.
                articleDetailsView.commentsRequested = false;
                Article current = articleDetailsView.article;
                current.scale = 0.0f;
                current.title = article.title;
                current.issue = article.issue;
                current.lastPage = article.lastPage;
                current.heading = article.heading;
                current.teaser = article.teaser;
                current.headingText = article.headingText;
                current.byline = article.byline;
                current.sectionTitle = article.sectionTitle;
                current.mediaItems = article.mediaItems;
                current.lines = article.lines;
                current.hyphenatedLines = article.hyphenatedLines;
                current.premium = article.premium;
                current.viewDensity = article.viewDensity;
                current.viewHeight = article.viewHeight;
                current.viewWidth = article.viewWidth;
                // Language and summary are overwritten only when the new article has non-empty
                // values; otherwise the previous ones are kept.
                if (!TextUtils.isEmpty(article.language)) {
                    current.language = article.language;
                }
                if (!TextUtils.isEmpty(article.summary)) {
                    current.summary = article.summary;
                }
                current.kind = article.kind;
                // A true flag binds with a null image in place of the current image.
                articleDetailsView.bindArticle(articleDetailsView.article, articleDetailsView.service, articleDetailsView.issueId, bl ? null : articleDetailsView.currentImage, articleDetailsView.mode, articleDetailsView.translationLanguage);
                articleDetailsView.updateHeroImage(articleDetailsView.getImageMaxWidth());
                articleDetailsView.updateHeader();
                articleDetailsView.populateContent();
                // Cancels pending loads held by the view; clear, unlike dispose, keeps the
                // container usable for later subscriptions.
                io.reactivex.disposables.CompositeDisposable loadingTask = articleDetailsView.loadDisposables;
                if (loadingTask != null) {
                    loadingTask.clear();
                }
                // The image strip is rebuilt when it has no children yet or when the flag forces
                // it.
                if (articleDetailsView.articleImages.strip.getChildCount() == 0 || bl) {
                    articleDetailsView.articleImages.bind(articleDetailsView.currentImages, articleDetailsView.currentImage, articleDetailsView.odyssey, articleDetailsView.getImageMaxWidth());
                }
                // Marks the article as read in the reading history; ArticleHandler receives each
                // emission, errors go to the stack-trace printer, and completion and subscription
                // are ignored.
                AppComponent2.current().getReadingHistory().markAsRead(article).subscribe(new ArticleHandler(article, 1), DispatchCallback.STACK_TRACE_PRINTER_SECOND, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                articleDetailsView.updateTypefaces();
                articleDetailsView.updateButtons();
                return;
            }
            case 5: {
                SimilarArticlesLoader similarArticlesLoader = (SimilarArticlesLoader) this.target;
                boolean bl = this.flag;
                List list = (List) object2;
                Objects.requireNonNull(similarArticlesLoader);
                // A true flag prepends, at index 0, an item built from copy() of the loader's
                // article, with related articles and feed items cleared, order set to 0, type 2
                // and layout id 101. The received list must be mutable.
                if (bl) {
                    Article article = similarArticlesLoader.article.copy();
                    List<Article> relatedArticles = article.relatedArticles;
                    if (relatedArticles != null) {
                        relatedArticles.clear();
                    }
                    List<ArticleBlock> feedItems = article.feedItems;
                    if (feedItems != null) {
                        feedItems.clear();
                    }
                    article.order = 0;
                    ArticleItem articleItem = new ArticleItem(article);
                    articleItem.type = 2;
                    articleItem.layoutId = 101;
                    list.add(0, articleItem);
                }
                return;
            }
            default: {
                PelriDorAdapter pelriDorAdapter = (PelriDorAdapter) this.target;
                boolean bl = this.flag;
                List list = (List) object2;
                Objects.requireNonNull(pelriDorAdapter);
                // A true flag empties the adapter and signals a full data change before any new
                // items are added.
                if (bl) {
                    pelriDorAdapter.clear();
                    pelriDorAdapter.notifyDataSetChanged();
                }
                // On large screens outside search mode, an empty page while the provider still has
                // items to give triggers another load at once instead of showing the empty result;
                // the else branch ends the loading state.
                if (UiUtils.isLargeScreen() && pelriDorAdapter.mode != ArticleHtmlController.ViewMode.Search && list.size() == 0 && !pelriDorAdapter.provider.isFinished()) {
                    pelriDorAdapter.load(true, bl);
                } else {
                    pelriDorAdapter.removeFooterIfLoading();
                    pelriDorAdapter.isLoading = false;
                    // When there is a selected item and the provider is finished with either no
                    // items or a first item of type 6, only the selected item is appended, as a
                    // single ViewItem; otherwise the received page goes through onItemsLoaded and
                    // is appended.
                    if (pelriDorAdapter.selectedItem != null && pelriDorAdapter.provider.isFinished() && (pelriDorAdapter.provider.getItems().size() == 0 || ((FeedItem) pelriDorAdapter.provider.getItems().get(0)).getType() == 6)) {
                        pelriDorAdapter.displayItems.add(new ViewItem(pelriDorAdapter.selectedItem));
                        pelriDorAdapter.notifyItemInserted(pelriDorAdapter.displayItems.size() - 1);
                    } else {
                        pelriDorAdapter.onItemsLoaded(list);
                        pelriDorAdapter.displayItems.addAll(list);
                        // The inserted range starts at the display size minus the page size,
                        // clamped at 0; with 10 items after adding 4 it starts at 6 with count 4,
                        // and the same pair is emitted on selectionSubject.
                        pelriDorAdapter.notifyItemRangeInserted(Math.max(0, pelriDorAdapter.displayItems.size() - list.size()), list.size());
                        pelriDorAdapter.selectionSubject.onNext(new Pair<>(Math.max(0, pelriDorAdapter.displayItems.size() - list.size()), list.size()));
                    }
                    pelriDorAdapter.addEndFooter();
                    pelriDorAdapter.isLoading = false;
                    // onAttached is cleared before it runs, so it fires only once even if running
                    // it starts another load.
                    Runnable onAttached = pelriDorAdapter.onAttached;
                    if (onAttached != null) {
                        pelriDorAdapter.onAttached = null;
                        onAttached.run();
                    }
                }
                return;
            }
        }
    }

    /**
     * Forwards each non-empty purchase list to the emitter, paired with the flag; an empty list
     * emits nothing. Null arguments throw NullPointerException through the Intrinsics checks, and
     * the billing result is not read beyond that check.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        ObservableEmitter categoryRefreshObserver = (ObservableEmitter) this.target;
        boolean bl = this.flag;
        Intrinsics.checkNotNullParameter(categoryRefreshObserver, "$emitter");
        Intrinsics.checkNotNullParameter(billingResult, "$noName_0");
        Intrinsics.checkNotNullParameter(list, "purchases");
        if (!list.isEmpty()) {
            kotlin.Pair result = new kotlin.Pair<>(list, bl);
            categoryRefreshObserver.onNext(result);
        }
    }
}

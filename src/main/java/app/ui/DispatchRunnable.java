/*
 * Carries one of 24 deferred tasks as a single RxJava Action. Each constructor stores a fixed
 * taskType, 0 to 23, together with the one object that task needs. run() switches on taskType,
 * casts target back and performs the task; unknown types do nothing. The tasks include redraws,
 * dialogs, avatar loading and list collapsing, deleting drafts, search history and library items,
 * posting event-bus events, and updating counters in shared preferences. Some cases touch views
 * and others block on blockingGet, so the thread on which run() is invoked matters.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.CompositeTracker;
import app.article.flow.ArticlePresenter;
import app.articles.ArticleDetailsViewController;
import app.articles.CreatePostController;
import helpers.ActivityResultHelper;
import bookmarks.EditBookmarkDialog;
import catalog.CatalogLoadCallback;
import app.catalog3.CatalogSource;
import app.catalog3.CatalogTypeHolder;
import events.ContentEvent;
import app.subscription.IxnoTorSubscription;
import app.di3.AppComponent2;
import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;
import app.rx.EventBus;
import app.feed.viewholder.GiftResultCallback;
import app.feed.viewholder.GiftViewHolder;
import app.feed.viewholder.NewspaperViewHolder;
import app.seltanix.ui.FlowListener;
import norriria.DelayedAction;
import norriria.GiftedIssueCampaignFragment;
import history.SearchHistoryCleaner;
import inapp.InAppMessageAdapter;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import app.mylibrary.MyLibraryViewModel;
import logging.Logger2;
import app.navigation.Navigator2;
import app.payment2.PaymentOptionsController;
import app.payment2.PurchaseHandler;
import publications.ui.PublicationsHubViewController;
import app.search.PublicationDetailsViewModel;
import app.search.PublicationsHubViewModel;
import app.search.SearchViewModel;
import app.di.AppPreferences;
import app.social.PostDraftManager;
import subscriptions.SubscriptionActions;
import threading.MainThreadHandler;
import app.publication.tasks.ServiceHolder;

public final class DispatchRunnable implements io.reactivex.functions.Action {
    // Selects which captured action run() performs.
    public final int taskType;
    /**
     * Its runtime type is fixed by the constructor that set taskType, and run() casts it on that
     * assumption.
     */
    public final Object target;

    public DispatchRunnable(MainActivity mainActivity) {
        this.taskType = 0;
        this.target = mainActivity;
    }

    public DispatchRunnable(IssueOpener issueOpener) {
        this.taskType = 7;
        this.target = issueOpener;
    }

    public DispatchRunnable(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.taskType = 2;
        this.target = giftedIssueCampaignFragment;
    }

    /**
     * Type 3 only counts the latch down. That releases a thread waiting in await(), and at zero a
     * further countDown() has no effect.
     */
    public DispatchRunnable(CountDownLatch countDownLatch) {
        this.taskType = 3;
        this.target = countDownLatch;
    }

    public DispatchRunnable(MyLibraryViewModel myLibraryViewModel) {
        this.taskType = 8;
        this.target = myLibraryViewModel;
    }

    public DispatchRunnable(PaymentOptionsController paymentOptionsController) {
        this.taskType = 9;
        this.target = paymentOptionsController;
    }

    public DispatchRunnable(ArticlePresenter articlePresenter) {
        this.taskType = 10;
        this.target = articlePresenter;
    }

    /**
     * Type 11 calls the function with Boolean.TRUE and ignores its result.
     */
    public DispatchRunnable(kotlin.jvm.functions.Function1 completionCallback) {
        this.taskType = 11;
        this.target = completionCallback;
    }

    public DispatchRunnable(PublicationsHubViewController publicationsHubViewController) {
        this.taskType = 12;
        this.target = publicationsHubViewController;
    }

    public DispatchRunnable(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.taskType = 13;
        this.target = publicationDetailsViewModel;
    }

    public DispatchRunnable(SearchViewModel searchViewModel) {
        this.taskType = 14;
        this.target = searchViewModel;
    }

    public DispatchRunnable(PostDraftManager postDraftManager) {
        this.taskType = 15;
        this.target = postDraftManager;
    }

    public DispatchRunnable(EditBookmarkDialog editBookmarkDialog) {
        this.taskType = 16;
        this.target = editBookmarkDialog;
    }

    public DispatchRunnable(NewspaperViewHolder newspaperViewHolder) {
        this.taskType = 17;
        this.target = newspaperViewHolder;
    }

    public DispatchRunnable(GiftViewHolder giftViewHolder) {
        this.taskType = 18;
        this.target = giftViewHolder;
    }

    public DispatchRunnable(ArticleHtmlController pelriDorPresenter) {
        this.taskType = 19;
        this.target = pelriDorPresenter;
    }

    public DispatchRunnable(SearchHistoryCleaner searchHistoryCleaner) {
        this.taskType = 20;
        this.target = searchHistoryCleaner;
    }

    public DispatchRunnable(InAppMessageAdapter inAppMessageAdapter) {
        this.taskType = 21;
        this.target = inAppMessageAdapter;
    }

    public DispatchRunnable(ActivityResultHelper activityResultHelper) {
        this.taskType = 22;
        this.target = activityResultHelper;
    }

    public DispatchRunnable(ArticleDetailsViewController articleDetailsViewController) {
        this.taskType = 23;
        this.target = articleDetailsViewController;
    }

    public DispatchRunnable(NewspaperView newspaperView) {
        this.taskType = 1;
        this.target = newspaperView;
    }

    /**
     * Type 6 wraps the string as the payload of a ContentEvent.
     */
    public DispatchRunnable(String str) {
        this.taskType = 6;
        this.target = str;
    }

    public DispatchRunnable(IxnoTorSubscription ixnoTorSubscription) {
        this.taskType = 4;
        this.target = ixnoTorSubscription;
    }

    public DispatchRunnable(CatalogSource catalogLoader) {
        this.taskType = 5;
        this.target = catalogLoader;
    }

    @Override
    public final void run() throws Exception {
        switch (this.taskType) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int placeholder = MainActivity.placeholderIndex;
                nn.h_2.e(mainActivity, "this$0");
                mainActivity.dismissLoadingDialog();
                // Math.min(3000, 8000) is always 3000. The alert page (MainActivityTask 3) is
                // therefore posted after 3 s while pendingRestart is false, and with no delay once
                // it is true.
                MainThreadHandler.getHandler().postDelayed(new MainActivityTask(mainActivity, 3), mainActivity.pendingRestart ? 0L : Math.min(3000L, 8000L));
                // This is set after posting, so every later run of this case posts the alert at
                // once.
                mainActivity.pendingRestart = true;
                return;
            case 1:
                NewspaperView newspaperView = (NewspaperView) this.target;
                // With no renderView yet, this case does nothing.
                if (newspaperView.renderView != null) {
                    // The display box drops its overlays before invalidating, so the redraw builds
                    // them for the new geometry.
                    newspaperView.renderView.getDisplayBox().invalidateOverlays();
                    newspaperView.renderView.postInvalidate();
                    return;
                }
                return;
            case 2:
                GiftedIssueCampaignFragment campaignFragment = (GiftedIssueCampaignFragment) this.target;
                // The cast fails unless the activity found is a ReaderBaseActivity.
                ReaderBaseActivity readerActivity = (ReaderBaseActivity) Navigator2.getActivity(campaignFragment.getActivity());
                // The campaign's publication is opened from the library with a forced download;
                // loadThenOpen also receives a DelayedAction built on the same fragment.
                IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(campaignFragment.campaign.publication);
                openOptions.openMyLibraryItem = true;
                openOptions.forceDownload = true;
                MyLibraryUtils.loadThenOpen(readerActivity, openOptions, new DelayedAction(campaignFragment, 1));
                return;
            case 3:
                CountDownLatch isCurrentProfileLoaded = (CountDownLatch) this.target;
                nn.h_2.e(isCurrentProfileLoaded, "$isCurrentProfileLoaded");
                isCurrentProfileLoaded.countDown();
                return;
            case 4:
                IxnoTorSubscription ixnoTorSubscription = (IxnoTorSubscription) this.target;
                nn.h_2.e(ixnoTorSubscription, "$subscription");
                // The subscription is passed on with the flags false and true; this case adds
                // nothing else.
                SubscriptionActions.update(ixnoTorSubscription, false, true);
                return;
            case 5:
                CatalogSource catalogLoader = (CatalogSource) this.target;
                nn.h_2.e(catalogLoader, "this$0");
                CatalogTypeHolder catalogTypeHolder = catalogLoader.typeHolder;
                CatalogLoadCallback callback = new CatalogLoadCallback(catalogLoader);
                Objects.requireNonNull(catalogTypeHolder);
                // The cached list is read from key "data" of the "NightEditionStorage"
                // preferences, where mode 0 is private. With no stored string, or JSON that parses
                // to null, the callback is never called. Malformed JSON makes Moshi throw, and
                // run() lets that exception out through its throws clause.
                String string = catalogTypeHolder.appContext.getSharedPreferences("NightEditionStorage", 0).getString("data", null);
                if (string != null) {
                    // A plain Moshi with no custom adapters is built on every run. The element
                    // type comes entirely from publicationListType.
                    com.squareup.moshi.Moshi.Builder moshiBuilder = new com.squareup.moshi.Moshi.Builder();
                    com.squareup.moshi.Moshi moshi = moshiBuilder.build();
                    List storedList = (List) moshi.adapter(catalogTypeHolder.publicationListType).fromJson(string);
                    if (storedList != null) {
                        callback.invoke(storedList);
                    }
                }
                return;
            case 6:
                String data = (String) this.target;
                EventBus eventBus = EventBus.instance;
                ContentEvent event = new ContentEvent(data);
                eventBus.subject.onNext(event);
                return;
            case 7:
                ((IssueOpener) this.target).open();
                return;
            case 8:
                MyLibraryViewModel libraryViewModel = (MyLibraryViewModel) this.target;
                nn.h_2.e(libraryViewModel, "this$0");
                // Two passes are made. Items with preventCleanup set are filtered into a new list
                // first, and only then is each remaining item deleted. Example: selected A
                // (preventCleanup false) and B (true) deletes only A. Walking the copy keeps the
                // deletions independent of selectedItems while it is being iterated.
                Iterable<MyLibraryItem> iterable = libraryViewModel.selectedItems;
                ArrayList destination = new ArrayList();
                for (Object obj : iterable) {
                    if (!((MyLibraryItem) obj).preventCleanup) {
                        destination.add(obj);
                    }
                }
                Iterator itemIterator = destination.iterator();
                while (itemIterator.hasNext()) {
                    ((MyLibraryItem) itemIterator.next()).delete();
                }
                return;
            case 9:
                PaymentOptionsController paymentController = (PaymentOptionsController) this.target;
                nn.h_2.e(paymentController, "this$0");
                Logger2.debug("Payment", nn.h_2.j("orderAndOpenNewspaper item=", null));
                IssueOpener paymentComponent = paymentController.getPaymentComponent();
                GetIssuesResponse getIssuesResponse = paymentController.issuesResponse;
                // Each field is taken from issuesResponse. With no response, the id, date and
                // service become null and the isFree, isSponsored and isGift flags become false.
                paymentComponent.issueId = getIssuesResponse == null ? null : getIssuesResponse.getCid();
                GetIssuesResponse getIssuesResponse2 = paymentController.issuesResponse;
                paymentComponent.issueDate = getIssuesResponse2 == null ? null : getIssuesResponse2.getIssueDate();
                GetIssuesResponse getIssuesResponse3 = paymentController.issuesResponse;
                paymentComponent.service = getIssuesResponse3 == null ? null : getIssuesResponse3.service;
                // Any purchase left on the component is cleared, and a purchase is requested for
                // this open.
                paymentComponent.purchase = null;
                paymentComponent.isFree = getIssuesResponse3 != null && getIssuesResponse3.isFree;
                paymentComponent.isSponsored = getIssuesResponse3 != null && getIssuesResponse3.isSponsored;
                paymentComponent.purchaseRequested = true;
                paymentComponent.isGift = (getIssuesResponse3 != null && getIssuesResponse3.isGift) || false;
                // The PurchaseHandler receives this controller, so a retry goes back through it.
                paymentComponent.retryCallback = new PurchaseHandler(paymentController, 3);
                // Every field, retryCallback included, is assigned before open(), so it sees this
                // response's values.
                paymentComponent.open();
                return;
            case 10:
                // Progress is hidden before the view finishes. content.published is set before
                // both, so leaving the editor saves no draft of the published post.
                ArticlePresenter articlePresenter = (ArticlePresenter) this.target;
                articlePresenter.content.published = true;
                ((CreatePostController) articlePresenter.view).hideProgress();
                ((CreatePostController) articlePresenter.view).finish();
                return;
            case 11:
                kotlin.jvm.functions.Function1 completion = (kotlin.jvm.functions.Function1) this.target;
                nn.h_2.e(completion, "$completion");
                completion.invoke(Boolean.TRUE);
                return;
            case 12:
                PublicationsHubViewController hubController = (PublicationsHubViewController) this.target;
                nn.h_2.e(hubController, "this$0");
                PublicationsHubViewModel publicationsHubViewModel = hubController.publicationsViewModel;
                // A set view model is asked to refresh. If it is still null, the branch ends in
                // throw null, which raises a NullPointerException unless the call before it throws
                // first.
                if (publicationsHubViewModel != null) {
                    publicationsHubViewModel.postRefresh();
                    return;
                } else {
                    nn.h_2.l("publicationsViewModel");
                    throw null;
                }
            case 13:
                PublicationDetailsViewModel detailsViewModel = (PublicationDetailsViewModel) this.target;
                nn.h_2.e(detailsViewModel, "this$0");
                if (detailsViewModel.getServiceOrDefault() != null) {
                    // blockingGet() holds this thread until the Single emits, and an error from
                    // the Single is rethrown here. The URL becomes searchQuery; with no service,
                    // searchQuery is left unchanged.
                    Object detailsThumbnailUrl = ServiceHolder.getThumbnailUrl(detailsViewModel.getServiceOrDefault()).blockingGet();
                    nn.h_2.d(detailsThumbnailUrl, "getThumbnailUrl(service).blockingGet()");
                    detailsViewModel.searchQuery = (String) detailsThumbnailUrl;
                    return;
                }
                return;
            case 14:
                SearchViewModel searchViewModel = (SearchViewModel) this.target;
                nn.h_2.e(searchViewModel, "this$0");
                Service service = AppComponent2.current().getDbManager().getService();
                if (service != null) {
                    // Same as the case above, but the service comes from the database manager
                    // rather than the view model.
                    Object searchThumbnailUrl = ServiceHolder.getThumbnailUrl(service).blockingGet();
                    nn.h_2.d(searchThumbnailUrl, "getThumbnailUrl(service).blockingGet()");
                    searchViewModel.searchQuery = (String) searchThumbnailUrl;
                    return;
                }
                return;
            case 15:
                PostDraftManager postDraftManager = (PostDraftManager) this.target;
                Objects.requireNonNull(postDraftManager);
                // The cached draft file is removed from the app's private files before the flags
                // are cleared. deleteFile() only returns false when the file is missing, so a
                // missing file does not stop the flag reset.
                AppComponent2.current().appContext.deleteFile("post_draft_cache");
                postDraftManager.clearDraftFlags();
                return;
            case 16:
                EditBookmarkDialog bookmarkDialog = (EditBookmarkDialog) this.target;
                int maxWidth = EditBookmarkDialog.MAX_WIDTH;
                // The bookmark is saved before the dialog is dismissed, so its fields are still
                // available while saving.
                bookmarkDialog.save();
                bookmarkDialog.dismiss();
                return;
            case 17:
                NewspaperViewHolder newspaperViewHolder = (NewspaperViewHolder) this.target;
                // The holder's favorite flag is copied onto the publication before the view reads
                // it back in updateFavoriteState().
                newspaperViewHolder.publication.isSpecial = newspaperViewHolder.isFavorite;
                newspaperViewHolder.updateFavoriteState();
                return;
            case 18:
                GiftViewHolder giftViewHolder = (GiftViewHolder) this.target;
                // The gift is marked opened before the issue request starts. The issue is looked
                // up by newspaper title and its result is delivered on the main thread to
                // GiftResultCallback. Errors go to RxJava's default missing-error handler. Adding
                // the observer to disposables lets clearing them cancel the pending load.
                giftViewHolder.gift.opened = true;
                io.reactivex.disposables.CompositeDisposable compositeDisposable = giftViewHolder.disposables;
                if (giftViewHolder.gift.newspaper != null) {
                    io.reactivex.Single issueRequest = AppComponent2.current().getNewspaperProvider().loadIssue(giftViewHolder.gift.newspaper.title).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    GiftResultCallback giftResultCallback = new GiftResultCallback(giftViewHolder, 4);
                    io.reactivex.functions.Consumer<Throwable> errorConsumer = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
                    io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver(giftResultCallback, errorConsumer);
                    issueRequest.subscribe(observer);
                    compositeDisposable.add(observer);
                }
                // 8 is View.GONE, so the open button disappears and the label switches to the
                // open-issue text.
                giftViewHolder.openButton.setVisibility(8);
                giftViewHolder.thumbnailTitle.setText(R.string.menu_issue_open);
                giftViewHolder.dismissProgress();
                FlowListener flowListener = giftViewHolder.pubInfo;
                // The click is forwarded only when both the listener and the gift's newspaper
                // exist.
                if (flowListener != null) {
                    NewspaperInfo newspaperInfo = giftViewHolder.gift.newspaper;
                    if (newspaperInfo != null) {
                        flowListener.onNewspaperClicked(newspaperInfo, true);
                    }
                }
                return;
            case 19:
                ArticleHtmlController pelriDorPresenter = (ArticleHtmlController) this.target;
                ArticleHtmlController.TocState tocState = pelriDorPresenter.tocState;
                // Builds one JSON object per page. Example: page 1 named "A1" with 800x1200 bounds
                // gives {"PageNumber":1,"PageName":"A1","w":800,"h":1200,"SectionName":...}. A
                // page whose put() throws is logged and left out, because the object is added to
                // the array only after all five puts succeed.
                JSONArray pageArray = new JSONArray();
                DocumentEvent documentEvent = pelriDorPresenter.articleStore;
                if (documentEvent != null) {
                    Iterator pageIterator = documentEvent.getPages().iterator();
                    while (pageIterator.hasNext()) {
                        ArticleMeta articleMeta = (ArticleMeta) pageIterator.next();
                        JSONObject pageObject = new JSONObject();
                        try {
                            pageObject.put("PageNumber", articleMeta.pageNumber);
                            pageObject.put("PageName", articleMeta.pageName);
                            pageObject.put("w", articleMeta.bounds.width);
                            pageObject.put("h", articleMeta.bounds.height);
                            pageObject.put("SectionName", articleMeta.sectionName);
                            pageArray.put(pageObject);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // With no articleStore, tocSource becomes "[]" and tocEntries becomes an empty
                // list.
                tocState.tocSource = pageArray.toString();
                ArticleHtmlController.TocState currentTocState = pelriDorPresenter.tocState;
                DocumentEvent documentEvent2 = pelriDorPresenter.articleStore;
                currentTocState.tocEntries = documentEvent2 != null ? pelriDorPresenter.buildArticleJson(documentEvent2.getTocItems()) : new ArrayList<>();
                // tocLoaded is set last, after both tocSource and tocEntries hold their new
                // values.
                pelriDorPresenter.tocState.tocLoaded = true;
                return;
            case 20:
                SearchHistoryCleaner historyCleaner = (SearchHistoryCleaner) this.target;
                Objects.requireNonNull(historyCleaner);
                try {
                    // A null where clause deletes every row of the table. Any failure is printed
                    // and swallowed, so run() returns normally.
                    historyCleaner.database.delete("full_text_search_history", null, null);
                    return;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
            case 21:
                InAppMessageAdapter messageAdapter = (InAppMessageAdapter) this.target;
                // The list collapses and redraws. If a footer exists, it is hidden; 8 is
                // View.GONE.
                messageAdapter.expanded = false;
                messageAdapter.notifyDataSetChanged();
                InAppMessageAdapter.Footer footer = messageAdapter.footer;
                if (footer != null) {
                    ((com.appboy.ui.inappmessage.d_2) footer).a.setVisibility(8);
                    return;
                }
                return;
            case 22:
                ActivityResultHelper avatarHelper = (ActivityResultHelper) this.target;
                // Glide loads avatarUrl into the avatar view, cropped to a circle and shown with
                // the popup_out_scale animation as its transition.
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(avatarHelper.profileView.getAvatarView()).load(avatarHelper.avatarUrl);
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = request.apply(new com.bumptech.glide.request.RequestOptions().circleCrop());
                com.bumptech.glide.GenericTransitionOptions transitionOptions = new com.bumptech.glide.GenericTransitionOptions();
                transitionOptions.transition(R.anim.popup_out_scale);
                ((com.bumptech.glide.RequestBuilder) requestBuilder.transition(transitionOptions)).into(avatarHelper.profileView.getAvatarView());
                return;
            case 23:
                ArticleDetailsViewController detailsController = (ArticleDetailsViewController) this.target;
                nn.h_2.e(detailsController, "this$0");
                AppPreferences userSettings = AppComponent2.current().getBooksProvider();
                // Each run adds one read, and each milestone event fires at most once because of
                // its stored flag. The else-if lets only one event fire per read. Example: at read
                // 30 with neither flag set, the 30-read event fires, and the 10-read event follows
                // on read 31.
                int readsCount = userSettings.statePrefs.getInt("article_reads_count", 0) + 1;
                userSettings.statePrefs.edit().putInt("article_reads_count", readsCount).apply();
                if (readsCount >= 30 && !userSettings.statePrefs.getBoolean("article_30_reads", false)) {
                    ((CompositeTracker) detailsController.getAnalyticsTracker()).trackThirtyArticlesRead();
                    userSettings.statePrefs.edit().putBoolean("article_30_reads", true).apply();
                } else if (readsCount >= 10 && !userSettings.statePrefs.getBoolean("article_10_reads", false)) {
                    ((CompositeTracker) detailsController.getAnalyticsTracker()).trackTenArticlesRead();
                    userSettings.statePrefs.edit().putBoolean("article_10_reads", true).apply();
                }
                // isLoaded is set on every run, whether or not a milestone fired.
                detailsController.isLoaded = true;
                return;
            default:
                return;
        }
    }
}

/*
 * Routes callbacks from RxJava, Play Services tasks, tab layouts, swipe-refresh, popups and custom
 * listener interfaces to one of many views, view models, loaders and stores. Each constructor
 * stores its argument in target and fixes an integer kind. accept, apply and onProcessingDone
 * switch on kind, while the other interface methods cast target directly and so assume the
 * matching constructor was used. The work ranges from toggling views and labelling a selection's
 * size to starting searches, merging loader results, caching profile JSON and replaying queued
 * offline actions to the server. The dispatcher holds no changing state of its own; every change
 * lands on the target, on static fields or on objects reached through AppComponent2.current().
 */
package app.callbacks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.ArticleVoteApi;
import com.evsanor.dravino.android.core.net.CommentsApi;
import com.evsanor.dravino.android.mylibrary.DownloadedView;
import com.evsanor.dravino.android.mylibrary.ToolbarActionsView;
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import com.evsanor.dravino.android.publications.model.PublicationsSearchQuery;
import com.evsanor.dravino.android.publications.view.FilterButtonsView;
import com.evsanor.dravino.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.dravino.android.view.LogoLoaderLayout;
import com.evsanor.dravino.android.view.OrderImageView;

import app.accountsettings.MergeMode;
import banner.CacheKey;
import banner.NewspaperFilterAdapter;
import app.callbacks4.ResultMapper;
import app.catalog.OrderView;
import app.catalog.PublicationDetailsHolder;
import app.catalog2.PublicationsSearchController;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog2.SearchResultConsumer;
import app.catalog3.FilterFactory;
import app.collections.ui.PelriDorAdapter;
import app.common.IssueOrderHelper;
import app.common.NullableValue;
import app.common.Resource;
import app.db.OfflineActionDbAdapter;
import app.di3.AppComponent2;
import app.authorization.DataLoader;
import app.events.ItemEvent;
import app.events.ServiceAddedEvent;
import app.feed.ProfileFeed;
import app.feedback.OfflineActionStore;
import app.feedback.OpinionMapper;
import app.feedback.SendOpinionConsumer;
import app.feedback.StackTraceConsumer;
import files.FileUtils;
import app.json.JsonUtils;
import app.library.Filter2;
import app.loader.PublicationLoader;
import app.seltanix.ui.FontScaleButtonListener;
import app.seltanix.ui.FontScaleSeekListener;
import app.seltanix.ui.FontSettingsPopup;
import app.feed.viewholder.NewspaperViewHolder;
import app.offline.action.AddArticleToCollectionAction;
import app.offline.action.CreateCollectionAction;
import app.offline.action.DeleteCollectionAction;
import app.offline.action.DeleteCommentAction;
import app.offline.action.EditCollectionAction;
import app.offline.action.OfflineAction;
import app.offline.action.PostCommentAction;
import app.offline.action.ReportCommentAction;
import app.offline.action.VoteArticleAction;
import app.offline.action.VoteCommentAction;
import app.onboarding2.OnboardingLoader;
import app.onboarding2.OnboardingManager;
import app.onboarding2.OnboardingStatus;
import app.onboarding2.OnboardingStatusHandler;
import app.payment.DispatchingCallback;
import app.payment.PaymentActions;
import app.popup.PopupMenu;
import app.postdraft.PostDraftConsumer;
import kotlin.collections.CollectionsKt;
import ue.SocialResult;
import app.publication.tasks.ProfileRepository;
import viewmodel.RadioViewModel;
import app.radio.ui.RadioListenController;
import app.refresh.RefreshHelper;
import app.search.BooksSearchViewModel;
import app.search.HubViewModel;
import app.search.PublicationsHubViewModel;
import app.search.SearchFilterViewModel;
import app.searchbar.SearchPresenter;
import app.searchbar.SearchState;
import app.social.DraftPlaceholder;
import publications.remote.PublicationRepository;
import translation.TranslationOptions;
import app.ui.UiUtils;
import bookmarks.ArticleViewer;
import publications.ui.PublicationsHubViewController;
import push.PushMessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleZipIterable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

/**
 * Shared callback implementation; {@code kind} selects which captured target handles a call.
 */
public final class CallbackDispatcher implements io.reactivex.functions.Consumer, io.reactivex.functions.Predicate, io.reactivex.functions.BiFunction, OrderImageView.ImageSetListener,
        IssueOrderHelper.ProcessingListener, NewspaperFilterAdapter.FilterCallback,
        SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy, com.google.android.gms.tasks.OnCompleteListener,
        PopupMenu.ContentViewCallback {
    /**
     * Set by the constructor and never changed afterwards. accept, apply and onProcessingDone
     * switch on it, and any value without its own case falls to the default branch. The
     * constructors assign 0 to 29, and none assigns 15.
     */
    public final int kind;
    /**
     * Stored as Object and cast back in each method. The cast only holds when the method being
     * called matches the constructor that built this instance; otherwise a ClassCastException is
     * thrown.
     */
    public final Object target;

    public CallbackDispatcher(DownloadedView that) {
        kind = 0;
        this.target = that;
    }

    public CallbackDispatcher(Filter2 that) {
        kind = 1;
        this.target = that;
    }

    public CallbackDispatcher(ToolbarActionsView that) {
        kind = 2;
        this.target = that;
    }

    public CallbackDispatcher(NewspaperViewNavigationPanel that) {
        kind = 3;
        this.target = that;
    }

    public CallbackDispatcher(PublicationLoader that) {
        kind = 4;
        this.target = that;
    }

    public CallbackDispatcher(OnboardingLoader that) {
        kind = 5;
        this.target = that;
    }

    public CallbackDispatcher(OnboardingManager that) {
        kind = 6;
        this.target = that;
    }

    public CallbackDispatcher(OrderView that) {
        kind = 7;
        this.target = that;
    }

    public CallbackDispatcher(PaymentActions.Request that) {
        kind = 8;
        this.target = that;
    }

    public CallbackDispatcher(AppComponent2 that) {
        kind = 9;
        this.target = that;
    }

    public CallbackDispatcher(PublicationsSearchViewModel that) {
        kind = 10;
        this.target = that;
    }

    public CallbackDispatcher(PublicationsSearchController that) {
        kind = 11;
        this.target = that;
    }

    public CallbackDispatcher(FilterButtonsView that) {
        kind = 12;
        this.target = that;
    }

    public CallbackDispatcher(PublicationsHubViewController that) {
        kind = 13;
        this.target = that;
    }

    public CallbackDispatcher(PublicationsAdapter that) {
        kind = 14;
        this.target = that;
    }

    public CallbackDispatcher(HubViewModel that) {
        kind = 16;
        this.target = that;
    }

    public CallbackDispatcher(BooksSearchViewModel that) {
        kind = 17;
        this.target = that;
    }

    public CallbackDispatcher(SearchFilterViewModel that) {
        kind = 18;
        this.target = that;
    }

    public CallbackDispatcher(PushMessageListener that) {
        kind = 19;
        this.target = that;
    }

    public CallbackDispatcher(RadioListenController that) {
        kind = 20;
        this.target = that;
    }

    public CallbackDispatcher(ProfileFeed that) {
        kind = 21;
        this.target = that;
    }

    public CallbackDispatcher(CommentsThreadView that) {
        kind = 22;
        this.target = that;
    }

    public CallbackDispatcher(DraftPlaceholder that) {
        kind = 23;
        this.target = that;
    }

    public CallbackDispatcher(SearchPresenter that) {
        kind = 24;
        this.target = that;
    }

    public CallbackDispatcher(ArticleViewer that) {
        kind = 25;
        this.target = that;
    }

    public CallbackDispatcher(FontSettingsPopup that) {
        kind = 26;
        this.target = that;
    }

    public CallbackDispatcher(OfflineActionStore that) {
        kind = 27;
        this.target = that;
    }

    public CallbackDispatcher(NewspaperViewHolder that) {
        kind = 28;
        this.target = that;
    }

    public CallbackDispatcher(PelriDorAdapter that) {
        kind = 29;
        this.target = that;
    }

    @Override
    public void accept(Object o) throws IOException {
        // Kinds 0, 2, 3, 6, 9, 10, 11, 16, 17, 18, 21 to 25, 27 and 28 have their own cases. Every
        // other kind goes to default and is handled as a PelriDorAdapter error.
        switch (kind) {
            case 0: {
                DownloadedView that = (DownloadedView) target;
                // An empty list switches to the placeholder and returns before the adapter is
                // touched, so the adapter keeps its previous items while it is hidden.
                List list = (List) o;
                if (list.isEmpty()) {
                    View view = that.placeholderView;
                    if (view != null)
                        view.setVisibility(View.VISIBLE);

                    ViewGroup viewGroup = that.recyclerView;
                    if (viewGroup != null)
                        viewGroup.setVisibility(View.GONE);

                    return;
                }

                // Items are handed over only when the adapter is a DownloadedView.ItemAdapter. A
                // missing or different adapter leaves the data unset, but the recycler view is
                // still made visible below.
                RecyclerView recyclerView = that.recyclerView;
                RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
                if (!(adapter instanceof DownloadedView.ItemAdapter))
                    adapter = null;

                DownloadedView.ItemAdapter itemAdapter = (DownloadedView.ItemAdapter) adapter;
                if (itemAdapter != null) {
                    // The adapter's list field now refers to the emitted list itself, and
                    // notifyDataSetChanged redraws every row.
                    itemAdapter.items = list;
                    itemAdapter.notifyDataSetChanged();
                }

                View view2 = that.placeholderView;
                if (view2 != null)
                    view2.setVisibility(View.GONE);

                ViewGroup viewGroup2 = that.recyclerView;
                if (viewGroup2 != null)
                    viewGroup2.setVisibility(View.VISIBLE);

                return;
            }
            case 2: {
                ToolbarActionsView that = (ToolbarActionsView) target;
                Set set = (Set) o;

                // Sums the lengths of the files listed directly inside each item's base directory.
                // listFiles does not descend into subfolders, and a null directory or a null
                // listing adds 0. Example: two items whose folders hold 3 MB and 1 MB give j = 4
                // MB.
                Iterator it = set.iterator();
                long j = 0L;
                while (it.hasNext()) {
                    File baseDir = ((MyLibraryItem) it.next()).getBaseDir(true);
                    File[] files;
                    long size = 0L;
                    if (baseDir != null && (files = baseDir.listFiles()) != null && files.length > 0) {
                        for (File file : files) {
                            size += file.length();
                        }
                    }
                    j += size;
                }
                TextView textView = (TextView) that.findViewById(R.id.selection_size);
                // An empty selection clears the label. Otherwise it shows the item count and the
                // formatted total, for example "2 / 4.19 MB" for 4194304 bytes, with the exact
                // text depending on the platform's formatter.
                String str = "";
                if (!set.isEmpty()) {
                    String str2 = "%d / %s";
                    Object[] objArr = new Object[2];
                    objArr[0] = Integer.valueOf(set.size());
                    objArr[1] = android.text.format.Formatter.formatFileSize(that.getContext(), j);
                    str = String.format(str2, Arrays.copyOf(objArr, objArr.length));
                }
                textView.setText(str);

                // lock and delete are enabled when some item is unlocked, unlock when some item is locked
                boolean z = true;
                // z2 becomes true as soon as one item has preventCleanup false, and z3 as soon as
                // one has it true. A set mixing both enables all three buttons; an empty set
                // enables none.
                boolean z2 = false;
                for (Object item : set) {
                    if (!((MyLibraryItem) item).preventCleanup) {
                        z2 = true;
                        break;
                    }
                }
                boolean z3 = false;
                for (Object item : set) {
                    if (((MyLibraryItem) item).preventCleanup) {
                        z3 = true;
                        break;
                    }
                }
                // Enabled icons are tinted with the theme's colorTintPrimary, read from
                // typedValue.data after references are resolved. Disabled icons use
                // navigation_text_color_disabled instead.
                int b2 = ContextCompat.getColor(that.getContext(), R.color.navigation_text_color_disabled);
                Context context = that.getContext();
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.colorTintPrimary, typedValue, true);
                int i = typedValue.data;
                if (!z2)
                    i = b2;

                ImageView imageView = (ImageView) that.findViewById(R.id.lock);
                imageView.setColorFilter(new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_IN));
                imageView.setEnabled(z2);
                ImageView imageView2 = (ImageView) that.findViewById(R.id.delete);
                imageView2.setColorFilter(new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_IN));
                // z starts true and is cleared only when z2 is false, so the delete button's
                // enabled state always equals the lock button's.
                if (!z2)
                    z = false;

                imageView2.setEnabled(z);
                int i2 = typedValue.data;
                if (!z3)
                    i2 = b2;

                ImageView imageView3 = (ImageView) that.findViewById(R.id.unlock);
                imageView3.setColorFilter(new PorterDuffColorFilter(i2, PorterDuff.Mode.SRC_IN));
                imageView3.setEnabled(z3);

                return;

            }
            case 3: {
                NewspaperViewNavigationPanel that = (NewspaperViewNavigationPanel) target;
                Resource resource = (Resource) o;
                // The resource is passed unchanged to the panel's static updateCalendarData.
                NewspaperViewNavigationPanel.updateCalendarData(that, resource);
                return;

            }
            case 6: {
                OnboardingManager that = (OnboardingManager) target;
                ServiceAddedEvent event = (ServiceAddedEvent) o;
                Service service = event == null ? null : event.service;
                // Status is fetched only for a device account whose service carries details, and
                // only when onboarding is enabled; a null event does nothing.
                if (service != null && service.isDeviceAccount() && service.details != null
                        && AppComponent2.current().getBooksProvider().isOnboardingExperimentEnabled())
                    that.fetchStatus(service, that.disposables, OnboardingStatusHandler.INSTANCE);

                return;
            }
            case 9: {
                AppComponent2 that = (AppComponent2) target;
                // The emitted value is ignored; every emission triggers a refresh with the
                // application context.
                RefreshHelper.refresh(that.appContext);
                return;
            }
            case 10: {
                PublicationsSearchViewModel that = (PublicationsSearchViewModel) target;
                PublicationsSearchQuery publicationsSearchQuery = (PublicationsSearchQuery) o;
                // getText() must not be null, because its length is read directly. Empty text
                // cancels pending jobs and resets the filter instead of searching.
                boolean isEmpty = publicationsSearchQuery.getText().length() == 0;
                if (isEmpty) {
                    that.cancelJobs();
                    that.resetFilter();
                    return;
                }
                // A new search starts only when the text or the sort order differs from the
                // current state, so emitting the same query again does nothing.
                if (!Intrinsics.areEqual(that.filter.query, publicationsSearchQuery.getText()) || that.sortType != publicationsSearchQuery.getSorting()) {
                    PublicationRepository.SortingOrder sorting = publicationsSearchQuery.getSorting();
                    // sortType is stored before the service check. It therefore stays updated even
                    // when no service is found and the method returns without searching.
                    that.sortType = sorting;
                    String text = publicationsSearchQuery.getText();
                    // The filter's first service is preferred; when the filter has none, the
                    // database manager's active service is used.
                    Service current = that.filter.services.isEmpty() ? AppComponent2.current().getDbManager().getActiveService() : that.filter.services.get(0);
                    if (current == null)
                        return;

                    // The new query and service go into a clone, which then replaces the filter,
                    // so the previous filter object is not modified.
                    NewspaperFilter clone = that.filter.clone();
                    clone.query = text;
                    clone.setService(current);
                    that.filter = clone;
                    that.cancelJobs();
                    Object d2 = that.resultLiveData.getValue();
                    // The loading state is derived from the last result. The same state f is given
                    // to both the success consumer and the error callback.
                    Resource.LoadResultEmpty f = Resource.loadingFrom((Resource) d2, null, false, 3, null);
                    that.resultLiveData.setValue(f);
                    // Requests page 0 with the current sort and resubscribes up to three more
                    // times on error. The result is mapped against the cloned filter and delivered
                    // on the Android main thread.
                    io.reactivex.Single s = that.searchApi.searchPublications(current, text == null ? "" : text, 0, that.sortType).retry(3L).map(new ResultMapper(clone, that)).observeOn(AndroidSchedulers.mainThread());
                    SearchResultConsumer searchResultConsumer = new SearchResultConsumer(that, f, 1);
                    DispatchingCallback dispatchingCallback = new DispatchingCallback(that, f);
                    io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(searchResultConsumer, dispatchingCallback);
                    s.subscribe(consumerObserver);
                    // The observer is kept in searchJob as the handle of the running search.
                    that.searchJob = consumerObserver;
                    return;
                }
                return;
            }
            case 11: {
                PublicationsSearchController that = (PublicationsSearchController) target;
                String str = (String) o;
                // An empty string cancels the search and returns the result to Idle; whether the
                // filter survives depends on includeFavorites.
                if (str.length() == 0) {
                    that.cancelSearch();
                    // With favorites included, only the query is cleared and Idle is always
                    // posted. Otherwise the whole filter is replaced by the default one, and Idle
                    // is posted only if the result is not already Idle.
                    if (that.includeFavorites) {
                        that.filter.query = null;
                        that.resultLiveData.setValue(new Resource.Idle());
                        return;
                    } else {
                        that.filter = FilterFactory.createDefault();
                        if (!(that.resultLiveData.getValue() instanceof Resource.Idle))
                            that.resultLiveData.setValue(new Resource.Idle());
                        return;
                    }
                }
                // Repeating the current query is ignored, so the same text does not start the
                // search twice.
                if (Intrinsics.areEqual(that.filter.query, str)) {
                    return;
                }
                that.search(str);
                return;
            }
            case 16: {
                HubViewModel that = (HubViewModel) target;
                // Uses the main service, whereas case 17 uses the active one. With no service,
                // nothing is refreshed.
                Service g = AppComponent2.current().getDbManager().getMainService();
                if (g != null) {
                    that.repository.filter.setService(g);
                    // Issues are reloaded with the filter's existing query under the newly set
                    // service.
                    that.refreshIssues(that.repository.filter.query);
                    return;
                }
                return;
            }
            case 17: {
                BooksSearchViewModel that = (BooksSearchViewModel) target;
                Service f = AppComponent2.current().getDbManager().getActiveService();
                if (f != null) {
                    that.searchState.filter.setService(f);
                    // The search is rerun with the query already stored in the filter, so only the
                    // service changes.
                    that.search(that.searchState.filter.query);
                    return;
                }
                return;
            }
            case 18: {
                SearchFilterViewModel that = (SearchFilterViewModel) target;
                Service g = AppComponent2.current().getDbManager().getMainService();
                if (g != null) {
                    // The service is set on the filter returned by this buildFilter call, and the
                    // query is read from a second call. A null or empty query ends the case
                    // without a search.
                    that.buildFilter().setService(g);
                    String str2 = that.buildFilter().query;
                    if (str2 == null || str2.length() == 0)
                        return;
                   that.searchRepository.search(str2);
                }
                return;
            }
            case 21: {
                ProfileFeed that = (ProfileFeed) target;
                SocialResult profileData = (SocialResult) o;
                // The profile result is handed to the cache before onComplete is called on it.
                that.cache.c(profileData);
                that.cache.onComplete();
                return;
            }
            case 22: {
                CommentsThreadView that = (CommentsThreadView) target;
                Throwable th = (Throwable) o;
                // On error, the progress message is hidden and the throwable's localized message
                // is shown as a long toast.
                that.progressMessageView.setVisibility(View.GONE);
                Toast.makeText(that.getContext(), th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            case 23: {
                DraftPlaceholder that = (DraftPlaceholder) target;
                JsonElement jsonElement = (JsonElement) o;
                // Mode 0 is Context.MODE_PRIVATE, so the app-private file is overwritten on each
                // call rather than appended to. An IOException from opening or writing leaves
                // accept through its throws clause.
                FileOutputStream openFileOutput = AppComponent2.current().appContext.openFileOutput("profile_header_cache", 0);
                try {
                    // The JSON text is encoded with the platform's default charset.
                    openFileOutput.write(jsonElement.toString().getBytes());
                } finally {
                    // Closing in finally releases the file even when write throws.
                    openFileOutput.close();
                }
                return;
            }
            case 24: {
                SearchPresenter that = (SearchPresenter) target;
                String str3 = (String) o;
                // Queries of two or more characters enter search mode; shorter ones leave it and
                // reset the query to "". For example, "a" leaves search mode and "ab" enters it.
                // Both paths clear the items before refresh is called.
                if (str3.length() >= 2) {
                    that.isSearching = true;
                    that.query = str3;
                    SearchState searchState = (SearchState) that.state;
                    searchState.searchMode = true;
                    searchState.items.clear();
                } else {
                    that.isSearching = false;
                    that.query = "";
                    SearchState searchState2 = (SearchState) that.state;
                    searchState2.searchMode = false;
                    searchState2.items.clear();
                }
                that.refresh();
                return;
            }
            case 25: {
                ArticleViewer that = (ArticleViewer) target;
                // translationOptions is static, so the new options reach every ArticleViewer, not
                // only this one. The emitted JSON must be an object whose "translation" member is
                // read as an object.
                ArticleViewer.translationOptions = new TranslationOptions(((JsonElement) o).getAsJsonObject().getAsJsonObject("translation"));
                that.refresh();
                return;
            }
            case 27: {
                OfflineActionStore that = (OfflineActionStore) target;
                // Replays the queued offline actions for the current service.
                Boolean bool = (Boolean) o;
                Service current = AppComponent2.current().getDbManager().getMainService();
                // A false signal, a missing main service or a sync already underway turns the call
                // into a no-op, so a trigger that arrives during a sync does not start a second
                // pass.
                if (!bool.booleanValue() || current == null || that.syncing) {
                    return;
                }
                // The flag is cleared in the finally block below, so an exception from any step
                // still allows the next sync to run.
                that.syncing = true;
                try {
                // Action types are read by number and cast to their classes: 0 article votes, 4
                // posted comments, 8 created collections, 7 edits, 5 additions to collections, 6
                // deleted collections, 1 comment votes, 2 reports and 3 deleted comments. Each
                // type's rows are deleted right after its requests are subscribed, without waiting
                // for the server's answers.
                Iterator<OfflineAction> it = that.getActions(0).iterator();
                while (it.hasNext()) {
                    OfflineAction next = it.next();
                    VoteArticleAction voteArticleAction = (VoteArticleAction) next;
                    // Article votes use the service stored on each action, while every later type
                    // uses current.
                    that.disposables.add(ArticleVoteApi.vote(next.service, next.getItemId(), voteArticleAction.getVote()).subscribe());
                }
                OfflineActionDbAdapter.deleteActionsOfType(current, 0);
                List<OfflineAction> b2 = that.getActions(4);
                // The posts are zipped so that OpinionMapper receives all their results together.
                // With no type-4 actions, this whole block, including the row deletion, is
                // skipped.
                if (b2.size() > 0) {
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    Iterator<OfflineAction> it2 = b2.iterator();
                    while (it2.hasNext()) {
                        OfflineAction next2 = it2.next();
                        PostCommentAction postCommentAction = (PostCommentAction) next2;
                        // Only actions with no offline parent (-1) are posted; the rest go to
                        // arrayList3, which OpinionMapper and SendOpinionConsumer receive along
                        // with the posted ones.
                        if (postCommentAction.getOfflineParentCommentId() == -1) {
                            arrayList.add(CommentsApi.postComment(current, JsonUtils.getStringOr(postCommentAction.data, "method", ""), JsonUtils.getStringOr(postCommentAction.data, "issue_id", ""), JsonUtils.getStringOr(postCommentAction.data, "parent_comment_id", ""), postCommentAction.getArticleId(), JsonUtils.getStringOr(postCommentAction.data, "subject", ""), postCommentAction.getText(), JsonUtils.getStringOr(postCommentAction.data, "opinion_text", ""), JsonUtils.getStringOr(postCommentAction.data, "opinion_id", ""), JsonUtils.getStringOr(postCommentAction.data, "attachments", "")));
                            arrayList2.add(postCommentAction);
                        } else {
                            arrayList3.add(postCommentAction);
                        }
                    }
                    io.reactivex.disposables.CompositeDisposable compositeDisposable = that.disposables;
                    io.reactivex.Single zip = new SingleZipIterable<>(arrayList, new OpinionMapper(that, arrayList2, arrayList3));
                    // Success goes to SendOpinionConsumer and errors go to StackTraceConsumer.
                    // Adding the observer to disposables lets it be disposed together with the
                    // store's other work.
                    io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new SendOpinionConsumer(that, arrayList3, current), new StackTraceConsumer(that));
                    zip.subscribe(observer);
                    compositeDisposable.add(observer);
                    OfflineActionDbAdapter.deleteActionsOfType(current, 4);
                }

                List<OfflineAction> b3 = that.getActions(8);
                // Maps each create action's local actionId, as a string, to the server id read
                // from the "id" field of the response.
                HashMap hashMap = new HashMap();
                for (OfflineAction next3 : b3) {
                    CreateCollectionAction createCollectionAction = (CreateCollectionAction) next3;
                    // blockingGet waits on the current thread for each creation, so the id map is
                    // complete before the type-5 additions below use it. An error thrown here
                    // propagates out and leaves the later types unprocessed.
                    JsonElement jsonElement2 = (JsonElement) ProfileRepository.createCollection(current, JsonUtils.getStringOr(createCollectionAction.data, "title", ""), JsonUtils.getBooleanOr(createCollectionAction.data, "is_public", false)).blockingGet();
                    hashMap.put(String.valueOf(createCollectionAction.actionId), JsonUtils.getString(jsonElement2.getAsJsonObject(), "id"));
                }
                OfflineActionDbAdapter.deleteActionsOfType(current, 8);

                // Edits are sent after all creations and before the additions, in the order the
                // action lists are read here.
                Iterator<OfflineAction> it3 = that.getActions(7).iterator();
                while (it3.hasNext()) {
                    OfflineAction next4 = it3.next();
                    EditCollectionAction editCollectionAction = (EditCollectionAction) next4;
                    that.disposables.add(ProfileRepository.editCollection(current, editCollectionAction.collectionId, JsonUtils.getStringOr(editCollectionAction.data, "title", ""), JsonUtils.getBooleanOr(editCollectionAction.data, "is_public", false)).subscribe());
                }
                OfflineActionDbAdapter.deleteActionsOfType(current, 7);
                for (OfflineAction next5 : that.getActions(5)) {
                    AddArticleToCollectionAction addArticleToCollectionAction = (AddArticleToCollectionAction) next5;
                    // Ids in "collections" are sent as they are. Each id in "offline_collections"
                    // is replaced by the server id recorded above, or dropped when no creation
                    // produced one. Example: collections "11,12", offline_collections "5" and a
                    // map entry "5" to "40" send {"11","12","40"}.
                    HashSet hashSet = new HashSet(Arrays.asList(addArticleToCollectionAction.data.get("collections").getAsString().split(",")));
                    HashSet hashSet2 = new HashSet(hashSet);
                    for (Object str4 : new HashSet(Arrays.asList(addArticleToCollectionAction.data.get("offline_collections").getAsString().split(",")))) {
                        if (hashMap.containsKey(str4)) {
                            hashSet2.add((String) hashMap.get(str4));
                        }
                    }
                    that.disposables.add(ProfileRepository.addToCollections(current, addArticleToCollectionAction.articleId, hashSet2).subscribe());
                }
                OfflineActionDbAdapter.deleteActionsOfType(current, 5);
                for (OfflineAction next6 : that.getActions(6)) {
                    DeleteCollectionAction deleteCollectionAction = (DeleteCollectionAction) next6;
                    that.disposables.add(ProfileRepository.deleteCollection(current, deleteCollectionAction.collectionId).subscribe());
                }
                OfflineActionDbAdapter.deleteActionsOfType(current, 6);
                for (OfflineAction next7 : that.getActions(1)) {
                    VoteCommentAction voteCommentAction = (VoteCommentAction) next7;
                    // A missing "vote" or "report" value defaults to 0.
                    that.disposables.add(CommentsApi.voteComment(current, voteCommentAction.postId, next7.getItemId(), JsonUtils.getIntOr(voteCommentAction.data, "vote", 0)).subscribe());
                }
                OfflineActionDbAdapter.deleteActionsOfType(current, 1);
                for (OfflineAction next8 : that.getActions(2)) {
                    ReportCommentAction reportCommentAction = (ReportCommentAction) next8;
                    that.disposables.add(CommentsApi.reportComment(current, reportCommentAction.postId, next8.getItemId(), JsonUtils.getIntOr(reportCommentAction.data, "report", 0)).subscribe());
                }
                OfflineActionDbAdapter.deleteActionsOfType(current, 2);
                for (OfflineAction next9 : that.getActions(3)) {
                    OfflineAction offlineAction = next9;
                    DeleteCommentAction deleteCommentAction = (DeleteCommentAction) offlineAction;
                    // Comment deletion sends the issue and article ids from the stored data, with
                    // "" when a key is absent, plus the action's item id.
                    that.disposables.add(CommentsApi.deleteComment(current, JsonUtils.getStringOr(deleteCommentAction.data, "issue_id", ""), JsonUtils.getStringOr(deleteCommentAction.data, "article_id", ""), offlineAction.getItemId()).subscribe());
                }
                OfflineActionDbAdapter.deleteActionsOfType(current, 3);
                // Two preferences control the draft step. Either one causes the saved post draft
                // to be loaded, and the second is passed to PostDraftConsumer.
                boolean z = AppComponent2.current().getBooksProvider().preferences.getBoolean("save_offline_post_draft", false);
                boolean z2 = AppComponent2.current().getBooksProvider().preferences.getBoolean("post_offline_post", false);
                if (z || z2) {
                    io.reactivex.disposables.CompositeDisposable compositeDisposable3 = that.disposables;
                    io.reactivex.Single loader = new SingleFromCallable<>(DataLoader.POST_DRAFT).map(app.books2.ResultMapper.qgFromJson);
                    // Functions.ON_ERROR_MISSING sends a failed load to RxJava's global error
                    // handler rather than handling it here.
                    io.reactivex.internal.observers.ConsumerSingleObserver observer2 = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new PostDraftConsumer(that, z2, current), Functions.ON_ERROR_MISSING);
                    loader.subscribe(observer2);
                    compositeDisposable3.add(observer2);
                    // The post flag is cleared right after subscribing, before the draft has
                    // finished loading.
                    AppComponent2.current().getBooksProvider().setPostOfflinePost(false);
                }
                } finally {
                    that.syncing = false;
                }
                return;
            }
            case 28: {
                NewspaperViewHolder that = (NewspaperViewHolder) target;
                NullableValue nullableValue = (NullableValue) o;
                CatalogItem catalogItem = (CatalogItem) nullableValue.value;
                if (catalogItem != null) {
                    // The chained assignment copies isSpecial into both the holder's isFavorite
                    // and the publication, and then the favorite view is updated. An empty value
                    // leaves both untouched.
                    that.isFavorite = that.publication.isSpecial = catalogItem.isSpecial;

                    that.updateFavoriteState();
                }

                return;
            }
            default: {
                PelriDorAdapter that = (PelriDorAdapter) target;
                Throwable th2 = (Throwable) o;
                // Errors are printed and shown as a short network-error toast using the
                // application context.
                th2.printStackTrace();
                Toast.makeText(AppComponent2.current().appContext, AppComponent2.current().appContext.getString(R.string.error_network_error), Toast.LENGTH_SHORT).show();
                // isLoading is true only while the loading footer is removed and is false
                // again before the end footer is added.
                that.isLoading = true;
                that.removeFooterIfLoading();
                that.isLoading = false;
                that.addEndFooter();
                that.isLoading = false;
                // The pending callback is cleared before it runs, so each one set fires only once.
                // errorCallback is kept and runs on every error.
                Runnable runnable = that.pendingErrorCallback;
                if (runnable != null) {
                    that.pendingErrorCallback = null;
                    runnable.run();
                }
                Runnable runnable2 = that.errorCallback;
                if (runnable2 != null)
                    runnable2.run();

                return;
            }
        }
    }

    @Override
    public boolean test(Object o) {
        // Ignores kind; target must be a Filter2.
        Filter2 that = (Filter2) target;
        ItemEvent event = (ItemEvent) o;
        // True only for events whose item cid equals this item's cid.
        return Intrinsics.areEqual(event.item.getCid(), that.getCid());
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        PublicationsAdapter publicationsAdapter = (PublicationsAdapter) target;
        // The adapter's context is cast to Context to reach the resources for the tab title.
        final Resources resources = ((Context) publicationsAdapter.context).getResources();
        // Tab position i indexes the sections in their iteration order, so that order defines the
        // tab order. An out-of-range i throws.
        final PublicationsAdapter.PublicationsSection section = (PublicationsAdapter.PublicationsSection) CollectionsKt.toList(publicationsAdapter.sections).get(i);
        final int titleRes;
        switch (section) {
            case All:
                titleRes = R.string.all;
                break;
            case Publications:
                titleRes = R.string.local_store_title;
                break;
            case Articles:
                titleRes = R.string.stories;
                break;
            case Interests:
                titleRes = R.string.userinterests_title;
                break;
            case Books:
                titleRes = R.string.books;
                break;
            default:
                // Any section other than the five listed ends here with
                // NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
        }
        tab.setText(resources.getString(titleRes));
    }

    @Override
    public void setupFontControls(View view) {
        FontSettingsPopup that = (FontSettingsPopup) target;
        SeekBar seekBar = view.findViewById(R.id.am_font_current);
        // Listeners are attached before the initial progress is set, so a change made by
        // setProgress also reaches FontScaleSeekListener.
        seekBar.setOnSeekBarChangeListener(new FontScaleSeekListener(seekBar, that));
        // The two buttons share one listener type and differ only by the second argument: 0 for
        // increase and 1 for decrease.
        view.findViewById(R.id.am_font_increase).setOnClickListener(new FontScaleButtonListener(seekBar, 0));
        view.findViewById(R.id.am_font_decrease).setOnClickListener(new FontScaleButtonListener(seekBar, 1));
        // The stored scale is centred on the bar: progress = scale + (max + 1) / 2, using integer
        // division. With max 10 the offset is 5, so scale -2 gives progress 3 and scale 0 sits in
        // the middle at 5.
        seekBar.setProgress(AppComponent2.current().getBooksProvider().getTextViewScale() + ((seekBar.getMax() + 1) / 2));
    }

    @Override
    public void onImageSet(OrderImageView orderImageView) {
        OrderView that = (OrderView) target;

        // Centring is skipped for a PublicationDetailsHolder or when there is no thumbnailRoot,
        // but the progress update below still runs.
        if (!(that instanceof PublicationDetailsHolder) && that.thumbnailRoot != null) {
            int measuredHeight = orderImageView.getMeasuredHeight();
            int measuredHeight2 = that.thumbnailRoot.getMeasuredHeight() - UiUtils.dpToPx(40);
            // The margin is half the gap between the root's height less 40 dp and the image's
            // height, clamped at 0, and it is 0 when isEnabled is false. Example: root 400 px, 40
            // dp = 120 px at density 3, image 200 px gives (280 - 200) / 2 = 40 px.
            int max = that.isEnabled ? (int) Math.max(0.0f, (measuredHeight2 - measuredHeight) / 2.0f) : 0;
            ((ViewGroup.MarginLayoutParams) orderImageView.getLayoutParams()).topMargin = max;
            ((ViewGroup.MarginLayoutParams) that.issuesRemaining.getLayoutParams()).topMargin = max;
            // The same margin is also set on issuesRemaining, and requestLayout makes the new
            // margins take effect.
            orderImageView.requestLayout();
        }
        LogoLoaderLayout logoLoaderLayout = that.thumbnailProgress;
        if (logoLoaderLayout != null) {
            logoLoaderLayout.setLogoProgressVisibility(0);
            LogoLoaderLayout logoLoaderLayout2 = that.thumbnailProgress;
            // The logo gets 0 while the thumbnail shows its empty image and 4 otherwise.
            logoLoaderLayout2.setLogoVisibility(!that.thumbnailView.isShowingEmptyImage() ? 4 : 0);
        }
    }

    @Override
    public void onProcessingDone(boolean z) {
        // Kind 8 passes the result straight to the payment request's callback; every other kind is
        // handled as a RadioListenController.
        switch (kind) {
            case 8: {
                PaymentActions.Request that = (PaymentActions.Request) target;
                that.callback.invoke(z);
                return;
            }
            default: {
                RadioListenController that = (RadioListenController) target;
                // Only a successful result initializes the radio view model, and the initialized
                // check keeps that to once.
                if (z) {
                    RadioViewModel radioViewModel = that.viewModel;
                    if (!radioViewModel.initialized) {
                        radioViewModel.initialize();
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 12: a filter button was tapped; the buttons view's listener gets it.
     */
    @Override
    public void onFilterClick(CacheKey filter, View view) {
        FilterButtonsView.FilterSelectionListener listener = ((FilterButtonsView) target).getListener();
        // With no listener set, the tap is dropped.
        if (listener != null) {
            listener.onFilterSelected(filter, view);
        }
    }

    @Override
    public void onRefresh() {
        PublicationsHubViewController that = (PublicationsHubViewController) target;
        PublicationsHubViewModel publicationsHubViewModel = that.publicationsViewModel;
        // A pull-to-refresh reloads the featured content; this method does not itself stop the
        // refresh indicator.
        publicationsHubViewModel.loadFeaturedContent();
    }

    @Override
    public Object apply(Object from, Object to) {
        // Kind 4 combines lists; every other kind is handled as an OnboardingLoader merging
        // statuses.
        switch (kind) {
            case 4: {
                PublicationLoader that = (PublicationLoader) target;
                List list = (List) from;
                // Overwrite returns from unchanged. Merge takes the union, keeping to's order
                // first and appending from's items not already present by equals; for example, to
                // [a, b] and from [b, c] give [a, b, c]. Any other strategy keeps to.
                switch (that.strategy) {
                    case Overwrite:
                        break;
                    case Merge:
                        Set s0 = CollectionsKt.toMutableSet((List) to);
                        CollectionsKt.addAll(s0, list);
                        list = CollectionsKt.toList(s0);
                        break;
                    default:
                        list = (List) to;
                        break;
                }
                return list;
            }
            default: {
                OnboardingLoader that = (OnboardingLoader) target;
                OnboardingStatus to2 = (OnboardingStatus) to;
                OnboardingStatus from2 = (OnboardingStatus) from;
                final MergeMode mergeMode = that.strategy;
                // Skip keeps to and Overwrite takes from. Merge prefers COMPLETED from either
                // side, then CANCELLED_OR_ABORTED, and otherwise keeps to; for example, from
                // COMPLETED and to CANCELLED_OR_ABORTED give COMPLETED. Any other mode throws.
                switch (mergeMode) {
                    case Skip:
                        break;
                    case Overwrite:
                        return from2;
                    case Merge:
                        OnboardingStatus onboardingStatus = OnboardingStatus.COMPLETED;
                        if (from2 == onboardingStatus || to2 == onboardingStatus)
                            return onboardingStatus;

                        OnboardingStatus onboardingStatus2 = OnboardingStatus.CANCELLED_OR_ABORTED;
                        if (from2 == onboardingStatus2 || to2 == onboardingStatus2)
                            return onboardingStatus2;

                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                return to2;
            }
        }
    }

    @Override
    public void onComplete(Task it) {
        // Ignores kind; target must be a PushMessageListener.
        PushMessageListener filter = (PushMessageListener) target;
        // Nothing is delivered unless p() is true and l() gives a non-empty value, which reaches
        // onTokenRefreshed as a String.
        if (!it.isSuccessful())
            return;

        // getResult is read only after success is checked, and read again for delivery. The
        // CharSequence view serves the null-or-empty test, while the String cast requires the
        // result to be a String.
        CharSequence charSequence = (CharSequence) it.getResult();
        if ((charSequence == null || charSequence.length() == 0) ? true : false)
            return;

        Object l = it.getResult();
        filter.onTokenRefreshed((String) l);
    }

}

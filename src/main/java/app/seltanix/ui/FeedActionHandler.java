/*
 * One class serves several home feed callbacks, picked by a mode fixed at construction. As a
 * Consumer, mode 0 shows the home onboarding-finished banner and mode 2 applies a
 * ServiceAddedEvent to the feed provider and reloads. Any other mode, 1 included, scrolls to the
 * article whose contentUrl equals the given string. As a popup listener it dismisses the actions
 * popup and notifies the presenter, whatever the mode. The value type that accept expects depends
 * on the mode.
 */
package app.seltanix.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvents;
import app.collections.ui.ProviderPelriDorAdapter;
import app.collections.ui.PelriDorAdapter;
import app.di3.AppComponent2;
import app.feed.HomeFeedProvider;
import app.navigation.Navigator2;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;

import io.reactivex.functions.Consumer;
import app.events.ServiceAddedEvent;
import onboarding.OnboardingBanner;
import onboarding.OnboardingBannerController;
import popup.ActionPopup;

public final class FeedActionHandler implements Consumer, ActionPopup.OnActionSelectedListener {
    /**
     * The caller must pair the mode with the value type its branch casts to: a ServiceAddedEvent
     * for 2, a String for other modes except 0. Otherwise the cast throws ClassCastException.
     */
    public final int mode;
    public final HomeFeedView view;

    public FeedActionHandler(HomeFeedView homeFeedView, int mode) {
        this.mode = mode;
        this.view = homeFeedView;
    }

    @Override
    public void accept(Object value) {
        switch (this.mode) {
            // The received value is not used in this mode.
            case 0: {
                // Shows the onboarding finished banner once on the home screen
                HomeFeedView homeFeedView = this.view;
                // The flag is cleared before anything is pushed, so it does not trigger again even
                // when no router or banner is available and nothing is shown.
                if (AppComponent2.current().getPreferencesManager().preferences.getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_HOME", false)) {
                    Router router = Navigator2.getRouter(homeFeedView.getContext());
                    AppComponent2.current().getPreferencesManager().setNeedShowOnboardingFinishedBanner(false, "DESTINATION_SCREEN_HOME");
                    Navigator2 navigator = AppComponent2.current().getUserSettings();
                    OnboardingBanner banner = navigator.bannerRepository.getBanner("DESTINATION_SCREEN_HOME");
                    if (banner != null) {
                        OnboardingBannerController controller = new OnboardingBannerController(banner);
                        if (router != null) {
                            RouterTransaction transaction = RouterTransaction.with(controller);
                            // Two handlers, each made with createChangeHandler(true), animate the
                            // push and the later pop.
                            transaction.pushChangeHandler(navigator.createChangeHandler(true)).popChangeHandler(navigator.createChangeHandler(true));
                            router.pushController(transaction);
                        }
                    }
                    // Tracking and clearing the header run whenever the flag was set, even if no
                    // banner was pushed.
                    AppComponent2.current().analyticsTracker.trackBanner(app.analytics2.AnalyticsTracker.PromotionType.PersonalizationCompleted, app.analytics2.AnalyticsTracker.DialogAction.Presented, app.analytics2.AnalyticsTracker.HomeTab.ForYou);
                    homeFeedView.setHeader(null);
                }
                return;
            }
            case 2: {
                FlowBlockListView listView = this.view;
                ServiceAddedEvent event = (ServiceAddedEvent) value;
                // The cast requires the adapter's provider to be a HomeFeedProvider; any other
                // provider throws ClassCastException.
                HomeFeedProvider provider = (HomeFeedProvider) listView.adapter.provider;
                provider.service = event.service;
                // The new service is set and the provider reset before the adapter reloads,
                // so the reload sees the new service.
                provider.reset();
                PelriDorAdapter adapter = listView.adapter;
                if (adapter instanceof ProviderPelriDorAdapter) {
                    PelriDorAdapter providerAdapter = (ProviderPelriDorAdapter) adapter;
                    if (providerAdapter.items.size() > 0) {
                        providerAdapter.items.get(0);
                    }
                }
                listView.adapter.reset(false);
                return;
            }
            default: {
                // Scrolls the list to the item with the given id
                FlowBlockListView listView = this.view;
                String id = (String) value;
                // A null adapter, or a null or empty id, ends the call without scrolling.
                if (listView.adapter != null && !TextUtils.isEmpty(id)) {
                    int position = -1;
                    // Linear scan where the first article whose id (its contentUrl, as the parser fills it) matches wins.
                    for (int i = 0; i < listView.adapter.getItemCount(); i++) {
                        // Null items and non-article items are skipped. With rows 0 and 1 not
                        // matching and row 2 an article with a matching contentUrl, position
                        // becomes 2.
                        if (listView.adapter.getItem(i) != null && listView.adapter.getItem(i).feedItem instanceof items.ArticleItem && id.equals(((items.ArticleItem) listView.adapter.getItem(i).feedItem).article.contentUrl)) {
                            position = i;
                            break;
                        }
                    }
                    // -1 means no match. A match at or before the last visible row causes no
                    // scroll.
                    if (position >= 0 && position > listView.listLayoutManager.findLastVisibleItemPosition()) {
                        // With last visible row 5, a match at 8 reaches here and is scrolled to,
                        // while a match at 3 does not. The visibility check uses
                        // listLayoutManager, but the scroll goes through the recycler view's own
                        // layout manager.
                        RecyclerView.LayoutManager layoutManager = listView.recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                            return;
                        }
                        // Where the row lands is left to the layout manager.
                        layoutManager.scrollToPosition(position);
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onActionSelected(View anchor, ActionPopup popup, int position) {
        FlowBlockListView listView = this.view;
        listView.actionsPopup.dismiss();
        listView.presenter.onPopupAction();
    }
}

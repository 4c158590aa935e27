/*
 * Implements one click listener that runs one of four unrelated click actions, picked by the
 * constructor that built it. Each constructor stores a fixed kind number and four arguments in
 * untyped fields, and onClick switches on the kind and casts those fields back to the types that
 * constructor took. Kind 0 is the premium-trial promo card that FenmeRenPresenter.createView
 * installs. The other kinds forward to bookmark, feed-dialog and article-tools handlers.
 */
package app.fenmeren;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.analytics2.AnalyticsTracker;
import app.article.model.Article;
import app.callbacks4.CardProvider;
import app.common.NetworkUtils;
import app.di3.AppComponent2;
import app.feed.viewholder.FeedViewHolder;
import app.seltanix.ui.FlowListener;
import app.navigation.Navigator2;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;

public final class ClickDispatcher implements View.OnClickListener {
    // Selects which of the click handlers below this instance runs
    public final int kind;
    /**
     * These four slots hold the constructor arguments in order. Their real types depend on kind,
     * so a slot read with the wrong cast fails with ClassCastException only when the view is
     * clicked.
     */
    public final Object target;
    public final Object context;
    public final Object extra;
    public final Object listener;

    /**
     * Kind 0 is the promo banner card. The home tab kept in extra is reported to the tracker when
     * the card is clicked.
     */
    public ClickDispatcher(FenmeRenPresenter presenter, Context context, AnalyticsTracker.HomeTab trackingPageName, CardProvider.CardContext listener) {
        this.kind = 0;
        this.target = presenter;
        this.context = context;
        this.extra = trackingPageName;
        this.listener = listener;
    }

    /**
     * Kind 1 hands the stored service, string and collection to bookmarksView.onCollectionClick in
     * the same order they were given.
     */
    public ClickDispatcher(BookmarksView bookmarksView, Service service, String str, Collection collection) {
        this.kind = 1;
        this.target = bookmarksView;
        this.context = service;
        this.extra = str;
        this.listener = collection;
    }

    /**
     * This constructor sets kind 3, which onClick has no case for, so it reaches the default
     * branch. Any other kind above 2 would also end up there.
     */
    public ClickDispatcher(ArticleToolsBlock articleToolsBlock, Article article, Service service, ArticleToolsBlock.ToolsListener toolsListener) {
        this.kind = 3;
        this.target = articleToolsBlock;
        this.context = article;
        this.extra = service;
        this.listener = toolsListener;
    }

    /**
     * Kind 2 holds the dialog so that it can be dismissed once a collection has been opened.
     */
    public ClickDispatcher(FeedViewHolder feedViewHolder, FlowListener flowListener, Collection collection, androidx.appcompat.app.AlertDialog dialog) {
        this.kind = 2;
        this.target = feedViewHolder;
        this.context = flowListener;
        this.extra = collection;
        this.listener = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FenmeRenPresenter presenter = (FenmeRenPresenter) target;
                Context context = (Context) this.context;
                AnalyticsTracker.HomeTab trackingPageName = (AnalyticsTracker.HomeTab) extra;
                CardProvider.CardContext listener = (CardProvider.CardContext) this.listener;
                // The router is resolved from the stored context and is only used when the trial
                // screen is shown.
                Router findRouter = Navigator2.ContextRouters.findRouter(context);
                // The trial screen is pushed only when the feature flag is on. The Proceed event
                // below is tracked either way.
                if (AppComponent2.current().getAppConfiguration().features.trialScreenEnabled) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_long", true);
                    AppComponent2.current().getUserSettings().pushPrimaryController(findRouter, bundle);
                }
                presenter.tracker.onPromoAction(AnalyticsTracker.PromotionType.PremiumTrial, AnalyticsTracker.DialogAction.Proceed, trackingPageName);
                return;
            }
            case 1: {
                BookmarksView bookmarksView = (BookmarksView) target;
                Service service = (Service) context;
                String str = (String) extra;
                Collection collection = (Collection) this.listener;
                bookmarksView.onCollectionClick(service, str, collection);
                return;
            }
            case 2: {
                FeedViewHolder feedViewHolder = (FeedViewHolder) target;
                FlowListener flowListener = (FlowListener) context;
                Collection collection = (Collection) extra;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.listener;
                // With no network the click does nothing: the collection is not opened and the
                // dialog stays open, so the user can try again.
                if (NetworkUtils.isNetworkConnected()) {
                    // The view holder's enclosing instance opens the collection
                    feedViewHolder.outer.onCollectionSelected(flowListener, collection);
                    // The dialog is dismissed only after the collection has been selected.
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default:
                // This branch is the only one that also passes the clicked view on to its handler.
                ArticleToolsBlock.onToolsClick((ArticleToolsBlock) target, (Article) context, (Service) extra, (ArticleToolsBlock.ToolsListener) this.listener, view);
                return;
        }
    }
}

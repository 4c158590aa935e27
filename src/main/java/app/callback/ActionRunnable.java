/*
 * Packs a deferred call into a single Runnable. Each constructor fixes a kind number from 0 to 27
 * together with a target and an argument of matching types. run() switches on that number, casts
 * both objects back and performs the one action the kind selects. Because the casts depend on the
 * constructor that set the kind, these three fields must stay in step, so instances should be
 * built only through the constructors. The actions include view updates, reader selection
 * handling, timer entry bookkeeping, intent launches and forwards to static helpers of the
 * messaging library. run() changes only the target side and never the instance itself.
 */
package app.callback;

import action.PendingAction;
import app.article.model.Article;
import app.article.model.WeightedTag;
import app.articles.ArticleDetailsViewController;
import app.articles.BaseController;
import app.books.reader.BookReaderViewController;
import app.di3.AppComponent2;
import app.navigation.NavigationHost;
import app.onboarding4.OnboardingViewModel;
import app.reader.popup.HighlightColorPopup;
import app.reader.popup.SearchPopup;
import app.store.TaskDispatcher;
import app.subscription.IxnoTorSubscription;
import articleview.ArticleView;
import auth.DismissableDialogController;
import provider.ResourceItem;
import readings.TimerBatchEntry;
import readings.TimerEntry;
import resources.ResourceHolder;
import session.SessionSource;
import state.ReaderState;
import timing.TimerBatchQueue;
import timing.TimerTaskQueue;
import viewmodel.ViewModelHolder;
import bridge.WebviewEndpoint;
import bridge.WebviewRelay;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import bo.app.c2_2;
import bo.app.p3_2;

import com.appboy.Appboy;
import com.appboy.events.IEventSubscriber;
import com.appboy.events.IValueCallback;
import com.appboy.ui.AppboyContentCardsFragment;
import com.appboy.ui.inappmessage.views.AppboyInAppMessageImmersiveBaseView;
import com.google.firebase.perf.util.Timer;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.newspaperview.AnimationUpdateListener;
import com.evsanor.dravino.android.newspaperview.PageOverlayLayer;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView;
import com.evsanor.dravino.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.dravino.android.reading.seltanix.views.TagsPanel;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;
import com.evsanor.dravino.android.view.PagesView;

import io.jalbetix.androidsdk.navigator.Navigator;
import io.jalbetix.androidsdk.navigator.Rect;
import io.jalbetix.androidsdk.navigator.SelectionInfo;
import io.jalbetix.androidsdk.publication.Link;
import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;
import io.jalbetix.androidsdk.publication.Publication;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

/**
 * Runs one of several deferred actions; {@link #kind} selects which one is
 * applied to {@link #target} with {@link #argument}.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). It is set only by the constructors, to a value from 0 through
     * 27, and any value without its own case falls to the default branch.
     */
    public final int kind;
    /**
     * Object the action is applied to. Its runtime type must be the one the matching constructor
     * takes, or the cast in run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Second input to the action, for example a view, a string or a timer. run() casts it by the
     * same rule as target.
     */
    public final Object argument;

    @Override
    public final void run() {
        final Object owner = this.target;
        final Object value = this.argument;
        // Only kind 15 fills these locals. They start at 0 and null, so a missing location or
        // publication falls back to the raw selection start.
        int position = 0;
        Locator locator = null;
        switch (kind) {
            // Reached only for kind 27, the one constructor value without its own case. It runs a
            // fixed script through the relay.
            default:
                ((WebviewRelay) owner).evaluateScript("JalbeTix_Core_WebviewRelay_exports.destroyEndpoint('null')");
                return;
            case 26:
                ((ViewModelHolder) owner).submit(new TaskDispatcher((ReaderState) value, null));
                return;
            case 25:
                ((ArticleView) owner).setToolbar((androidx.appcompat.widget.Toolbar) value);
                return;
            case 24:
                final BaseController controller = (BaseController) owner;
                final Activity activity = (Activity) value;
                // A requested code of -1 is treated as no request, so nothing is delivered.
                // Nothing is delivered either when the activity is not a NavigationHost.
                final int requestCode = controller.getRequestedCode();
                if (requestCode != -1 && activity instanceof NavigationHost) {
                    ((NavigationHost) activity).onActivityResult2(requestCode, controller.resultCode, controller.resultIntent);
                    return;
                }
                return;
            case 23:
                ((PagesView) owner).setAdapter(((PagesView) owner).new PageBitmapAdapter((MyLibraryItem) value));
                ((PagesView) owner).setReversed(((MyLibraryItem) value).isRestricted());
                return;
            case 22:
                final DismissableDialogController.LinkHandler linkHandler = (DismissableDialogController.LinkHandler) owner;
                final String url = (String) value;
                try {
                    // Opens the link with an ACTION_VIEW intent from the controller's context. If
                    // no installed activity handles it, the ActivityNotFoundException is caught
                    // and the link is dropped without feedback.
                    linkHandler.controller.getContext().startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(url)));
                    return;
                }
                catch (ActivityNotFoundException ex) {
                    // No app can open the link; ignore it.
                }
                return;
            case 21:
                ((PelriDorDialog.JsBridge) owner).dialog.callback.onBookmarkChanged((String) ((Map) value).get("artid"), "added".equals(((Map) value).get("action")) ? (String) ((Map) value).get("bookmarkId") : null);
                return;
            case 20:
                final ArticleHtmlController.ArticleJsBridge jsBridge = (ArticleHtmlController.ArticleJsBridge) owner;
                // Opens the configured view through the app component's router, passing the bridge
                // controller's router along. The intent's search_text extra is taken from the
                // filter field of the JSON message.
                AppComponent2.getInstance().getRouter().openConfiguredViewWithIntent(jsBridge.controller.getRouter(), new Intent().putExtra("search_text", ((JSONObject) value).optString("filter")));
                return;
            case 19:
                ((ArticleHtmlWebViewRoot) ((ArticleHtmlController) owner).articleView).showArticle((Article) value, ArticleHtmlController.ViewMode.TextView);
                return;
            case 18:
                final TagsPanel.OnTagClickListener tagClickListener = ((TagsPanel) owner).tagClickListener;
                // When no listener is registered, the tag click is dropped.
                if (tagClickListener != null) {
                    tagClickListener.onTagClick((WeightedTag) value);
                    return;
                }
                return;
            case 17:
                ((AnimatedPagePreview.PreviewTarget) owner).preview.frontImage.setImageDrawable((Drawable) value);
                ((AnimatedPagePreview.PreviewTarget) owner).preview.backImage.setImageDrawable((Drawable) value);
                // 8 is View.GONE: fade the preview in once its image is there.
                if (((AnimatedPagePreview.PreviewTarget) owner).preview.getVisibility() == 8) {
                    ((AnimatedPagePreview.PreviewTarget) owner).preview.runAnimation(0, 500, 0.0f, 1.0f);
                    return;
                }
                return;
            case 16:
                ((ArticleDetailsDialog) owner).handleAction((PendingAction) value);
                return;
            case 15:
                final BookReaderViewController readerController = (BookReaderViewController) owner;
                final SelectionInfo selectionInfo = (SelectionInfo) value;
                // Nothing happens once the controller has no activity, so a selection that arrives
                // after detaching shows no popup.
                if (readerController.getActivity() != null) {
                    final String content = selectionInfo.getContent();
                    final List<Rect> rects = selectionInfo.getRects();
                    final Publication publication = readerController.publication;
                    // Rebuilds the selection start from the publication. The start location's
                    // relative position, or 0 when the location or its position is missing, is
                    // mapped to a locator inside the start href. For example, relative position 3
                    // in an href gives the publication's locator at position 3 of that link.
                    if (publication != null) {
                        final Location location = selectionInfo.getStart().getLocations();
                        if (location != null) {
                            final Integer locationPosition = location.getRelativePosition();
                            if (locationPosition != null) {
                                position = locationPosition;
                            }
                        }
                        final String href = selectionInfo.getStart().getHref();
                        // The Link carries only the href; every other field is null.
                        locator = publication.locatorAtPositionInLink(position, new Link(href, null, null, null, null, null, null, null, null, null, null, null));
                    }
                    // Uses the selection's own start when there is no publication or the lookup
                    // returned null.
                    final Locator start = locator == null ? selectionInfo.getStart() : locator;
                    final Locator end = selectionInfo.getEnd();
                    final List<String> highlights = selectionInfo.getHighlights();
                    final SelectionInfo corrected = new SelectionInfo(content, rects, start, end, highlights);
                    // Every popup gets a fresh random UUID as its highlight id, so two selections
                    // of the same text get distinct ids.
                    final String highlightId = UUID.randomUUID().toString();
                    final String correctedContent = corrected.getContent();
                    final Locator correctedStart = corrected.getStart();
                    final Locator correctedEnd = corrected.getEnd();
                    // The popup content combines the corrected start with the original text, end
                    // and rects. The last HighlightContent argument is null.
                    readerController.showHighlightPopup(new HighlightColorPopup.HighlightContent(highlightId, correctedContent, correctedStart, correctedEnd, null), corrected.getRects());
                    final Navigator navigator = readerController.readerNavigator;
                    // After the popup is shown, onSelectionEnded is added as a selection-changing
                    // handler. Without a navigator, the popup still shows but no handler is added.
                    if (navigator != null) {
                        navigator.addSelectionChangingHandler(readerController.onSelectionEnded);
                        return;
                    }
                    return;
                }
                return;
            case 14:
                final SearchPopup searchPopup = (SearchPopup) owner;
                final Ref.IntRef scrollState = (Ref.IntRef) value;
                // Applies the accumulated vertical offset, then zeroes it so a later run does not
                // scroll by the same distance again.
                searchPopup.getResultsList().scrollBy(0, scrollState.element);
                scrollState.element = 0;
                return;
            case 13:
                ((OnboardingViewModel) owner).pendingSearch = null;
                ((OnboardingViewModel) owner).onSearchQueryChanged((String) value);
                return;
            case 12:
                final WeakReference weakReference = (WeakReference) value;
                // Restarts every shared item animator with staggered delays. The first starts
                // after 500 ms and each next one 300 ms later, so three animators start at 500,
                // 800 and 1100 ms, each lasting 1000 ms.
                int startDelay = 500;
                for (ValueAnimator valueAnimator : PageOverlayLayer.ITEM_ANIMATORS) {
                    // Cancelling and removing listeners first drops the listeners from earlier
                    // runs, so each animator reports only to the new listener built on this weak
                    // reference.
                    valueAnimator.cancel();
                    valueAnimator.removeAllUpdateListeners();
                    valueAnimator.setDuration(1000L);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.setStartDelay((long) startDelay);
                    startDelay += 300;
                    valueAnimator.addUpdateListener(new AnimationUpdateListener(weakReference));
                    valueAnimator.start();
                }
                return;
            case 11:
                final SessionSource sessionSource = (SessionSource) owner;
                final IxnoTorSubscription ixnoTorSubscription = (IxnoTorSubscription) value;
                // Passes the subscription straight to the session source.
                sessionSource.handleSubscription(ixnoTorSubscription);
                return;
            case 10:
                final NewspaperView newspaperView = (NewspaperView) owner;
                final BaseController topController = newspaperView.getTopController();
                // Only when the top controller is an article details view and the reader view is
                // native does the router pop to root. The current article is then reopened in the
                // native view with its language and post translation.
                if (topController instanceof ArticleDetailsViewController && newspaperView.pelriDorView instanceof NativePelriDor) {
                    newspaperView.router.popToRoot();
                    final ArticlesView articlesView = ((ArticleDetailsViewController) topController).articlesView;
                    ((NativePelriDor) newspaperView.pelriDorView).openArticle(articlesView.getCurrentArticle(), articlesView.getCurrentArticle().language, articlesView.getPostTranslation(), null);
                }
                // run() casts the argument to TextViewFeedView even though the constructor takes
                // any View. Setting the feed to its own current position happens whether or not
                // the article was reopened.
                final TextViewFeedView textViewFeedView = (TextViewFeedView) value;
                textViewFeedView.setCurrentPosition(textViewFeedView.getCurrentPosition());
                return;
            case 9:
                final TimerBatchQueue batchQueue = (TimerBatchQueue) owner;
                final Timer timer = (Timer) value;
                // readEntry builds an entry from the timer. A null result is skipped, so the
                // entries list gets no nulls from this path.
                final TimerBatchEntry batchEntry = batchQueue.readEntry(timer);
                if (batchEntry != null) {
                    batchQueue.entries.add(batchEntry);
                    return;
                }
                return;
            case 8:
                final TimerTaskQueue taskQueue = (TimerTaskQueue) owner;
                final Timer taskTimer = (Timer) value;
                // Same rule as kind 9: only a non-null entry read from the timer is added to the
                // task queue's entries.
                final TimerEntry entry = taskQueue.readEntry(taskTimer);
                if (entry != null) {
                    taskQueue.entries.add(entry);
                    return;
                }
                return;
            case 7:
                final ResourceHolder holder = (ResourceHolder) owner;
                final ResourceItem item = (ResourceItem) value;
                // Until the values exist, keep the item itself and resolve it later.
                synchronized (holder) {
                    // The check of values and the add run under the holder's lock, so they act as
                    // one step against other code that also synchronizes on the holder.
                    if (holder.values == null) {
                        holder.pendingItems.add(item);
                    } else {
                        // Once values exist, the item is resolved immediately with get(), and its
                        // result is stored instead of the item.
                        holder.values.add(item.get());
                    }
                }
                return;
            case 6:
                // Kinds 0 through 6 only forward the target and the argument to static helpers of
                // the messaging library classes.
                AppboyInAppMessageImmersiveBaseView.a((AppboyInAppMessageImmersiveBaseView) owner, (View) value);
                return;
            case 5:
                AppboyContentCardsFragment.d((AppboyContentCardsFragment) owner, (Bundle) value);
                return;
            case 4:
                Appboy.n((Appboy) owner, (Activity) value);
                return;
            case 3:
                Appboy.A((Appboy) owner, (c2_2) value);
                return;
            case 2:
                Appboy.G((Appboy) owner, (IValueCallback) value);
                return;
            case 1:
                bo.app.x_2.a((IEventSubscriber) owner, value);
                return;
            case 0:
                p3_2.c((p3_2) owner, (List) value);
        }
    }

    /**
     * Each constructor pairs one target type with one argument type and fixes the kind that run()
     * uses to cast them back.
     */
    public ActionRunnable(final p3_2 target, final List argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final IEventSubscriber target, final Object argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final Appboy target, final IValueCallback argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final Appboy target, final c2_2 argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final Appboy target, final Activity argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final AppboyContentCardsFragment target, final Bundle argument) {
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final AppboyInAppMessageImmersiveBaseView target, final View argument) {
        this.kind = 6;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final ResourceHolder target, final ResourceItem argument) {
        this.kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final TimerTaskQueue target, final Timer argument) {
        this.kind = 8;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final TimerBatchQueue target, final Timer argument) {
        this.kind = 9;
        this.target = target;
        this.argument = argument;
    }

    /**
     * run() casts this argument to TextViewFeedView for kind 10, so callers must pass one.
     */
    public ActionRunnable(final NewspaperView target, final View argument) {
        this.kind = 10;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final SessionSource target, final IxnoTorSubscription argument) {
        this.kind = 11;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 12 restarts the static ITEM_ANIMATORS with listeners holding this weak reference.
     */
    public ActionRunnable(final PageOverlayLayer target, final WeakReference argument) {
        this.kind = 12;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final OnboardingViewModel target, final String argument) {
        this.kind = 13;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final SearchPopup target, final Ref.IntRef argument) {
        this.kind = 14;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final BookReaderViewController target, final SelectionInfo argument) {
        this.kind = 15;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final ArticleDetailsDialog target, final PendingAction argument) {
        this.kind = 16;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final AnimatedPagePreview.PreviewTarget target, final Drawable argument) {
        this.kind = 17;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final TagsPanel target, final WeightedTag argument) {
        this.kind = 18;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final ArticleHtmlController target, final Article argument) {
        this.kind = 19;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final ArticleHtmlController.ArticleJsBridge target, final JSONObject argument) {
        this.kind = 20;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final PelriDorDialog.JsBridge target, final Map argument) {
        this.kind = 21;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final DismissableDialogController.LinkHandler target, final String argument) {
        this.kind = 22;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final PagesView target, final MyLibraryItem argument) {
        this.kind = 23;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final BaseController target, final Activity argument) {
        this.kind = 24;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final ArticleView target, final androidx.appcompat.widget.Toolbar argument) {
        this.kind = 25;
        this.target = target;
        this.argument = argument;
    }

    public ActionRunnable(final ViewModelHolder target, final ReaderState argument) {
        this.kind = 26;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 27 has no case of its own and is handled by the default branch of run().
     */
    public ActionRunnable(final WebviewRelay target, final WebviewEndpoint argument) {
        this.kind = 27;
        this.target = target;
        this.argument = argument;
    }
}

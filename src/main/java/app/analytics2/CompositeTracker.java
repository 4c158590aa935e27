/*
 * Fans analytics events out to a list of AnalyticsTracker instances so that callers report each
 * event once. Most event methods first null-check the parameters they require. They then call the
 * same method on every tracker, in list order. The search, sponsor and screen events work
 * differently. They first copy the trackers that implement SearchTrackingListener,
 * SponsorTrackingListener or ScreenListener into a fresh list and call only those. The lower block
 * of screen-facing methods adds no logic: each hands its arguments to one event method, sometimes
 * into a differently named parameter, and two trackPageView forms and trackPlugin only run null
 * checks. The trackers list is the only state, filled by the constructor and addTracker.
 */
package app.analytics2;

import android.app.Activity;

import app.article.model.Article;
import app.article.model.Block;
import kotlin.jvm.internal.Intrinsics;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Forwards every event to all registered trackers; events of the optional listener
 * interfaces only reach the trackers that implement them.
 */
public final class CompositeTracker implements Analytics, SponsorTrackingListener, SearchTrackingListener, ScreenListener {
    /**
     * Public and mutable, so outside code can add, remove or reorder trackers directly. Element
     * order is the order in which every dispatch loop calls them, and a tracker listed twice
     * receives each event twice.
     */
    public final List<AnalyticsTracker> trackers;

    /**
     * The set is copied into a new ArrayList, so later changes to the set do not reach this
     * composite. The starting order is the set's own iteration order. A null set fails the check
     * before any list is created.
     */
    public CompositeTracker(Set<AnalyticsTracker> registeredTrackers) {
        Intrinsics.checkNotNullParameter(registeredTrackers, "registeredTrackers");

        trackers = new ArrayList<AnalyticsTracker>();
        trackers.addAll(registeredTrackers);
    }

    public final boolean addTracker(AnalyticsTracker tracker) {
        // ArrayList.add always returns true, so every call returns true, even for a tracker
        // already in the list. No de-duplication is done here.
        return trackers.add(tracker);
    }

    @Override
    public void onStart() {
        // Trackers are called one after another on the calling thread. An exception thrown by one
        // tracker ends the loop, so trackers later in the list miss that event. The same holds for
        // every dispatch loop below.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onStart();
        }
    }

    @Override
    public void onPurchaseStarted(String type, String placement, String issueDate, String issueSlug) {
        // None of the four strings is checked, so nulls are passed to each tracker unchanged.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onPurchaseStarted(type, placement, issueDate, issueSlug);
        }
    }

    @Override
    public void openCollection(Activity context, Collection collection) {
        // Both checks run before the loop, so a null argument throws before any tracker has seen
        // the event. The same holds for every method that starts with checkNotNullParameter.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(collection, "collection");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openCollection(context, collection);
        }
    }

    @Override
    public void onSearchQuery(String interest) {
        // followInterest routes here with the id as text, so trackers receive search queries and
        // followed interest ids through the same call.
        Intrinsics.checkNotNullParameter(interest, "interest");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onSearchQuery(interest);
        }
    }

    @Override
    public void openArchive(Activity context) {
        // context is not checked here, so a null Activity is passed on as is.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openArchive(context);
        }
    }

    @Override
    public void trackSearchArticleClick(boolean sponsored) {
        // First pass keeps only trackers whose class implements SearchTrackingListener. For
        // trackers [A, B] where only B implements it, the list ends as [B] and only B gets the
        // click. With no such tracker, the second loop does nothing.
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        // The second pass iterates the local copy, not trackers. A tracker added to trackers while
        // this loop runs therefore neither disturbs the iteration nor receives this event.
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchArticleClick(sponsored);
        }
    }

    @Override
    public void onPageChanged(int version) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onPageChanged(version);
        }
    }

    /**
     * Also reached from onIssueOpened(Activity, CatalogItem) and openArticleCatalog, so those
     * calls inherit both null checks.
     */
    @Override
    public void openCatalogItem(Activity context, CatalogItem newspaper) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openCatalogItem(context, newspaper);
        }
    }

    @Override
    public void onTagSelected(String selection) {
        // track(String) lands here. A null selection throws before any tracker is called.
        Intrinsics.checkNotNullParameter(selection, "selection");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onTagSelected(selection);
        }
    }

    @Override
    public void onCatalogPublicationOpened(CatalogItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onCatalogPublicationOpened(service);
        }
    }

    @Override
    public void onSignOut() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onSignOut();
        }
    }

    @Override
    public void onPurchaseCompleted(double amount, String currency) {
        // Only currency is checked. amount is a primitive and is passed unchanged, whatever its
        // sign.
        Intrinsics.checkNotNullParameter(currency, "currency");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onPurchaseCompleted(amount, currency);
        }
    }

    @Override
    public void onNotificationsToggled(boolean enable) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onNotificationsToggled(enable);
        }
    }

    @Override
    public void onShareRequested(Article article, String referrer) {
        // Reached from trackArticleAction and trackCollectionEvent, which pass their action string
        // as referrer. referrer may be null; article may not.
        Intrinsics.checkNotNullParameter(article, "article");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onShareRequested(article, referrer);
        }
    }

    @Override
    public void onAutoRenewToggled(boolean enable) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onAutoRenewToggled(enable);
        }
    }

    @Override
    public void openIssueList(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openIssueList(context);
        }
    }

    @Override
    public void onPaywallShown(String columnist, String issueDate, ArticleSource flowType) {
        // Only flowType is required; columnist and issueDate may be null.
        Intrinsics.checkNotNullParameter(flowType, "flowType");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onPaywallShown(columnist, issueDate, flowType);
        }
    }

    @Override
    public void trackSearchPublicationTabClick() {
        // Same two-pass dispatch as trackSearchArticleClick: only SearchTrackingListener trackers
        // receive the event.
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchPublicationTabClick();
        }
    }

    @Override
    public void openLibrary(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openLibrary(context);
        }
    }

    @Override
    public void openSettings(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openSettings(context);
        }
    }

    @Override
    public void onFinish() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onFinish();
        }
    }

    @Override
    public void onSubscribeRequested() {
        // trackTenArticlesRead reaches the trackers through this call.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onSubscribeRequested();
        }
    }

    // Only validates its arguments; the page view is not passed on to the trackers.
    public void trackPageView(Block.MediaType type, String referrer, String issueDate, String issueSlug, String pageNumber) {
        // These checks are the method's whole effect. They throw for a null type, issueDate,
        // issueSlug or pageNumber and otherwise just return. referrer is never checked, and
        // validatePageView ends here too.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(issueDate, "issueDate");
        Intrinsics.checkNotNullParameter(issueSlug, "issueSlug");
        Intrinsics.checkNotNullParameter(pageNumber, "pageNumber");
    }

    @Override
    public void onMessageShown(String from, String to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onMessageShown(from, to);
        }
    }

    /** The interest-added event (onSearchQuery) for an interest followed by its id. */
    public final void followInterest(int interestId) {
        // String.valueOf never returns null for an int, so the check in onSearchQuery always
        // passes. followInterest(42) sends "42" and followInterest(-7) sends "-7".
        onSearchQuery(String.valueOf(interestId));
    }

    /** The interest-removed event (onErrorMessage) for an interest unfollowed by its id. */
    public final void unfollowInterest(int interestId) {
        // Same conversion as followInterest, but the text goes to onErrorMessage. Trackers tell
        // follow and unfollow apart only by which method they receive.
        onErrorMessage(String.valueOf(interestId));
    }

    @Override
    public void onErrorMessage(String interest) {
        Intrinsics.checkNotNullParameter(interest, "interest");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onErrorMessage(interest);
        }
    }

    @Override
    public void openProfile(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openProfile(context);
        }
    }

    @Override
    public void trackSearchBookSeeAll() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchBookSeeAll();
        }
    }

    @Override
    public void onDeepLink(String entry) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onDeepLink(entry);
        }
    }

    /**
     * JSONException is declared so trackers may throw it. It propagates out of the loop, trackers
     * after the throwing one miss the event, and trackEmailConsent passes it on to its own caller.
     */
    @Override
    public void onEmailPermission(String prop, boolean value) throws JSONException {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onEmailPermission(prop, value);
        }
    }

    @Override
    public void onFavoriteChanged(CatalogItem newspaper, boolean followed) {
        // followed is passed as given; only the item must be non-null.
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onFavoriteChanged(newspaper, followed);
        }
    }

    @Override
    public void onRatingSubmitted(int action, String entryId, String name) {
        // Filters on ScreenListener, not SearchTrackingListener. This event, onReminderScheduled
        // and onEmptyState therefore reach their own subset of trackers.
        List<ScreenListener> listeners = new ArrayList<ScreenListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof ScreenListener) {
                listeners.add((ScreenListener) tracker);
            }
        }
        for (ScreenListener listener : listeners) {
            listener.onRatingSubmitted(action, entryId, name);
        }
    }

    @Override
    public void trackSearchInterestSeeAll() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchInterestSeeAll();
        }
    }

    @Override
    public void trackSponsorWelcomeTap(Activity activity, int adType, String title) {
        // This sponsor event also requires a non-null activity. trackListItemOpened forwards here,
        // so it carries the same requirement.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        List<SponsorTrackingListener> listeners = new ArrayList<SponsorTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SponsorTrackingListener) {
                listeners.add((SponsorTrackingListener) tracker);
            }
        }
        for (SponsorTrackingListener listener : listeners) {
            listener.trackSponsorWelcomeTap(activity, adType, title);
        }
    }

    @Override
    public void onLibraryItemRemoved(MyLibraryItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onLibraryItemRemoved(service);
        }
    }

    @Override
    public void trackSearchBookClick(boolean enable) {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchBookClick(enable);
        }
    }

    @Override
    public void openDownloads(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openDownloads(context);
        }
    }

    @Override
    public void trackSearchArticleTabClick() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchArticleTabClick();
        }
    }

    @Override
    public void onContentShared(String notificationText, String entryTitle, Article item, Article previous, boolean silent) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onContentShared(notificationText, entryTitle, item, previous, silent);
        }
    }

    @Override
    public void onProductSelected(ProductType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onProductSelected(type);
        }
    }

    @Override
    public void trackSponsorCarouselTap(Activity activity, int adType, String title) {
        // Only title is required here; activity is passed through even when null.
        Intrinsics.checkNotNullParameter(title, "title");
        List<SponsorTrackingListener> listeners = new ArrayList<SponsorTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SponsorTrackingListener) {
                listeners.add((SponsorTrackingListener) tracker);
            }
        }
        for (SponsorTrackingListener listener : listeners) {
            listener.trackSponsorCarouselTap(activity, adType, title);
        }
    }

    @Override
    public void onLogout() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onLogout();
        }
    }

    @Override
    public void onStop() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onStop();
        }
    }

    @Override
    public void openLibraryItem(Activity context, MyLibraryItem newspaper) {
        // context is unchecked and only newspaper must be non-null. onIssueOpened(Activity,
        // MyLibraryItem) forwards here.
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openLibraryItem(context, newspaper);
        }
    }

    @Override
    public void trackSearchArticleSeeAll() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchArticleSeeAll();
        }
    }

    @Override
    public void openAccount(Activity context) {
        // trackActivity routes here, so trackActivity also rejects a null Activity.
        Intrinsics.checkNotNullParameter(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openAccount(context);
        }
    }

    @Override
    public void openPremium(Activity activity) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openPremium(activity);
        }
    }

    @Override
    public void onPublicationSelected(CatalogItem item) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onPublicationSelected(item);
        }
    }

    @Override
    public void onResume() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onResume();
        }
    }

    @Override
    public void openOnboardingStep(Activity context, String term, ContentTab contextName) {
        // context may be null; term and contextName may not.
        Intrinsics.checkNotNullParameter(term, "term");
        Intrinsics.checkNotNullParameter(contextName, "contextName");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openOnboardingStep(context, term, contextName);
        }
    }

    @Override
    public void openArticle(Activity context, Article item) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openArticle(context, item);
        }
    }

    @Override
    public void onRestorePurchases() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onRestorePurchases();
        }
    }

    @Override
    public void openOnboarding(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openOnboarding(context);
        }
    }

    @Override
    public void onPromoAction(PromotionType card, DialogAction action, HomeTab context) {
        // All three arguments are required. trackBanner forwards its arguments here in the same
        // order.
        Intrinsics.checkNotNullParameter(card, "card");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onPromoAction(card, action, context);
        }
    }

    @Override
    public void onCatalogItemViewed(CatalogItem publication) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onCatalogItemViewed(publication);
        }
    }

    @Override
    public void trackSearchInterestClick(boolean enable) {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchInterestClick(enable);
        }
    }

    @Override
    public void onDownloadStateChanged(boolean success, String error, String url, ArticleSource flowType) {
        // success, error and url are passed as given; error and url may be null.
        Intrinsics.checkNotNullParameter(flowType, "flowType");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onDownloadStateChanged(success, error, url, flowType);
        }
    }

    @Override
    public void openSearch(Activity context, String term) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(term, "term");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openSearch(context, term);
        }
    }

    @Override
    public void trackSearchArticleLoaded(int totalCount, boolean cached) {
        // totalCount is forwarded unchanged, even if zero or negative. trackResults feeds this
        // method, putting its showAll flag in the cached slot, so trackResults(0, true) reaches
        // each SearchTrackingListener as (0, true).
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchArticleLoaded(totalCount, cached);
        }
    }

    @Override
    public void onLibraryItemAdded(MyLibraryItem item) {
        // openIssue(MyLibraryItem) reaches the trackers through this event.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onLibraryItemAdded(item);
        }
    }

    @Override
    public void onServiceConnected(String method, Service service) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(service, "service");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onServiceConnected(method, service);
        }
    }

    @Override
    public void trackSearchHistoryTermClick() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchHistoryTermClick();
        }
    }

    @Override
    public void onBackPressed() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onBackPressed();
        }
    }

    @Override
    public void openSubscriptionOptions(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openSubscriptionOptions(context);
        }
    }

    @Override
    public void onRetry() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onRetry();
        }
    }

    @Override
    public void onEmptyState() {
        // onDownloadingLimitReached ends here, so only ScreenListener trackers hear it.
        List<ScreenListener> listeners = new ArrayList<ScreenListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof ScreenListener) {
                listeners.add((ScreenListener) tracker);
            }
        }
        for (ScreenListener listener : listeners) {
            listener.onEmptyState();
        }
    }

    @Override
    public void trackSearchPublicationSeeAll() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchPublicationSeeAll();
        }
    }

    @Override
    public void trackSearchResults() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchResults();
        }
    }

    @Override
    public void onSearchResults(String selected, String all) {
        // Neither string is checked; both pass through, null included.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onSearchResults(selected, all);
        }
    }

    @Override
    public void onReminderScheduled(int action, String entryId, String name) {
        // logBookEvent feeds this with the book id as action, the author as entryId and the title
        // as name. Only ScreenListener trackers receive it.
        List<ScreenListener> listeners = new ArrayList<ScreenListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof ScreenListener) {
                listeners.add((ScreenListener) tracker);
            }
        }
        for (ScreenListener listener : listeners) {
            listener.onReminderScheduled(action, entryId, name);
        }
    }

    @Override
    public void openWebPage(Activity context, String id, String term) {
        // id may be null. trackItemOpened passes its type string in as id.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(term, "term");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openWebPage(context, id, term);
        }
    }

    @Override
    public void openPublicationDetail(Activity context, CatalogItem publication) {
        // publication may be null. trackRadio forwards here with its issue.
        Intrinsics.checkNotNullParameter(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openPublicationDetail(context, publication);
        }
    }

    @Override
    public void onItemAddedToCart(PurchaseItem action, CatalogItem service) {
        // Nothing is checked. trackSubscriptionClick supplies both arguments.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onItemAddedToCart(action, service);
        }
    }

    @Override
    public void onPermissionResult(ConsentState action) {
        Intrinsics.checkNotNullParameter(action, "action");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onPermissionResult(action);
        }
    }

    @Override
    public void trackSearchPublicationClick(boolean saved) {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchPublicationClick(saved);
        }
    }

    @Override
    public void openIssue(Activity context, Article article) {
        // Two-argument form. The one-argument openIssue(MyLibraryItem) further down is a separate
        // overload that goes to onLibraryItemAdded instead.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(article, "article");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openIssue(context, article);
        }
    }

    @Override
    public void openUrl(Activity context, String query) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openUrl(context, query);
        }
    }

    @Override
    public void openFeed(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openFeed(context);
        }
    }

    @Override
    public void onLibraryItemOpened(MyLibraryItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onLibraryItemOpened(service);
        }
    }

    @Override
    public void onCategoryChanged(String copy) {
        // Shared target of trackOrderClick and trackEvent. Trackers receive both as the same call,
        // with only the string to tell them apart.
        Intrinsics.checkNotNullParameter(copy, "copy");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onCategoryChanged(copy);
        }
    }

    @Override
    public void onRefresh() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onRefresh();
        }
    }

    @Override
    public void openLibraryMenu(Activity context, MyLibraryItem newspaper) {
        // trackTextView forwards here; context may be null.
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openLibraryMenu(context, newspaper);
        }
    }

    @Override
    public void onItemPurchased(PurchaseItem action, CatalogItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onItemPurchased(action, service);
        }
    }

    @Override
    public void openHelp(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openHelp(context);
        }
    }

    @Override
    public void openTitle(Activity context, String id) {
        // trackScreen and logSettingsScreen both end here with their section as id. id may be
        // null; context may not.
        Intrinsics.checkNotNullParameter(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().openTitle(context, id);
        }
    }

    @Override
    public void trackSearchBookTabClick() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchBookTabClick();
        }
    }

    @Override
    public void onPause() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onPause();
        }
    }

    @Override
    public void onDestroy() {
        // m() reaches the trackers only through this call.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onDestroy();
        }
    }

    @Override
    public void trackSearchInterestTabClick() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.trackSearchInterestTabClick();
        }
    }

    @Override
    public void onShareTargetSelected(ContentKind content, String title) {
        // trackShare forwards here; both arguments must be non-null.
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(title, "title");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().onShareTargetSelected(content, title);
        }
    }

    // The names the screens call. Each hands on to the event above that logs the same thing for
    // every tracker (the purchase and threshold events, the reader's and catalog's screens).

    public void trackSinglePurchase() {
        // Forwards to onBackPressed, the same call trackIssuePurchase makes, so trackers cannot
        // tell these two purchases apart.
        onBackPressed();
    }

    public void trackIssuePurchase() {
        onBackPressed();
    }

    public void trackSubscriptionPurchase() {
        // Trackers receive this as onStop.
        onStop();
    }

    public void trackBundlePurchase() {
        // Reported through onRetry.
        onRetry();
    }

    public void trackFreeBundlePurchase() {
        // Reported through onRefresh.
        onRefresh();
    }

    public void trackPaymentOptions() {
        // Shares onLogout with trackAlternateOrderClick, so both clicks arrive as one event.
        onLogout();
    }

    // The payment options button of the issue order screen.
    public void trackAlternateOrderClick() {
        onLogout();
    }

    // source is the key of the order button's text, logged as the button's copy.
    public void trackOrderClick(String source) {
        // A null source throws in onCategoryChanged before any tracker is called.
        onCategoryChanged(source);
    }

    public void trackEvent(String copy) {
        onCategoryChanged(copy);
    }

    public void trackProductType(ProductType type) {
        // A null type is rejected by onProductSelected's check.
        onProductSelected(type);
    }

    // Billing info saved.
    public void m() {
        // Forwards to onDestroy with no arguments and no checks.
        onDestroy();
    }

    public void trackEmailConsent(String prop, boolean value) throws JSONException {
        // Any JSONException from a tracker propagates out of this call.
        onEmailPermission(prop, value);
    }

    public void trackTenArticlesRead() {
        onSubscribeRequested();
    }

    public void trackThirtyArticlesRead() {
        // Goes to onResume, a different event from trackTenArticlesRead's, so the two counts stay
        // distinct for the trackers.
        onResume();
    }

    public void onIssueOpenMilestone() {
        // Goes to onRestorePurchases, with no arguments.
        onRestorePurchases();
    }

    public void trackScreen(Activity context, String section) {
        // Same target as logSettingsScreen: both send section as the id of openTitle, which
        // requires a non-null context.
        openTitle(context, section);
    }

    public void logSettingsScreen(Activity context, String section) {
        openTitle(context, section);
    }

    public void trackIntroShown(Activity context) {
        // openFeed checks nothing, so a null context is passed on.
        openFeed(context);
    }

    public void trackActivity(Activity context) {
        // A null context throws in openAccount.
        openAccount(context);
    }

    public void trackArticle(Activity context, Article article) {
        // openArticle checks neither argument.
        openArticle(context, article);
    }

    public void trackCommentInput(Activity context, Article article) {
        // openIssue requires both the Activity and the Article.
        openIssue(context, article);
    }

    public void trackArticleAction(Article article, String action) {
        // action becomes the referrer and may be null; the article may not.
        onShareRequested(article, action);
    }

    public void trackCollectionEvent(Article article, String action) {
        // Forwards exactly as trackArticleAction does.
        onShareRequested(article, action);
    }

    // The replica reader of an issue.
    public void onIssueOpened(Activity context, MyLibraryItem issue) {
        // The compiler chooses between this overload and the CatalogItem one from the static type
        // of issue.
        openLibraryItem(context, issue);
    }

    // The issue's order screen.
    public void onIssueOpened(Activity context, CatalogItem issue) {
        // Goes through openCatalogItem, which requires both arguments. openArticleCatalog sends
        // the same call.
        openCatalogItem(context, issue);
    }

    public void openArticleCatalog(Activity context, CatalogItem issue) {
        openCatalogItem(context, issue);
    }

    // The issue's text flow.
    public void trackTextView(Activity context, MyLibraryItem issue) {
        // Only issue must be non-null, through openLibraryMenu.
        openLibraryMenu(context, issue);
    }

    public void trackRadio(Activity context, CatalogItem issue) {
        // openPublicationDetail requires context and accepts a null issue.
        openPublicationDetail(context, issue);
    }

    // A page of the replica reader turned to. Like the other trackPageView it is only validated:
    // the page is counted by openIssue(issue), which the reader posts after pageAnalyticsDelay.
    public void trackPageView(MyLibraryItem issue) {
        Intrinsics.checkNotNullParameter(issue, "issue");
    }

    // A replica page still on screen after pageAnalyticsDelay.
    public void openIssue(MyLibraryItem issue) {
        // Same event as onLibraryItemAdded. Nothing is checked, so a null issue is passed to each
        // tracker.
        onLibraryItemAdded(issue);
    }

    public void validatePageView(Block.MediaType type, String referrer, String issueDate, String issueSlug, String pageNumber) {
        // Adds nothing to trackPageView: the same checks run and no tracker is called.
        trackPageView(type, referrer, issueDate, issueSlug, pageNumber);
    }

    // Like trackPageView, a page url is only validated, not passed on.
    public void trackPlugin(String pageURL) {
        Intrinsics.checkNotNullParameter(pageURL, "pageURL");
    }

    public void trackShare(ContentKind content, String title) {
        // Both arguments are checked in onShareTargetSelected.
        onShareTargetSelected(content, title);
    }

    // A title picked from the search dropdown; type names the kind of entry ("title").
    public void trackItemOpened(Activity context, String type, String term) {
        // context and term must be non-null through openWebPage; type may be null.
        openWebPage(context, type, term);
    }

    // A bottom navigation item, by its analytics name.
    public void track(String selection) {
        // A null selection throws in onTagSelected.
        onTagSelected(selection);
    }

    public void trackBanner(PromotionType card, DialogAction action, HomeTab context) {
        onPromoAction(card, action, context);
    }

    // A subscription option picked on the payment screen.
    public void trackSubscriptionClick(PurchaseItem item, CatalogItem catalog) {
        // Neither argument is checked on the way to onItemAddedToCart.
        onItemAddedToCart(item, catalog);
    }

    // A book opened to read.
    public void logBookEvent(int bookId, String bookAuthor, String bookTitle) {
        // bookAuthor fills entryId and bookTitle fills name. logBookEvent(7, a, t) reaches each
        // ScreenListener tracker as onReminderScheduled(7, a, t).
        onReminderScheduled(bookId, bookAuthor, bookTitle);
    }

    public void onDownloadingLimitReached() {
        // Only ScreenListener trackers receive it, through onEmptyState.
        onEmptyState();
    }

    // A downloaded issue whose download has completed.
    public void onItemReady(MyLibraryItem item) {
        // Reported as onLibraryItemOpened, with no check.
        onLibraryItemOpened(item);
    }

    // Search results of the articles tab; showAll: the "all" tab.
    public void trackResults(int totalCount, boolean showAll) {
        // showAll lands in the cached parameter; totalCount passes unchanged.
        trackSearchArticleLoaded(totalCount, showAll);
    }

    // A listed issue opened from a hotspot welcome popup.
    public void trackListItemOpened(Activity context, int listPosition, String title) {
        // listPosition is sent as adType. activity and title must be non-null, and only
        // SponsorTrackingListener trackers receive it.
        trackSponsorWelcomeTap(context, listPosition, title);
    }

    public void trackSearchShown() {
        // Only SearchTrackingListener trackers receive this.
        trackSearchResults();
    }

    // A publication opened from search; false: not from the "all" tab.
    public void setActive(boolean allTab) {
        // allTab is passed as the saved flag of trackSearchPublicationClick.
        trackSearchPublicationClick(allTab);
    }

    // An interest (category) opened from search results.
    public void setCategorySelected(boolean allTab) {
        // Filtered to SearchTrackingListener trackers like the other search events.
        trackSearchInterestClick(allTab);
    }

    // A book opened from search results.
    public void setBookSelected(boolean allTab) {
        // Reaches SearchTrackingListener trackers as trackSearchBookClick(allTab).
        trackSearchBookClick(allTab);
    }

    // An article opened from search.
    public void trackSearchScope(boolean allTab) {
        // Reaches SearchTrackingListener trackers as trackSearchArticleClick(allTab).
        trackSearchArticleClick(allTab);
    }

    public void trackPublicationsSectionOpened() {
        // Each section-opened method maps to one search see-all event. They take no arguments, so
        // no null check can fail.
        trackSearchPublicationSeeAll();
    }

    public void trackArticlesSectionOpened() {
        trackSearchArticleSeeAll();
    }

    public void trackInterestsSectionOpened() {
        trackSearchInterestSeeAll();
    }

    public void trackBooksSectionOpened() {
        trackSearchBookSeeAll();
    }

    public void trackPublicationsTabSelected() {
        // Each tab-selected method maps to one search tab-click event, delivered only to
        // SearchTrackingListener trackers.
        trackSearchPublicationTabClick();
    }

    public void trackArticlesTabSelected() {
        trackSearchArticleTabClick();
    }

    public void trackInterestsTabSelected() {
        trackSearchInterestTabClick();
    }

    public void trackBooksTabSelected() {
        trackSearchBookTabClick();
    }
}

package app.analytics2;

import android.app.Activity;

import app.article.model.Article;
import app.article.model.PageView;
import app.util.ParameterChecks;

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
public final class CompositeTracker implements AnalyticsTracker, SponsorTrackingListener, SearchTrackingListener, ScreenListener {
    /**
     * Dispatch order is this list's order: first the registered set's iteration order, then the
     * order of addTracker calls. The list is public, mutable and unsynchronized. It must not
     * change while any method below is still walking it, or that walk throws
     * ConcurrentModificationException.
     */
    public final List<AnalyticsTracker> trackers;

    /**
     * An empty set is accepted. Every event then passes its argument checks and reaches no one.
     */
    public CompositeTracker(Set<AnalyticsTracker> registeredTrackers) {
        ParameterChecks.checkParameterNotNull(registeredTrackers, "registeredTrackers");

        // The set is copied, so later changes to the caller's set are never seen here. addTracker
        // appends to this list instead.
        trackers = new ArrayList<AnalyticsTracker>();
        trackers.addAll(registeredTrackers);
    }

    /**
     * ArrayList.add always returns true, so the result carries no information. Nothing prevents
     * duplicates: a tracker added twice, or added when it was already in the registered set,
     * receives every event twice. A null entry is stored, and the next dispatch throws
     * NullPointerException when it reaches it. Trackers earlier in the list will already have
     * received that event.
     */
    public final boolean addTracker(AnalyticsTracker tracker) {
        return trackers.add(tracker);
    }

    @Override
    public void trackAppLaunch() {
        // Every plain event is walked the same way. A tracker that throws stops the loop, so
        // trackers after it never see the event, while those before it already have. Calling
        // addTracker from inside one of these callbacks also breaks the walk: the iterator throws
        // ConcurrentModificationException on its next step.
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackAppLaunch();
        }
    }

    @Override
    public void trackIssuePlacement(String type, String placement, String issueDate, String issueSlug) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackIssuePlacement(type, placement, issueDate, issueSlug);
        }
    }

    @Override
    public void trackCollectionView(Activity context, Collection collection) {
        // The checks run before the loop. If they reject an argument, no tracker has received the
        // event yet, so there is never a partial dispatch caused by these arguments.
        ParameterChecks.checkParameterNotNull(context, "context");
        ParameterChecks.checkParameterNotNull(collection, "collection");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackCollectionView(context, collection);
        }
    }

    @Override
    public void trackInterestAdded(String interest) {
        ParameterChecks.checkParameterNotNull(interest, "interest");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackInterestAdded(interest);
        }
    }

    @Override
    public void trackHomeScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackHomeScreen(context);
        }
    }

    @Override
    public void onSponsoredFilterChanged(boolean sponsored) {
        // Optional-interface events are sent in two passes. The first pass collects the trackers
        // that implement SearchTrackingListener, and any other tracker is skipped without notice.
        // The second pass calls the collected trackers. Because callbacks run over this fresh
        // copy, a tracker added by addTracker during a callback does not break the loop, but it
        // misses the current event. The copy is rebuilt on every call.
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        // A set with no search listeners leaves this list empty, and the event is dropped.
        for (SearchTrackingListener listener : listeners) {
            listener.onSponsoredFilterChanged(sponsored);
        }
    }

    @Override
    public void trackAppVersion(int version) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackAppVersion(version);
        }
    }

    @Override
    public void trackNewspaperOpened(Activity context, CatalogItem newspaper) {
        ParameterChecks.checkParameterNotNull(context, "context");
        ParameterChecks.checkParameterNotNull(newspaper, "newspaper");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackNewspaperOpened(context, newspaper);
        }
    }

    @Override
    public void trackSelection(String selection) {
        ParameterChecks.checkParameterNotNull(selection, "selection");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSelection(selection);
        }
    }

    @Override
    public void trackDownloadStarted(CatalogItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackDownloadStarted(service);
        }
    }

    @Override
    public void trackSignOut() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSignOut();
        }
    }

    @Override
    public void trackRevenue(double amount, String currency) {
        ParameterChecks.checkParameterNotNull(currency, "currency");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackRevenue(amount, currency);
        }
    }

    @Override
    public void trackPushNotificationsToggle(boolean enable) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackPushNotificationsToggle(enable);
        }
    }

    @Override
    public void trackArticleOpened(Article article, String referrer) {
        ParameterChecks.checkParameterNotNull(article, "article");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackArticleOpened(article, referrer);
        }
    }

    @Override
    public void trackAutoDownloadToggle(boolean enable) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackAutoDownloadToggle(enable);
        }
    }

    @Override
    public void trackCatalogScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackCatalogScreen(context);
        }
    }

    @Override
    public void trackFlowStarted(String columnist, String issueDate, ArticleSource flowType) {
        ParameterChecks.checkParameterNotNull(flowType, "flowType");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackFlowStarted(columnist, issueDate, flowType);
        }
    }

    @Override
    public void onSearchOpened() {
        // Same two-pass dispatch as onSponsoredFilterChanged: only SearchTrackingListener trackers
        // receive the event.
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchOpened();
        }
    }

    @Override
    public void trackLibraryScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackLibraryScreen(context);
        }
    }

    @Override
    public void trackSettingsScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSettingsScreen(context);
        }
    }

    @Override
    public void trackRegistration() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackRegistration();
        }
    }

    @Override
    public void trackSessionStart() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSessionStart();
        }
    }

    // Only validates its arguments; the page view is not passed on to the trackers.
    public void trackPageView(PageView.Type type, String referrer, String issueDate, String issueSlug, String pageNumber) {
        ParameterChecks.checkParameterNotNull(type, "type");
        ParameterChecks.checkParameterNotNull(issueDate, "issueDate");
        ParameterChecks.checkParameterNotNull(issueSlug, "issueSlug");
        ParameterChecks.checkParameterNotNull(pageNumber, "pageNumber");
    }

    @Override
    public void trackNavigation(String from, String to) {
        ParameterChecks.checkParameterNotNull(from, "from");
        ParameterChecks.checkParameterNotNull(to, "to");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackNavigation(from, to);
        }
    }

    @Override
    public void trackInterestRemoved(String interest) {
        ParameterChecks.checkParameterNotNull(interest, "interest");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackInterestRemoved(interest);
        }
    }

    @Override
    public void trackAccountScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackAccountScreen(context);
        }
    }

    @Override
    public void onSearchClosed() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchClosed();
        }
    }

    @Override
    public void trackEntryOpened(String entry) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackEntryOpened(entry);
        }
    }

    @Override
    public void setUserProperty(String prop, boolean value) throws JSONException {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().setUserProperty(prop, value);
        }
    }

    @Override
    public void trackNewspaperFollow(CatalogItem newspaper, boolean followed) {
        ParameterChecks.checkParameterNotNull(newspaper, "newspaper");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackNewspaperFollow(newspaper, followed);
        }
    }

    @Override
    public void onEntryShown(int action, String entryId, String name) {
        List<ScreenListener> listeners = new ArrayList<ScreenListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof ScreenListener) {
                listeners.add((ScreenListener) tracker);
            }
        }
        for (ScreenListener listener : listeners) {
            listener.onEntryShown(action, entryId, name);
        }
    }

    @Override
    public void onSearchCleared() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchCleared();
        }
    }

    @Override
    public void onSponsorImpression(Activity activity, int adType, String title) {
        ParameterChecks.checkParameterNotNull(activity, "activity");
        ParameterChecks.checkParameterNotNull(title, "title");
        List<SponsorTrackingListener> listeners = new ArrayList<SponsorTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SponsorTrackingListener) {
                listeners.add((SponsorTrackingListener) tracker);
            }
        }
        for (SponsorTrackingListener listener : listeners) {
            listener.onSponsorImpression(activity, adType, title);
        }
    }

    @Override
    public void trackLibraryItemDeleted(MyLibraryItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackLibraryItemDeleted(service);
        }
    }

    @Override
    public void onSearchHistoryToggled(boolean enable) {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchHistoryToggled(enable);
        }
    }

    @Override
    public void trackBookmarksScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackBookmarksScreen(context);
        }
    }

    @Override
    public void onSearchSubmitted() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchSubmitted();
        }
    }

    @Override
    public void trackArticleNavigation(String notificationText, String entryTitle, Article item, Article previous, boolean silent) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackArticleNavigation(notificationText, entryTitle, item, previous, silent);
        }
    }

    @Override
    public void trackProductSelected(ProductType type) {
        ParameterChecks.checkParameterNotNull(type, "type");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackProductSelected(type);
        }
    }

    @Override
    public void onSponsorClick(Activity activity, int adType, String title) {
        ParameterChecks.checkParameterNotNull(title, "title");
        List<SponsorTrackingListener> listeners = new ArrayList<SponsorTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SponsorTrackingListener) {
                listeners.add((SponsorTrackingListener) tracker);
            }
        }
        for (SponsorTrackingListener listener : listeners) {
            listener.onSponsorClick(activity, adType, title);
        }
    }

    @Override
    public void trackSessionEnd() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSessionEnd();
        }
    }

    @Override
    public void trackAppBackground() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackAppBackground();
        }
    }

    @Override
    public void trackLibraryItemOpened(Activity context, MyLibraryItem newspaper) {
        ParameterChecks.checkParameterNotNull(newspaper, "newspaper");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackLibraryItemOpened(context, newspaper);
        }
    }

    @Override
    public void onSearchCancelled() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchCancelled();
        }
    }

    @Override
    public void trackDownloadsScreen(Activity context) {
        ParameterChecks.checkParameterNotNull(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackDownloadsScreen(context);
        }
    }

    @Override
    public void trackProfileScreen(Activity activity) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackProfileScreen(activity);
        }
    }

    @Override
    public void trackCatalogItemShown(CatalogItem item) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackCatalogItemShown(item);
        }
    }

    @Override
    public void trackAppForeground() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackAppForeground();
        }
    }

    @Override
    public void trackSearchInContext(Activity context, String term, ContentTab contextName) {
        ParameterChecks.checkParameterNotNull(term, "term");
        ParameterChecks.checkParameterNotNull(contextName, "contextName");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSearchInContext(context, term, contextName);
        }
    }

    @Override
    public void trackArticleRead(Activity context, Article item) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackArticleRead(context, item);
        }
    }

    @Override
    public void trackRatePrompt() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackRatePrompt();
        }
    }

    @Override
    public void trackOnboardingScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackOnboardingScreen(context);
        }
    }

    @Override
    public void trackCardAction(PromotionType card, DialogAction action, HomeTab context) {
        ParameterChecks.checkParameterNotNull(card, "card");
        ParameterChecks.checkParameterNotNull(action, "action");
        ParameterChecks.checkParameterNotNull(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackCardAction(card, action, context);
        }
    }

    @Override
    public void trackPublicationPreview(CatalogItem publication) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackPublicationPreview(publication);
        }
    }

    @Override
    public void onSearchFilterToggled(boolean enable) {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchFilterToggled(enable);
        }
    }

    @Override
    public void trackFlowCompleted(boolean success, String error, String url, ArticleSource flowType) {
        ParameterChecks.checkParameterNotNull(flowType, "flowType");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackFlowCompleted(success, error, url, flowType);
        }
    }

    @Override
    public void trackSearch(Activity context, String term) {
        ParameterChecks.checkParameterNotNull(context, "context");
        ParameterChecks.checkParameterNotNull(term, "term");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSearch(context, term);
        }
    }

    @Override
    public void onSearchResults(int totalCount, boolean cached) {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchResults(totalCount, cached);
        }
    }

    @Override
    public void trackLibraryItemDownloaded(MyLibraryItem item) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackLibraryItemDownloaded(item);
        }
    }

    @Override
    public void trackSignIn(String method, Service service) {
        ParameterChecks.checkParameterNotNull(method, "method");
        ParameterChecks.checkParameterNotNull(service, "service");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSignIn(method, service);
        }
    }

    @Override
    public void onSearchMoreRequested() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchMoreRequested();
        }
    }

    @Override
    public void trackShare() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackShare();
        }
    }

    @Override
    public void trackSubscriptionScreen(Activity context) {
        ParameterChecks.checkParameterNotNull(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSubscriptionScreen(context);
        }
    }

    @Override
    public void trackFeedback() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackFeedback();
        }
    }

    @Override
    public void onEntriesCleared() {
        List<ScreenListener> listeners = new ArrayList<ScreenListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof ScreenListener) {
                listeners.add((ScreenListener) tracker);
            }
        }
        for (ScreenListener listener : listeners) {
            listener.onEntriesCleared();
        }
    }

    @Override
    public void onSearchEmpty() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchEmpty();
        }
    }

    @Override
    public void onSearchFailed() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchFailed();
        }
    }

    @Override
    public void trackFilterChanged(String selected, String all) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackFilterChanged(selected, all);
        }
    }

    @Override
    public void onEntryClicked(int action, String entryId, String name) {
        List<ScreenListener> listeners = new ArrayList<ScreenListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof ScreenListener) {
                listeners.add((ScreenListener) tracker);
            }
        }
        for (ScreenListener listener : listeners) {
            listener.onEntryClicked(action, entryId, name);
        }
    }

    @Override
    public void trackSearchFromSource(Activity context, String id, String term) {
        ParameterChecks.checkParameterNotNull(context, "context");
        ParameterChecks.checkParameterNotNull(term, "term");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSearchFromSource(context, id, term);
        }
    }

    @Override
    public void trackPublicationDetails(Activity context, CatalogItem publication) {
        ParameterChecks.checkParameterNotNull(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackPublicationDetails(context, publication);
        }
    }

    @Override
    public void trackPurchaseStarted(PurchaseItem action, CatalogItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackPurchaseStarted(action, service);
        }
    }

    @Override
    public void trackConsent(ConsentState action) {
        ParameterChecks.checkParameterNotNull(action, "action");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackConsent(action);
        }
    }

    @Override
    public void onSearchSaved(boolean saved) {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSearchSaved(saved);
        }
    }

    @Override
    public void trackArticleShared(Activity context, Article article) {
        ParameterChecks.checkParameterNotNull(context, "context");
        ParameterChecks.checkParameterNotNull(article, "article");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackArticleShared(context, article);
        }
    }

    @Override
    public void trackSearchQuery(Activity context, String query) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackSearchQuery(context, query);
        }
    }

    @Override
    public void trackAboutScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackAboutScreen(context);
        }
    }

    @Override
    public void trackLibraryItemUpdated(MyLibraryItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackLibraryItemUpdated(service);
        }
    }

    @Override
    public void trackCopy(String copy) {
        ParameterChecks.checkParameterNotNull(copy, "copy");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackCopy(copy);
        }
    }

    @Override
    public void trackRefresh() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackRefresh();
        }
    }

    @Override
    public void trackLibraryItemClosed(Activity context, MyLibraryItem newspaper) {
        ParameterChecks.checkParameterNotNull(newspaper, "newspaper");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackLibraryItemClosed(context, newspaper);
        }
    }

    @Override
    public void trackPurchaseCompleted(PurchaseItem action, CatalogItem service) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackPurchaseCompleted(action, service);
        }
    }

    @Override
    public void trackHelpScreen(Activity context) {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackHelpScreen(context);
        }
    }

    @Override
    public void trackItemOpened(Activity context, String id) {
        ParameterChecks.checkParameterNotNull(context, "context");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackItemOpened(context, id);
        }
    }

    @Override
    public void onSuggestionShown() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSuggestionShown();
        }
    }

    @Override
    public void trackTutorialComplete() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackTutorialComplete();
        }
    }

    @Override
    public void trackAppUpdate() {
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackAppUpdate();
        }
    }

    @Override
    public void onSuggestionSelected() {
        List<SearchTrackingListener> listeners = new ArrayList<SearchTrackingListener>();
        for (AnalyticsTracker tracker : trackers) {
            if (tracker instanceof SearchTrackingListener) {
                listeners.add((SearchTrackingListener) tracker);
            }
        }
        for (SearchTrackingListener listener : listeners) {
            listener.onSuggestionSelected();
        }
    }

    @Override
    public void trackContentShown(ContentKind content, String title) {
        ParameterChecks.checkParameterNotNull(content, "content");
        ParameterChecks.checkParameterNotNull(title, "title");
        Iterator<AnalyticsTracker> it = trackers.iterator();
        while (it.hasNext()) {
            it.next().trackContentShown(content, title);
        }
    }
}

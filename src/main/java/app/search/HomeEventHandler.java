/*
 * Reacts to app events on behalf of a PublicationsHubViewModel, with kind choosing which event
 * type accept expects and what it does. Most kinds just call buildHubItems, some after clearing
 * the books repository or the newspapers cache. Kind 6 hands its Pair to a runnable on the
 * main-thread handler. Kind 8 empties three CatalogRepository caches and then reloads categories.
 * Other kinds set LiveData state directly.
 */
package app.search;

import android.os.Handler;
import android.util.Pair;
import app.analytics2.AnalyticsTracker;
import app.di3.AppComponent2;
import app.feed2.HotspotManager;
import app.publication.tasks.ServiceHolder;
import banner.CatalogRepository;
import app.common.Resource;
import app.event.DownloadStatusEvent;
import events.ContentEvent;
import app.events.EnableEvent;
import onboarding2.OnboardingEvent;
import app.events.BundlePurchasedEvent;
import selection.RefreshEvent;
import app.events.CatalogClearedEvent;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import app.events.CatalogUpdatedEvent;
import logging.Logger2;
import tasks.HubUpdateRunnable;
import threading.MainThreadHandler;

public final class HomeEventHandler implements HotspotManager.StateObserver {

    /**
     * The switch has only a default, so owner is stored for every kind.
     */
    public HomeEventHandler(PublicationsHubViewModel publicationsHubViewModel, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.owner = publicationsHubViewModel;
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                PublicationsHubViewModel publicationsHubViewModel = this.owner;
                OnboardingEvent bus2 = (OnboardingEvent) obj;
                nn.h_2.e(publicationsHubViewModel, "this$0");
                // The preference is read with a default of false when the key is absent; once
                // bannersShown is true, each later event posts errorState again and reports the
                // promo as presented again.
                if (publicationsHubViewModel.bannersShown || AppComponent2.current().getBooksProvider().preferences.getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_LOCAL_STORE", false)) {
                    publicationsHubViewModel.bannersShown = true;
                    // postValue hands the value to the main thread, so this branch can run on any
                    // thread.
                    publicationsHubViewModel.errorState.postValue(Boolean.TRUE);
                    publicationsHubViewModel.analyticsTracker.onPromoAction(AnalyticsTracker.PromotionType.PersonalizationCompleted, AnalyticsTracker.DialogAction.Presented, AnalyticsTracker.HomeTab.Publications);
                }
                return;
            case 1:
                PublicationsHubViewModel publicationsHubViewModel2 = this.owner;
                RefreshEvent bus3 = (RefreshEvent) obj;
                nn.h_2.e(publicationsHubViewModel2, "this$0");
                publicationsHubViewModel2.buildHubItems();
                return;
            case 2:
                PublicationsHubViewModel publicationsHubViewModel3 = this.owner;
                CatalogUpdatedEvent bus4 = (CatalogUpdatedEvent) obj;
                nn.h_2.e(publicationsHubViewModel3, "this$0");
                // The sections' lists read before the catalog was written are read again.
                publicationsHubViewModel3.catalogCache.newspapers.clear();
                publicationsHubViewModel3.buildHubItems();
                return;
            case 3:
                PublicationsHubViewModel publicationsHubViewModel4 = this.owner;
                DownloadStatusEvent bus5 = (DownloadStatusEvent) obj;
                nn.h_2.e(publicationsHubViewModel4, "this$0");
                publicationsHubViewModel4.buildHubItems();
                return;
            case 4:
                PublicationsHubViewModel publicationsHubViewModel5 = this.owner;
                EnableEvent bus6 = (EnableEvent) obj;
                nn.h_2.e(publicationsHubViewModel5, "this$0");
                // Only invalidates; unlike kinds 5, 7 and 9, it neither clears the repository nor
                // rebuilds.
                publicationsHubViewModel5.booksRepository.invalidate();
                return;
            case 5:
                PublicationsHubViewModel publicationsHubViewModel6 = this.owner;
                EnableEvent bus7 = (EnableEvent) obj;
                nn.h_2.e(publicationsHubViewModel6, "this$0");
                Logger2.d("BOOK", "ResourceUrlUpdated | subscribe");
                // The repository is cleared before the rebuild, so buildHubItems runs after it has
                // been emptied.
                publicationsHubViewModel6.booksRepository.clear();
                publicationsHubViewModel6.buildHubItems();
                return;
            case 6:
                final PublicationsHubViewModel publicationsHubViewModel7 = this.owner;
                Pair pair = (Pair) obj;
                nn.h_2.e(publicationsHubViewModel7, "this$0");
                // The update is posted rather than run inline, so it runs later on the main
                // thread, with the Pair passed through unread.
                Handler handler = MainThreadHandler.getHandler();
                nn.h_2.d(handler, "getHandler()");
                handler.post(new HubUpdateRunnable(publicationsHubViewModel7, pair));
                return;
            case 7:
                PublicationsHubViewModel publicationsHubViewModel8 = this.owner;
                ServiceAddedEvent bus8 = (ServiceAddedEvent) obj;
                nn.h_2.e(publicationsHubViewModel8, "this$0");
                publicationsHubViewModel8.booksRepository.clear();
                publicationsHubViewModel8.buildHubItems();
                return;
            case 8:
                PublicationsHubViewModel publicationsHubViewModel9 = this.owner;
                Boolean bool = (Boolean) obj;
                nn.h_2.e(publicationsHubViewModel9, "this$0");
                // Each cache is trimmed under its own lock, so eviction cannot interleave with
                // other code that synchronizes on the same cache.
                CatalogRepository companion = CatalogRepository.getInstance();
                // Evict every entry of each cache; failures are ignored.
                synchronized (companion.issuesCache) {
                    try {
                        companion.issuesCache.trimToSize(-1);
                    } catch (Throwable ignored) {}
                }
                synchronized (companion.catalogCache) {
                    try {
                        companion.catalogCache.trimToSize(-1);
                    } catch (Throwable ignored) {}
                }
                synchronized (companion.servicesCache) {
                    try {
                        companion.servicesCache.trimToSize(-1);
                    } catch (Throwable ignored) {}
                }
                // With no current service, lastQuery keeps whatever value it had before.
                if (publicationsHubViewModel9.getCurrentService() != null) {
                    publicationsHubViewModel9.lastQuery = (String) ServiceHolder.from(publicationsHubViewModel9.getCurrentService()).getValue();
                }
                nn.h_2.d(bool, "isBooksAvailable");
                // Categories are reloaded only after the caches are emptied, so they are not read
                // from the old cache entries.
                publicationsHubViewModel9.loadCategories(bool);
                return;
            case 9:
                PublicationsHubViewModel publicationsHubViewModel10 = this.owner;
                Integer num = (Integer) obj;
                nn.h_2.e(publicationsHubViewModel10, "this$0");
                publicationsHubViewModel10.booksRepository.clear();
                publicationsHubViewModel10.buildHubItems();
                return;
            case 10:
                PublicationsHubViewModel publicationsHubViewModel11 = this.owner;
                Boolean bool2 = (Boolean) obj;
                nn.h_2.e(publicationsHubViewModel11, "this$0");
                publicationsHubViewModel11.buildHubItems();
                return;
            case 11:
                PublicationsHubViewModel publicationsHubViewModel12 = this.owner;
                ContentEvent bus9 = (ContentEvent) obj;
                nn.h_2.e(publicationsHubViewModel12, "this$0");
                publicationsHubViewModel12.buildHubItems();
                return;
            case 12:
                PublicationsHubViewModel publicationsHubViewModel13 = this.owner;
                CatalogClearedEvent bus10 = (CatalogClearedEvent) obj;
                nn.h_2.e(publicationsHubViewModel13, "this$0");
                // Only clears the cache; the rebuild for this event type is done by kind 13.
                publicationsHubViewModel13.catalogCache.newspapers.clear();
                return;
            case 13:
                PublicationsHubViewModel publicationsHubViewModel14 = this.owner;
                CatalogClearedEvent bus11 = (CatalogClearedEvent) obj;
                nn.h_2.e(publicationsHubViewModel14, "this$0");
                publicationsHubViewModel14.buildHubItems();
                return;
            case 14:
                ServiceAddedEvent bus13 = (ServiceAddedEvent) obj;
                nn.h_2.e(this.owner, "this$0");
                this.owner.buildHubItems();
                return;
            case 15:
                PublicationsHubViewModel publicationsHubViewModel15 = this.owner;
                ServiceChangedEvent2 bus12 = (ServiceChangedEvent2) obj;
                nn.h_2.e(publicationsHubViewModel15, "this$0");
                // setValue, unlike postValue, must be called on the main thread; it resets hub
                // items to Idle without rebuilding.
                publicationsHubViewModel15.hubItems.setValue(new Resource.Idle<>());
                return;
            case 16:
                BundlePurchasedEvent bus14 = (BundlePurchasedEvent) obj;
                nn.h_2.e(this.owner, "this$0");
                this.owner.buildHubItems();
                return;
            default:
                Boolean bool3 = (Boolean) obj;
                nn.h_2.e(this.owner, "this$0");
                // Any kind of 17 or above lands here and forwards the boolean to loadingState.
                this.owner.loadingState.postValue(bool3);
                return;
        }
    }

    /**
     * Picks the event branch in accept; values 0 to 16 have their own cases.
     */
    public final int kind;
    public final PublicationsHubViewModel owner;
}

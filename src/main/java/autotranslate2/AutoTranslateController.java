/*
 * Keeps auto-translation availability in step with sponsor state, service reachability, the
 * current service's subscription and the app config. The constructor seeds the availability flag
 * with FALSE and subscribes to the hotspot manager, the reachability manager and three event-bus
 * events, each routed through an EventDispatcher whose code selects the reaction. refresh either
 * waits for the subscription status of a current service that has none yet or recomputes at once.
 * updateAvailability writes the overall flag and then both per-flow entries in the repository,
 * which the repository's checks and the popup read later.
 */
package autotranslate2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.bookdetails.DispatchCallback;
import app.di.AppConfig;
import io.reactivex.disposables.CompositeDisposable;
import com.evsanor.dravino.android.core.Service;
import app.publication.tasks.SubscriptionRepository;
import app.common.CallbackDispatcher;
import app.common.ServiceReachabilityManager;
import app.common.SubscriptionState;
import io.reactivex.internal.functions.Functions;
import app.ui.ListConsumer;
import app.events.ServiceAddedEvent;
import app.events.SubscriptionEvent;
import nn.Intrinsics;
import app.feed2.HotspotManager;
import app.rx.EventBus;
import app.dravino.dispatch.ServiceProvider;
import xm.BehaviorSubject;

public final class AutoTranslateController {
    public final AppConfig appConfiguration;
    public final AutoTranslationRepository autoTranslationRepository;
    public final BehaviorSubject<Boolean> availability;
    public final HotspotManager mirovikController;
    public final ServiceReachabilityManager reachabilityService;
    /**
     * Collects the constructor's subscriptions and every subscription-status request opened by
     * refresh; each refresh on a service without a subscription adds another one here.
     */
    public CompositeDisposable subscriptions;

    public AutoTranslateController(ServiceReachabilityManager serviceReachabilityManager, HotspotManager hotspotManager, AppConfig appConfig, AutoTranslationRepository autoTranslationRepository) {
        Intrinsics.e(serviceReachabilityManager, "reachabilityService");
        Intrinsics.e(hotspotManager, "mirovikController");
        Intrinsics.e(appConfig, "appConfiguration");
        Intrinsics.e(autoTranslationRepository, "autoTranslationRepository");
        this.reachabilityService = serviceReachabilityManager;
        this.mirovikController = hotspotManager;
        this.appConfiguration = appConfig;
        this.autoTranslationRepository = autoTranslationRepository;
        this.availability = new BehaviorSubject<>();
        this.subscriptions = new CompositeDisposable();
        // Seeds the flag before any source has reported, so it starts unavailable until the first
        // recomputation.
        this.availability.c(Boolean.FALSE);
        // Code 4 falls to EventDispatcher's default branch, which recomputes directly for a
        // primary sponsor and otherwise calls refresh.
        EventDispatcher eventDispatcher = new EventDispatcher(this, 4);
        this.subscriptions.add(hotspotManager.subscribe(eventDispatcher::accept));
        ListConsumer listConsumer = new ListConsumer(this);
        this.subscriptions.add(serviceReachabilityManager.subscribe(listConsumer));
        // Codes 0, 1 and 2 all call refresh; the bus events are moved to the main thread first, so
        // refresh and updateAvailability run there for these sources.
        this.subscriptions.add(EventBus.instance.ofType(SubscriptionEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 0), DispatchCallback.IGNORE_ERROR_A));
        this.subscriptions.add(EventBus.instance.ofType(ServiceAddedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 1), CallbackDispatcher.myLibraryErrorLogger));
        this.subscriptions.add(EventBus.instance.ofType(AutoTranslationSettingsChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 2), DispatchCallback.IGNORE_ERROR_B));
    }

    /**
     * Unavailable while a favorite is connected. Otherwise an active mirovik, a registered user
     * with the feature on, or an active subscription qualifies, and the config switch must also be
     * on.
     */
    public final void updateAvailability() {
        boolean z;
        // A connected favorite overrides every other rule, including the config switch.
        if (this.reachabilityService.hasConnectedFavorite()) {
            z = false;
        } else {
            boolean z11 = true;
            // For a primary sponsor z11 stays true, and neither the service nor its subscription
            // is looked at.
            if (!this.mirovikController.currentInfo.isPrimarySponsor()) {
                Service service = ServiceProvider.current();
                SubscriptionState subscriptionState;
                if (service == null) {
                    subscriptionState = null;
                } else {
                    subscriptionState = service.subscription;
                }
                // Example: with features enabled and a registered user this is true even without
                // an active subscription; with no current service both terms are false.
                boolean z12 = this.appConfiguration.features.enabled && service != null && service.isRegisteredUser();
                z11 = z12 || (subscriptionState != null && subscriptionState.isSubscriptionActive());
            }
            // Every path without a connected favorite still needs autoTranslateEnabled; a primary
            // sponsor with that switch off yields false.
            z = z11 && this.appConfiguration.config.autoTranslateEnabled;
        }
        if (!Intrinsics.areEqual(this.availability.v(), Boolean.valueOf(z))) {
            this.availability.c(Boolean.valueOf(z));
        }
        AutoTranslationRepository autoTranslationRepository = this.autoTranslationRepository;
        if (z) {
            // Bit 1 enables the text view, bit 2 the article details
            int types = autoTranslationRepository.appConfiguration.config.autoTranslateTypes;
            // Example: types 3 turns both flows on, 2 only ARTICLE_DETAILS, and 0 neither, even
            // though the overall flag is true.
            boolean z13 = (types & 1) == 1;
            boolean z14 = (types & 2) == 2;
            autoTranslationRepository.flowTypeAvailability.put(TranslationFlowType.ARTICLE_DETAILS, Boolean.valueOf(z14));
            autoTranslationRepository.flowTypeAvailability.put(TranslationFlowType.TEXT_VIEW, Boolean.valueOf(z13));
            return;
        }
        // When unavailable, both flows are forced off regardless of autoTranslateTypes, so the
        // repository's per-flow checks agree with the false flag.
        autoTranslationRepository.flowTypeAvailability.put(TranslationFlowType.ARTICLE_DETAILS, Boolean.FALSE);
        autoTranslationRepository.flowTypeAvailability.put(TranslationFlowType.TEXT_VIEW, Boolean.FALSE);
    }

    public final void refresh() {
        Service service = ServiceProvider.current();
        boolean z = true;
        // z is true only when a current service exists but its subscription is still null; with no
        // current service nothing is loaded and updateAvailability treats the subscription as
        // absent.
        if (service == null || service.subscription != null) {
            z = false;
        }
        if (z) {
            // Code 3 recomputes only once a non-null subscription state arrives, so availability
            // is updated after the load rather than before it.
            this.subscriptions.add(SubscriptionRepository.observeSubscriptionStatus(service).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 3), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
        } else {
            updateAvailability();
        }
    }
}

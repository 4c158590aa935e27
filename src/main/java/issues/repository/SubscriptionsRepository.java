/*
 * Fetches the subscription list for a service and caches the resulting Single per service key.
 * getSubscriptions checks cacheDataSource first and builds a new Single only on a miss or a forced
 * update, storing it before returning it. Which Single it builds depends on the trial-eligibility
 * setting in appConfiguration. fetchSubscriptions sends a get-subscriptions-list request,
 * optionally with a promo code, and maps the reply with MappingFunction, unless subscriptions are
 * disabled.
 */
package issues.repository;

import io.reactivex.Single;

import bn.s_2;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.registration.Subscription;

import app.publication.tasks.TrialEligibilityRepository;

import app.ui.MappingFunction;

import app.purchase.PurchaseRequestHolder;

import app.di.AppConfig;

import app.callbacks4.ResultMapper;

import app.callback.ActionHandler;

import account.TrackingSource;

import cache.SchedulerSource;

import java.util.List;

import io.reactivex.internal.operators.single.SingleJust;

import app.serverconfig.PushServiceClient;

import app.request.PushRequest;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleCache;

/**
 * Subscriptions Repository
 */
public final class SubscriptionsRepository {
    public final PurchaseRequestHolder dqDataSource;
    public final SchedulerSource cacheDataSource;
    public final TrialEligibilityRepository trialEligibilityService;
    public final TrackingSource mapper;
    public final AppConfig appConfiguration;

    /**
     * @param dqDataSource data queue source
     * @param cacheDataSource cache data source
     */
    public SubscriptionsRepository(PurchaseRequestHolder dqDataSource, SchedulerSource cacheDataSource,
            TrialEligibilityRepository trialEligibilityService, TrackingSource mapper, AppConfig appConfiguration) {
        this.dqDataSource = dqDataSource;
        this.cacheDataSource = cacheDataSource;
        this.trialEligibilityService = trialEligibilityService;
        this.mapper = mapper;
        this.appConfiguration = appConfiguration;
    }

    /**
     * Get subscription list from dataQueue
     *
     * @param service service
     * @param promoCode promoCode
     * @return List of subscriptions
     */
    public final Single<List<Subscription>> fetchSubscriptions(Service service, String promoCode) {
        Single result;
        if (appConfiguration.features.isSubscriptionEnabled) {
            // A null or empty promo code sends an empty body.
            String body = promoCode != null && promoCode.length() > 0
                    ? "<promocode>" + promoCode + "</promocode>" : "";
            PushRequest request = new PushRequest(service.toSummary(), "get-subscriptions-list", body, false, false, 24);
            result = PushServiceClient.sendRequest(dqDataSource.requestHelper, request, null, 0L, 6)
                    .map(new MappingFunction(this))
                    .observeOn(Schedulers.io());
        } else {
            // With subscriptions disabled no request is made; the Single emits a fixed value at
            // once.
            result = new SingleJust<>(s_2.a);
        }
        return result;
    }

    /**
     * Return service subscriptions either from cache or dqDataSource
     * @param service service
     * @param forceUpdate not use cache mechanism
     */
    public final Single<List<Subscription>> getSubscriptions(Service service, boolean forceUpdate) {
        // The cache holds Single objects, not lists, so a hit returns the same Single that was
        // built earlier.
        Single result = (Single) cacheDataSource.cache.get(cacheDataSource.key(service));
        if (result == null || forceUpdate) {
            if (appConfiguration.trialEligibility.isEnabled) {
                result = fetchSubscriptions(service, null);
            } else {
                Single eligibility = trialEligibilityService.fetchTrialEligibility(service)
                        .flatMap(new ResultMapper(this, service))
                        .doOnError(new ActionHandler(this, service));
                // SingleCache subscribes upstream once, on its first subscriber, and replays that
                // success or error to every later subscriber. The eligibility call and the flatMap
                // therefore run at most once per stored Single.
                result = new SingleCache<>(eligibility);
            }

            // The Single is stored before anyone subscribes to it, so a second call for the same
            // service returns this Single instead of building another.
            cacheDataSource.cache.put(cacheDataSource.key(service), result);
        }
        return result;
    }
}

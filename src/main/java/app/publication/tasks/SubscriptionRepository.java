package app.publication.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.common.SubscriptionState;
import logging.Logger2;
import sollavia.ThreeDsResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * A service's subscription status (subscriptions/status, read field by field into
 * SubscriptionState), kept on the service as Service.subscription once loaded, and the change of
 * the user's subscription or trial (change-user-subscription, DeferredTask kind 1).
 */
public final class SubscriptionRepository {

    private SubscriptionRepository() {
    }

    /**
     * Asks the server; blocks, so callers run it off the main thread. The answer replaces
     * Service.subscription. Null when the service is missing or the request fails.
     */
    public static SubscriptionState fetchSubscriptionStatus(Service service) {
        if (service == null) {
            return null;
        }
        try {
            JsonElement json = new ServiceRequest2(service, "subscriptions/status").execute().blockingGet();
            SubscriptionState state = new Gson().fromJson(json, SubscriptionState.class);
            if (state != null) {
                service.subscription = state;
            }
            return state;
        } catch (Exception e) {
            Logger2.log("Subscription", "status of " + service.getName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /** The status as a Single on the io scheduler; fails when there is none. */
    public static Single<SubscriptionState> loadSubscriptionStatus(final Service service) {
        return Singles.of(Single.fromCallable(() -> {
            SubscriptionState state = fetchSubscriptionStatus(service);
            if (state == null) {
                throw new Exception("No subscription status");
            }
            return state;
        }).subscribeOn(Schedulers.io()));
    }

    /** The status once it is known; completes empty when the server gives none. */
    public static io.reactivex.Maybe<SubscriptionState> observeSubscriptionStatus(Service service) {
        return ServiceStatusLoader.load(service);
    }

    /**
     * True when the service's subscription needs new payment details: the account is paid for,
     * but no subscription runs any more and no credits are left.
     */
    public static Single<Boolean> checkTrialAvailability(Service service) {
        return Singles.of(loadSubscriptionStatus(service).map(state -> state.isPaid() && !state.isSubscriptionActive()));
    }

    /** Starts the trial, or the plan, with the product id and an optional promo code. */
    public static Single<ThreeDsResponse> activateTrial(Context context, Service service, String productId, String promoCode) {
        return Singles.of(Single.fromCallable(new DeferredTask(productId, promoCode, service))
                .map(response -> {
                    // The status changes with the subscription: load it again when next asked.
                    service.subscription = null;
                    return (ThreeDsResponse) response;
                })
                .subscribeOn(Schedulers.io()));
    }

    /** The same change of subscription, from the payment screen. */
    public static Single<ThreeDsResponse> syncAccount(Context context, Service service, String productId, String promoCode) {
        return activateTrial(context, service, productId, promoCode);
    }

    /**
     * The outside library account a trial service links the user to (user/library/profile, read
     * by Gson); empty when there is none.
     */
    public static final class ExternalProvider {
        public String externalId;
    }
}

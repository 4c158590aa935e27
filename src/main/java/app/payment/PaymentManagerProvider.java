/*
 * Supplies PaymentViewModel instances for injection. It keeps eight providers, one for each
 * constructor argument, and resolves them only when get is called, so building this provider does
 * not create any of the repositories or the configuration.
 */
package app.payment;

import javax.inject.Provider;

import app.di.AppConfig;

/**
 * Because of the raw Provider type, get returns Object; callers receive a PaymentViewModel and
 * must cast it.
 */
public final class PaymentManagerProvider implements Provider {
    public final Provider<issues.repository.IssuesRepository> paymentManagerProvider;
    public final Provider<issues.repository.SubscriptionsRepository> cacheProvider;
    public final Provider<issues.repository.UserProfileRepository> apiProvider;
    public final Provider<app.billing.CatalogRepository> prefsProvider;
    public final Provider<app.publication.tasks.TrialEligibilityRepository> contextProvider;
    public final Provider<AppConfig> analyticsProvider;
    public final Provider<app.purchase.InAppPurchaseRequest> catalogProvider;
    public final Provider<app.common.StringResolver> billingProvider;

    public PaymentManagerProvider(
            Provider<issues.repository.IssuesRepository> paymentManagerProvider,
            Provider<issues.repository.SubscriptionsRepository> cacheProvider,
            Provider<issues.repository.UserProfileRepository> apiProvider,
            Provider<app.billing.CatalogRepository> prefsProvider,
            Provider<app.publication.tasks.TrialEligibilityRepository> contextProvider,
            Provider<AppConfig> analyticsProvider,
            Provider<app.purchase.InAppPurchaseRequest> catalogProvider,
            Provider<app.common.StringResolver> billingProvider) {
        this.paymentManagerProvider = paymentManagerProvider;
        this.cacheProvider = cacheProvider;
        this.apiProvider = apiProvider;
        this.prefsProvider = prefsProvider;
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
        this.catalogProvider = catalogProvider;
        this.billingProvider = billingProvider;
    }

    /**
     * Each call resolves all eight dependencies in constructor order and builds a new view model.
     * Whether the dependencies themselves are shared depends on the providers passed in.
     */
    @Override
    public Object get() {
        issues.repository.IssuesRepository paymentManager = paymentManagerProvider.get();
        issues.repository.SubscriptionsRepository cache = cacheProvider.get();
        issues.repository.UserProfileRepository api = apiProvider.get();
        app.billing.CatalogRepository prefs = prefsProvider.get();
        app.publication.tasks.TrialEligibilityRepository context = contextProvider.get();
        AppConfig analytics = analyticsProvider.get();
        app.purchase.InAppPurchaseRequest catalog = catalogProvider.get();
        app.common.StringResolver billing = billingProvider.get();

        // Arguments are positional, so their order here must match the PaymentViewModel
        // constructor: issues, subscriptions, user profile, catalog, trial eligibility, app
        // config, in-app purchase request, string resolver.
        return new app.payment.PaymentViewModel(paymentManager, cache, api, prefs, context, analytics, catalog, billing);
    }
}

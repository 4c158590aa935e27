/*
 * Builds one of three objects on each get call, chosen by kind: kind 0 builds a ServiceRegistry,
 * kind 1 a SubscriptionsRepository, and any other kind a UserProfileRepository. The five provider
 * fields are positional slots whose names follow the registry's arguments. For the other kinds
 * each slot holds a different dependency, as the typed factory methods show. Each get asks every
 * provider again and builds a new instance, so any sharing depends on what those providers return.
 */
package app.common;

import android.content.Context;

import account.AccountInfoParser;
import account.UpdateCCDataMapper;
import account.RegistrationConfigParser;
import account.TrackingSource;
import app.di.AppConfig;
import app.di.GeneralInfo;
import app.purchase.PurchaseRequestHolder;
import app.purchase.RequestBundle;
import app.publication.tasks.TrialEligibilityRepository;
import cache.UserProfileCache;
import cache.SchedulerSource;
import com.evsanor.dravino.android.core.DatabaseHelper;
import issues.repository.SubscriptionsRepository;
import issues.repository.UserProfileRepository;
import javax.inject.Provider;

public final class ServiceFactoryProvider implements Provider {
    public final int kind;
    public final Provider contextProvider;
    public final Provider dbProvider;
    public final Provider generalInfoProvider;
    public final Provider appConfigProvider;
    public final Provider subscriptionsCacheProvider;


    @Override
    public Object get() {
        // The casts rely on the constructor having received its providers in the order the
        // matching factory method gives; any other order throws ClassCastException on get.
        switch (kind) {
            case 1:
                // Kind 1 slots, in order: purchase request holder, scheduler source, trial
                // eligibility repository, tracking source and app config.
                return new SubscriptionsRepository(
                        (PurchaseRequestHolder) contextProvider.get(),
                        (SchedulerSource) dbProvider.get(),
                        (TrialEligibilityRepository) generalInfoProvider.get(),
                        (TrackingSource) appConfigProvider.get(),
                        (AppConfig) subscriptionsCacheProvider.get()
                );
            case 0:
                return new ServiceRegistry((Context) contextProvider.get(),
                        (DatabaseHelper) dbProvider.get(),
                        (GeneralInfo) generalInfoProvider.get(),
                        (AppConfig) appConfigProvider.get(),
                        (SchedulerSource) subscriptionsCacheProvider.get()
                );
            // Kind 2 and any unknown kind land here, with slots in order: request bundle, user
            // profile cache, account info parser, registration config parser and
            // UpdateCCDataMapper.
            default:
                return new UserProfileRepository(
                        (RequestBundle) contextProvider.get(),
                        (UserProfileCache) dbProvider.get(),
                        (AccountInfoParser) generalInfoProvider.get(),
                        (RegistrationConfigParser) appConfigProvider.get(),
                        (UpdateCCDataMapper) subscriptionsCacheProvider.get());
        }
    }

    /**
     * The kind argument comes last, and the static factories below pass 0, 1 or 2.
     */
    public ServiceFactoryProvider(final Provider contextProvider2, final Provider dbProvider2,
                                   final Provider generalInfoProvider2,
                                   final Provider appConfigProvider2, final Provider subscriptionsCacheProvider2, final int kind) {
        this.kind = kind;
        // Every branch stores the five providers the same way, so kind only matters later, in get.
        switch (kind) {
            default:
                this.contextProvider = contextProvider2;
                this.dbProvider = dbProvider2;
                this.generalInfoProvider = generalInfoProvider2;
                this.appConfigProvider = appConfigProvider2;
                this.subscriptionsCacheProvider = subscriptionsCacheProvider2;
                break;
            case 1:
                this.contextProvider = contextProvider2;
                this.dbProvider = dbProvider2;
                this.generalInfoProvider = generalInfoProvider2;
                this.appConfigProvider = appConfigProvider2;
                this.subscriptionsCacheProvider = subscriptionsCacheProvider2;
                break;
            case 2:
                this.contextProvider = contextProvider2;
                this.dbProvider = dbProvider2;
                this.generalInfoProvider = generalInfoProvider2;
                this.appConfigProvider = appConfigProvider2;
                this.subscriptionsCacheProvider = subscriptionsCacheProvider2;
                break;
        }
    }

    /**
     * Typed entry points: each fixes the kind and the generic types of the five slots, so callers
     * that use them pass the dependencies the matching branch of get expects.
     */
    public static ServiceFactoryProvider createRegistry(final Provider<Context> contextProvider2, final Provider<DatabaseHelper> dbProvider2, final Provider<GeneralInfo> generalInfoProvider2, final Provider<AppConfig> appConfigProvider2, final Provider<SchedulerSource> subscriptionsCacheProvider2) {
        return new ServiceFactoryProvider(contextProvider2, dbProvider2, generalInfoProvider2, appConfigProvider2, subscriptionsCacheProvider2, 0);
    }

    /**
     * Kind 1, where the scheduler source sits in the second slot rather than the fifth as it does
     * for the registry.
     */
    public static ServiceFactoryProvider createSubscriptionFactory(final Provider<PurchaseRequestHolder> contextProvider2, final Provider<SchedulerSource> dbProvider2, final Provider<TrialEligibilityRepository> generalInfoProvider2, final Provider<TrackingSource> appConfigProvider2, final Provider<AppConfig> subscriptionsCacheProvider2) {
        return new ServiceFactoryProvider(contextProvider2, dbProvider2, generalInfoProvider2, appConfigProvider2, subscriptionsCacheProvider2, 1);
    }

    /**
     * Kind 2, which reaches the default branch of get and builds a UserProfileRepository.
     */
    public static ServiceFactoryProvider createIssueFactory(final Provider<RequestBundle> contextProvider2, final Provider<UserProfileCache> dbProvider2, final Provider<AccountInfoParser> generalInfoProvider2, final Provider<RegistrationConfigParser> appConfigProvider2, final Provider<UpdateCCDataMapper> subscriptionsCacheProvider2) {
        return new ServiceFactoryProvider(contextProvider2, dbProvider2, generalInfoProvider2, appConfigProvider2, subscriptionsCacheProvider2, 2);
    }
}

/*
 * Builds one of 21 kinds of object from a single wrapped provider. The caseId fixed at
 * construction picks the branch in get(), which fetches the provider's value, casts it to the type
 * that branch needs and passes it to a constructor. Each get() call asks the provider again and
 * returns a new object; nothing is cached. Several cases feed each other: case 6 builds the
 * CatalogTypeHolder that case 5 takes, case 7 the AppConfig that case 10 takes, and case 11 the
 * ReachabilityProvider that case 3 takes.
 */
package app.analytics2;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.net.SollaViaService;

import app.publication.tasks.ReachabilityProvider;
import app.publication.tasks.ServiceChecker;
import app.publication.tasks.TrialEligibilityRepository;

import app.common.ServiceReachabilityManager;
import app.common.ServiceRegistry;
import app.common.StringResolver;

import app.serverconfig.PushServiceClient;

import appcontext.ContextHolder;

import app.di.AppConfig;
import app.di.GeneralInfo;

import app.subscription2.DeviceManagementViewModel;

import app.feed2.HotspotManager;

import java.util.Map;
import java.util.Set;

import app.feedback.OfflineActionStore;

import payment.confirm.SollaViaViewModel;

import app.purchase.InAppPurchaseRequest;
import app.purchase.PurchaseRequestHolder;

import reading.map.ReadingMapReporter;

import app.search.HubViewModel;

import app.catalog3.CatalogSource;
import app.catalog3.CatalogTypeHolder;

import app.social.CommentThreadRepository;
import app.social.PostDraftManager;

import session.SessionSource;

import app.di3.ConfigFactory;

public final class ServiceFactory implements javax.inject.Provider {
    // Selects which dependency get() builds from the wrapped provider.
    public final int caseId;

    /**
     * The field is declared as a provider of tracker sets, but the constructor takes a raw
     * Provider, so it holds whatever provider the caseId needs. Only case 0 uses the value as a
     * Set.
     */
    public final javax.inject.Provider<Set<AnalyticsTracker>> provider;

    /**
     * Every case branch stores the same provider, so any int is accepted here; the caseId only
     * matters when get() picks a branch.
     */
    public ServiceFactory(javax.inject.Provider provider, int caseId) {
        this.caseId = caseId;
        switch (this.caseId) {
            case 0: {
                this.provider = provider;
                break;
            }
            case 1: {
                this.provider = provider;
                break;
            }
            case 2: {
                this.provider = provider;
                break;
            }
            case 3: {
                this.provider = provider;
                break;
            }
            case 4: {
                this.provider = provider;
                break;
            }
            case 5: {
                this.provider = provider;
                break;
            }
            case 6: {
                this.provider = provider;
                break;
            }
            case 7: {
                this.provider = provider;
                break;
            }
            case 8: {
                this.provider = provider;
                break;
            }
            case 9: {
                this.provider = provider;
                break;
            }
            case 10: {
                this.provider = provider;
                break;
            }
            case 11: {
                this.provider = provider;
                break;
            }
            case 12: {
                this.provider = provider;
                break;
            }
            case 13: {
                this.provider = provider;
                break;
            }
            case 14: {
                this.provider = provider;
                break;
            }
            case 15: {
                this.provider = provider;
                break;
            }
            case 16: {
                this.provider = provider;
                break;
            }
            case 17: {
                this.provider = provider;
                break;
            }
            case 18: {
                this.provider = provider;
                break;
            }
            case 19: {
                this.provider = provider;
                break;
            }
            case 20: {
                this.provider = provider;
                break;
            }
            default: {
                this.provider = provider;
                break;
            }
        }
    }

    /**
     * The static factories cover cases 4, 7, 8, 14, 15, 16 and 17; the other cases are built
     * through the public constructor with the caseId given directly.
     */
    public static ServiceFactory createWithPushServiceClient(
        javax.inject.Provider<app.serverconfig.PushServiceClient> provider) {
        return new ServiceFactory(provider, 14);
    }

    /**
     * Cases 2, 6, 7, 8 and 15 all take a Context, so one Context provider can back several
     * factories that differ only in caseId.
     */
    public static ServiceFactory createWithContext(javax.inject.Provider<Context> provider) {
        return new ServiceFactory(provider, 15);
    }

    /**
     * Case 16 passes the whole class-to-provider map to a ConfigFactory as a raw Map.
     */
    public static ServiceFactory createWithViewModels(
        javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> provider) {
        return new ServiceFactory(provider, 16);
    }

    /**
     * Case 17 builds a SollaViaViewModel.
     */
    public static ServiceFactory createWithConfirmService(
        javax.inject.Provider<SollaViaService> provider) {
        return new ServiceFactory(provider, 17);
    }

    /**
     * Case 4 wraps the StringResolver in a SessionSource; case 18 takes the same input type but
     * builds a HubViewModel.
     */
    public static ServiceFactory createWithApi(javax.inject.Provider<StringResolver> provider) {
        return new ServiceFactory(provider, 4);
    }

    public static ServiceFactory createWithContextCache(javax.inject.Provider<Context> provider) {
        return new ServiceFactory(provider, 7);
    }

    /**
     * Case 8 builds a GeneralInfo from the Context.
     */
    public static ServiceFactory createWithContextStore(javax.inject.Provider<Context> provider) {
        return new ServiceFactory(provider, 8);
    }

    @Override
    public Object get() {
        switch (this.caseId) {
            case 0: {
                // The raw Set goes to CompositeTracker just as the provider returned it.
                Set tracker = this.provider.get();
                return new CompositeTracker(tracker);
            }
            case 1: {
                HotspotManager manager = (HotspotManager)this.provider.get();
                return new AnalyticsTracker2(manager);
            }
            case 2: {
                Context context = (Context)this.provider.get();
                return new ContextHolder(context);
            }
            case 3: {
                // Casting through Object first makes the cast compile whatever the target class
                // is, since the field's static type is a Set; the type is still checked at run
                // time.
                ReachabilityProvider provider = (ReachabilityProvider) (Object) this.provider.get();
                return new ReadingMapReporter(provider);
            }
            case 4: {
                StringResolver resolver = (StringResolver) (Object) this.provider.get();
                return new SessionSource(resolver);
            }
            case 5: {
                CatalogTypeHolder holder = (CatalogTypeHolder) (Object) this.provider.get();
                return new CatalogSource(holder);
            }
            case 6: {
                Context context = (Context)this.provider.get();
                return new CatalogTypeHolder(context);
            }
            case 7: {
                Context context = (Context)this.provider.get();
                return new AppConfig(context);
            }
            case 8: {
                Context context = (Context)this.provider.get();
                return new GeneralInfo(context);
            }
            case 9: {
                ServiceRegistry registry = (ServiceRegistry) (Object) this.provider.get();
                // Cases 9, 12 and 19 all start from a ServiceRegistry and differ only in what they
                // build.
                return new LibraryManager(registry);
            }
            case 10: {
                AppConfig config = (AppConfig)this.provider.get();
                return new ServiceChecker(config);
            }
            case 11: {
                ServiceReachabilityManager manager = (ServiceReachabilityManager)this.provider.get();
                return new ReachabilityProvider(manager);
            }
            case 12: {
                ServiceRegistry registry = (ServiceRegistry) (Object) this.provider.get();
                return new TrialEligibilityRepository(registry);
            }
            case 13: {
                PushServiceClient client = (PushServiceClient) (Object) this.provider.get();
                // Cases 13 and 14 take the same PushServiceClient input but build an
                // InAppPurchaseRequest and a PurchaseRequestHolder respectively.
                return new InAppPurchaseRequest(client);
            }
            case 14: {
                PushServiceClient client = (PushServiceClient) (Object) this.provider.get();
                return new PurchaseRequestHolder(client);
            }
            case 15: {
                Context context = (Context)this.provider.get();
                return new DeviceManagementViewModel(context);
            }
            case 16: {
                Map map = (Map)this.provider.get();
                return new ConfigFactory(map);
            }
            case 17: {
                SollaViaService service = (SollaViaService)this.provider.get();
                return new SollaViaViewModel(service);
            }
            case 18: {
                StringResolver resolver = (StringResolver) (Object) this.provider.get();
                return new HubViewModel(resolver);
            }
            case 19: {
                ServiceRegistry registry = (ServiceRegistry) (Object) this.provider.get();
                return new CommentThreadRepository(registry);
            }
            // caseId 20 lands here, and so does any value without a case of its own, such as -1 or
            // 21; each of these builds an OfflineActionStore from a PostDraftManager.
            default: {
                PostDraftManager manager = (PostDraftManager)this.provider.get();
                return new OfflineActionStore(manager);
            }
        }
    }
}

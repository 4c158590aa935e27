/*
 * Builds the application-wide provider graph. It first repeats the view-model wiring (tracker, ad,
 * articles, device management, SollaVia, session source and status in a class-keyed map feeding
 * one ConfigFactory). Then it layers app services on top: context-derived GeneralInfo and
 * AppConfig, server config, the PushServiceClient request helper, preferences, the database
 * helper, the service registry, trial eligibility and finally the subscriptions repository. Most
 * providers are wrapped in DoubleCheck so that one instance is shared per component. Each provider
 * is assigned before any later provider that takes it as an argument.
 */
package app.di3;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import ads2.AdProvider;
import app.account.viewmodel.StatusViewModel;
import app.account.viewmodel.StatusViewModelProvider;
import app.analytics2.CompositeTracker;
import app.analytics2.ServiceFactory;
import app.article2.BlockParser;
import app.common.ServiceFactoryProvider;
import app.common.ServiceRegistry;
import app.common.StringResolver;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.GeneralInfo;
import app.publication.tasks.SollaViaProvider;
import app.publication.tasks.TrialEligibilityRepository;
import app.serverconfig.PushServiceClient;
import app.serverconfig.ServerConfig;
import app.subscription2.DeviceManagementViewModel;
import app.feed.ArticlesViewModel;
import viewmodel.ViewModelStoreSource;
import com.evsanor.dravino.android.core.DatabaseHelper;
import providers.DoubleCheck;
import dagger.internal.MapProviderFactory;
import environment.EnvironmentSource;
import app.perflog.AppBridge;
import network.NetworkModule;
import app.navigation.Navigator2;
import payment.confirm.SollaViaViewModel;
import scheduling.SchedulerProvider;
import cache.SchedulerSource;
import session.SessionSource;

import java.util.Map;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent3 {
    public final ModuleHolder moduleHolder;
    public final AppModule appModule;
    public final AppBridge featureConfig;
    public Provider<CompositeTracker> trackerProvider;
    public Provider<AdProvider> adProvider;
    public Provider<ArticlesViewModel> articlesViewModelProvider;
    public Provider<Context> contextProvider;
    public Provider<DeviceManagementViewModel> deviceManagementProvider;
    public Provider<SollaViaViewModel> sollaviaProvider;
    public Provider<StringResolver> stringResolverProvider;
    public Provider<SessionSource> sessionSourceProvider;
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;
    public Provider<ConfigFactory> viewModelFactoryProvider;
    public Provider<GeneralInfo> generalInfoProvider;
    public Provider<AppConfig> appConfigProvider;
    public Provider<session.LoginConfig> settingsProvider;
    public Provider<ServerConfig> serverConfigProvider;
    public Provider<PushServiceClient> requestHelperProvider;
    public Provider<app.purchase.PurchaseRequestHolder> readerCacheFactoryProvider;
    public Provider<SchedulerSource> schedulerSourceProvider;
    public Provider<Navigator2> navigatorProvider;
    public Provider<AppPreferences> appPreferencesProvider;
    public Provider<DatabaseHelper> serviceManagerProvider;
    public Provider<ServiceRegistry> serviceRegistryProvider;
    public Provider<TrialEligibilityRepository> trialEligibilityProvider;
    public Provider<account.TrackingSource> authEventsProvider;
    public Provider<issues.repository.SubscriptionsRepository> checkoutCoordinatorProvider;

    public AppComponentImpl(AppModule appModule, NetworkModule sessionHolder, BlockParser blockParser, ModuleHolder moduleHolder, ViewModelStoreSource viewModelStoreSource, ModuleDependencies navigatorModule, AppBridge featureConfig, EnvironmentSource environmentSource, Object builder) {
        this.moduleHolder = moduleHolder;
        this.appModule = appModule;
        this.featureConfig = featureConfig;
        // The tracker and ad providers come straight from ProviderFactory over the store source
        // and the module holder, with no DoubleCheck wrapper.
        this.trackerProvider = new ProviderFactory(viewModelStoreSource);
        this.adProvider = new ProviderFactory(moduleHolder);
        this.articlesViewModelProvider = app.callbacks.ViewModelFactory.create(this.trackerProvider, this.adProvider);
        // The local keeps the concrete ContextProviderFactory type, which the
        // ServiceProviderFactory constructor below receives, while the field holds it as a
        // Provider<Context>.
        ContextProviderFactory contextProviderFactory = ContextProviderFactory.forContext(appModule);
        this.contextProvider = contextProviderFactory;
        // Device management is built here from the block parser plus context, whereas
        // ActivityComponentImpl builds it through ServiceFactory.createWithContext.
        this.deviceManagementProvider = new ServiceProviderFactory(blockParser, contextProviderFactory);
        // Unscoped, so each lookup creates a new SollaViaViewModel.
        this.sollaviaProvider = ServiceFactory.createWithConfirmService(SollaViaProvider.InstanceHolder.INSTANCE);
        this.stringResolverProvider = DoubleCheck.provider(new services.ServiceFactory(environmentSource, this.contextProvider));
        this.sessionSourceProvider = ServiceFactory.createWithApi(this.stringResolverProvider);
        // Holds the same five keys as ActivityComponentImpl's map, so both components resolve the
        // same view-model classes.
        this.viewModelProviders = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(5)
                .put(ArticlesViewModel.class, (Provider) this.articlesViewModelProvider)
                .put(DeviceManagementViewModel.class, (Provider) this.deviceManagementProvider)
                .put(SollaViaViewModel.class, (Provider) this.sollaviaProvider)
                .put(SessionSource.class, (Provider) this.sessionSourceProvider)
                .put(StatusViewModel.class, (Provider) StatusViewModelProvider.SingletonHolder.INSTANCE)
                .build();
        this.viewModelFactoryProvider = DoubleCheck.provider(ServiceFactory.createWithViewModels(this.viewModelProviders));
        // GeneralInfo and AppConfig both depend only on context, and later providers share them:
        // the request helper takes GeneralInfo, and the preferences, database-helper and registry
        // factories take both.
        this.generalInfoProvider = DoubleCheck.provider(ServiceFactory.createWithContextStore(this.contextProvider));
        this.appConfigProvider = DoubleCheck.provider(ServiceFactory.createWithContextCache(this.contextProvider));
        // The sign-in settings; the request client takes generalInfoProvider instead.
        this.settingsProvider = DoubleCheck.provider(ContextProviderFactory.forSettings(appModule));
        // Server config is derived from appModule and context, and it feeds the request helper on
        // the next line.
        this.serverConfigProvider = DoubleCheck.provider(ServerConfigProviderFactory.create(appModule, this.contextProvider));
        // create() fixes index 0, so this provider's get() builds a PushServiceClient from
        // context, GeneralInfo and server config.
        this.requestHelperProvider = DoubleCheck.provider(RequestHelperProvider.create(appModule, this.contextProvider, this.generalInfoProvider, this.serverConfigProvider));
        // The purchase request holder is built from the shared PushServiceClient provider.
        this.readerCacheFactoryProvider = DoubleCheck.provider(ServiceFactory.createWithPushServiceClient(this.requestHelperProvider));
        // The scheduler source comes from a singleton holder instance and is later passed to both
        // the registry and the subscriptions factory.
        this.schedulerSourceProvider = DoubleCheck.provider(SchedulerProvider.InstanceHolder.INSTANCE);
        // Kept in a local so the concrete ProviderFactory is what gets passed to
        // newServiceFactory. The navigator itself stays unscoped.
        ProviderFactory navigatorProviderFactory = new ProviderFactory(navigatorModule);
        this.navigatorProvider = navigatorProviderFactory;
        // Preferences combine context, AppConfig, the navigator and GeneralInfo, and the database
        // helper on the next line needs them, so they must be assigned first.
        this.appPreferencesProvider = DoubleCheck.provider(app.common.ProviderFactory.newServiceFactory(this.contextProvider, this.appConfigProvider, navigatorProviderFactory, this.generalInfoProvider));
        this.serviceManagerProvider = DoubleCheck.provider(app.common.ProviderFactory.newCoreFactory(this.contextProvider, this.appPreferencesProvider, this.generalInfoProvider, this.appConfigProvider));
        // The service registry sits on the database helper and scheduler source, so reading it
        // also builds preferences, config and GeneralInfo if they are not built yet.
        this.serviceRegistryProvider = DoubleCheck.provider(ServiceFactoryProvider.createRegistry(this.contextProvider, this.serviceManagerProvider, this.generalInfoProvider, this.appConfigProvider, this.schedulerSourceProvider));
        // Trial eligibility combines the network module with the registry and is not wrapped in
        // DoubleCheck.
        this.trialEligibilityProvider = new services.ServiceFactory(sessionHolder, this.serviceRegistryProvider);
        this.authEventsProvider = DoubleCheck.provider(account.EProviderFactory.Holder.INSTANCE);
        // The first get() here also builds the purchase request holder, which builds
        // PushServiceClient, which builds context, settings and server config.
        this.checkoutCoordinatorProvider = DoubleCheck.provider(ServiceFactoryProvider.createSubscriptionFactory(this.readerCacheFactoryProvider, this.schedulerSourceProvider, this.trialEligibilityProvider, this.authEventsProvider, this.appConfigProvider));
    }
}

package injection;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import account.AccountConfig;
import account.AccountInfoParser;
import account.AccountInfoParserFactory;
import account.AccountServiceFactory;
import account.AccountSettings;
import account.AccountSettingsFactory;
import account.RegistrationConfigParser;
import account.RegistrationConfigParserFactory;
import account.TrackingSource;
import account.TrackingSourceFactory;

import binding.ContextBoundFactory;

import caching.CachingProvider;
import providers.ProviderMap;

import app.billing.CatalogRepository;

import com.evsanor.dravino.android.core.CoreService;

import common.CoreFactories;
import app.common.ServiceFactoryProvider;
import app.common.ServiceRegistry;
import app.common.StringResolver;

import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.GeneralInfo;

import app.di3.AppModule;
import app.di3.BooksProvider;
import app.di3.ConfigFactory;
import app.di3.ContextProviderFactory;
import app.di3.ModuleDependencies;
import di3.ProviderFactory;
import app.di3.RequestHelperProvider;
import app.di3.ServerConfigProviderFactory;

import environment.EnvironmentSource;

import factories.ServiceFactory;

import app.navigation.Navigator2;

import app.payment.PaymentManagerProvider;
import app.payment.PaymentViewModel;

import app.perflog.AppBridge;

import providers.InstanceProvider;

import app.purchase.InAppPurchaseRequest;
import app.purchase.PurchaseRequestHolder;
import app.purchase.PurchaseSessionConfig;
import app.purchase.RequestBundle;

import issues.repository.IssuesRepository;
import issues.repository.SubscriptionsRepository;
import issues.repository.UserProfileRepository;

import scheduling.SchedulerConfig;
import scheduling.SchedulerConfigProvider;
import scheduling.SchedulerProvider;
import cache.SchedulerSource;

import app.serverconfig.PushServiceClient;
import app.serverconfig.ServerConfig;

import app.service.rx.ViewModelFactory;

import app.publication.tasks.TrialEligibilityRepository;

import tokens.TokenInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Builds the dependency graph by hand. Providers are created in dependency order, so a field must
 * be assigned before any later factory receives it.
 */
public final class AppComponentImpl implements ComponentHolder {
	public final AppModule module;

	public final AppBridge configModule;

	/**
	 * Each field's type parameter, not its name, says what it provides.
	 */
	public InstanceProvider<Context> contextProvider;

	public InstanceProvider<AppConfig> prefsProvider;

	public InstanceProvider<GeneralInfo> networkProvider;

	public InstanceProvider<TokenInfo> tokenProvider;

	public InstanceProvider<ServerConfig> cacheProvider;

	public InstanceProvider<PushServiceClient> repositoryProvider;

	public InstanceProvider<PurchaseRequestHolder> sessionProvider;

	public InstanceProvider<SchedulerSource> schedulerProvider;

	public InstanceProvider<Navigator2> authProvider;

	public InstanceProvider<AppPreferences> serviceProvider;

	public InstanceProvider<CoreService> coreProvider;

	public InstanceProvider<ServiceRegistry> viewModelProvider;

	public InstanceProvider<TrialEligibilityRepository> localeProvider;

	public InstanceProvider<TrackingSource> featureProvider;

	public InstanceProvider<SubscriptionsRepository> ratingProvider;

	public InstanceProvider<RequestBundle> subscriptionProvider;

	public InstanceProvider<SchedulerConfig> mapperProvider;

	public InstanceProvider<AccountInfoParser> contentProvider;

	public InstanceProvider<RegistrationConfigParser> pageProvider;

	public InstanceProvider<AccountSettings> settingsProvider;

	public InstanceProvider<UserProfileRepository> modelProvider;

	public InstanceProvider<InAppPurchaseRequest> viewProvider;

	public InstanceProvider<StringResolver> dataProvider;

	public InstanceProvider<PurchaseSessionConfig> analyticsProvider;

	public InstanceProvider<AccountConfig> storageProvider;

	public InstanceProvider<IssuesRepository> loginProvider;

	public InstanceProvider<CatalogRepository> searchProvider;

	public InstanceProvider<PaymentViewModel> miroVikProvider;

	public InstanceProvider<Map<Class<? extends ViewModel>, InstanceProvider<ViewModel>>> mapProvider;

	public InstanceProvider<ConfigFactory> viewModelFactoryProvider;

	public AppComponentImpl(
			AppModule appModuleParam,
			ModuleDependencies moduleDependenciesParam,
			AppBridge configModuleParam,
			EnvironmentSource environmentSourceParam) {
		this.module = appModuleParam;
		this.configModule = configModuleParam;
		initialize(appModuleParam, moduleDependenciesParam, configModuleParam, environmentSourceParam);
	}

	private void initialize(final AppModule appModuleParam, final ModuleDependencies moduleDependenciesParam,
			final AppBridge configModuleParam, final EnvironmentSource environmentSourceParam) {
		// contextProvider is assigned inside the argument, so it is set before this and every
		// later factory that takes it.
		InstanceProvider prefsSource = ServiceFactory.createWithContextCache(this.contextProvider = ContextProviderFactory.forContext(appModuleParam));
		Object uninitialized = CachingProvider.UNINITIALIZED;
		// Wrapping is skipped when the source is already a CachingProvider, so no provider is
		// wrapped twice.
		this.prefsProvider = !(prefsSource instanceof CachingProvider) ? new CachingProvider<>(prefsSource) : prefsSource;
		InstanceProvider networkSource = ServiceFactory.createWithContextStore(contextProvider);
		this.networkProvider = !(networkSource instanceof CachingProvider) ? new CachingProvider<>(networkSource) : networkSource;
		InstanceProvider tokenSource = ContextProviderFactory.forSettings(appModuleParam);
		this.tokenProvider = !(tokenSource instanceof CachingProvider) ? new CachingProvider<>(tokenSource) : tokenSource;
		InstanceProvider cacheSource = ServerConfigProviderFactory.create(appModuleParam, contextProvider);
		this.cacheProvider = !(cacheSource instanceof CachingProvider) ? new CachingProvider<>(cacheSource) : cacheSource;
		InstanceProvider repositorySource = RequestHelperProvider.create(appModuleParam, contextProvider, tokenProvider, cacheProvider);
		this.repositoryProvider = !(repositorySource instanceof CachingProvider) ? new CachingProvider<>(repositorySource) : repositorySource;
		InstanceProvider sessionSource = ServiceFactory.createWithPushClient(repositoryProvider);
		this.sessionProvider = !(sessionSource instanceof CachingProvider) ? new CachingProvider<>(sessionSource) : sessionSource;
		InstanceProvider schedulerSource = SchedulerProvider.InstanceHolder.INSTANCE;
		this.schedulerProvider = !(schedulerSource instanceof CachingProvider) ? new CachingProvider<>(schedulerSource) : schedulerSource;
		// authProvider, analyticsProvider, storageProvider, loginProvider, searchProvider,
		// localeProvider and miroVikProvider are stored without a CachingProvider wrapper.
		ProviderFactory authFactory = new ProviderFactory(moduleDependenciesParam);
		this.authProvider = authFactory;
		InstanceProvider serviceSource = CoreFactories.newServiceFactory(contextProvider, prefsProvider, authFactory, networkProvider);
		this.serviceProvider = !(serviceSource instanceof CachingProvider) ? new CachingProvider<>(serviceSource) : serviceSource;
		InstanceProvider coreSource = CoreFactories.newCoreFactory(contextProvider, serviceProvider, networkProvider, prefsProvider);
		this.coreProvider = !(coreSource instanceof CachingProvider) ? new CachingProvider<>(coreSource) : coreSource;
		InstanceProvider registrySource = ServiceFactoryProvider.createRegistry(contextProvider, coreProvider, networkProvider, prefsProvider, schedulerProvider);
		this.viewModelProvider = !(registrySource instanceof CachingProvider) ? new CachingProvider<>(registrySource) : registrySource;
		this.localeProvider = new ServiceFactory(viewModelProvider, 12);
		InstanceProvider featureSource = TrackingSourceFactory.Holder.INSTANCE;
		this.featureProvider = !(featureSource instanceof CachingProvider) ? new CachingProvider<>(featureSource) : featureSource;
		InstanceProvider ratingSource = ServiceFactoryProvider.createSubscriptionFactory(sessionProvider, schedulerProvider, localeProvider, featureProvider, prefsProvider);
		this.ratingProvider = !(ratingSource instanceof CachingProvider) ? new CachingProvider<>(ratingSource) : ratingSource;
		InstanceProvider subscriptionSource = ViewModelFactory.create(repositoryProvider, tokenProvider);
		this.subscriptionProvider = !(subscriptionSource instanceof CachingProvider) ? new CachingProvider<>(subscriptionSource) : subscriptionSource;
		InstanceProvider mapperSource = SchedulerConfigProvider.Holder.INSTANCE;
		this.mapperProvider = !(mapperSource instanceof CachingProvider) ? new CachingProvider<>(mapperSource) : mapperSource;
		InstanceProvider contentSource = AccountInfoParserFactory.Holder.INSTANCE;
		this.contentProvider = !(contentSource instanceof CachingProvider) ? new CachingProvider<>(contentSource) : contentSource;
		InstanceProvider pageSource = RegistrationConfigParserFactory.Holder.INSTANCE;
		this.pageProvider = !(pageSource instanceof CachingProvider) ? new CachingProvider<>(pageSource) : pageSource;
		InstanceProvider settingsSource = AccountSettingsFactory.Holder.INSTANCE;
		this.settingsProvider = !(settingsSource instanceof CachingProvider) ? new CachingProvider<>(settingsSource) : settingsSource;
		InstanceProvider modelSource = ServiceFactoryProvider.createIssueFactory(subscriptionProvider, mapperProvider, contentProvider, pageProvider, settingsProvider);
		this.modelProvider = !(modelSource instanceof CachingProvider) ? new CachingProvider<>(modelSource) : modelSource;
		InstanceProvider viewSource = new ServiceFactory(repositoryProvider, 13);
		this.viewProvider = !(viewSource instanceof CachingProvider) ? new CachingProvider<>(viewSource) : viewSource;
		// This applies the same wrap-once rule written out in full. cachedData is also handed to
		// PaymentManagerProvider, so payment gets the wrapped provider.
		ContextBoundFactory dataSource = new ContextBoundFactory(environmentSourceParam, contextProvider);
		InstanceProvider cachedData;
		// The Object cast keeps the instanceof test compiling whatever ContextBoundFactory's
		// declared type is.
		if ((Object) dataSource instanceof CachingProvider) {
			cachedData = dataSource;
		} else {
			cachedData = new CachingProvider<>(dataSource);
		}
		this.dataProvider = cachedData;
		BooksProvider booksProvider = new BooksProvider(appModuleParam, prefsProvider, contextProvider, networkProvider, repositoryProvider);
		this.analyticsProvider = booksProvider;
		ProviderFactory storageFactory = new ProviderFactory(configModuleParam);
		this.storageProvider = storageFactory;
		AccountServiceFactory accountFactory = AccountServiceFactory.Holder.INSTANCE;
		// The booksProvider and storageFactory passed here are the same instances stored in
		// analyticsProvider and storageProvider, so these are shared, not duplicated.
		RequestHelperProvider loginFactory = new RequestHelperProvider(appModuleParam, booksProvider, storageFactory, accountFactory, 1);
		this.loginProvider = loginFactory;
		ContextBoundFactory searchFactory = new ContextBoundFactory(configModuleParam, contextProvider);
		this.searchProvider = searchFactory;
		this.miroVikProvider = new PaymentManagerProvider(loginFactory, ratingProvider, modelProvider, searchFactory, localeProvider, prefsProvider, viewProvider, cachedData);
		// One entry, keyed by PaymentViewModel.class. A null provider fails fast instead of
		// entering the map.
		ProviderMap.Builder mapBuilder = ProviderMap.builder(1);
		InstanceProvider<PaymentViewModel> paymentProvider = miroVikProvider;
		LinkedHashMap entries = mapBuilder.entries;
		Objects.requireNonNull(paymentProvider, "provider");
		entries.put(PaymentViewModel.class, paymentProvider);
		// mapProvider is assigned inline before createWithViewModels reads it. viewModelFactoryProvider is
		// built last because it depends on the whole map.
		InstanceProvider lazySource = ServiceFactory.createWithViewModels(this.mapProvider = mapBuilder.build());
		this.viewModelFactoryProvider = !(lazySource instanceof CachingProvider) ? new CachingProvider<>(lazySource) : lazySource;
	}
}

/*
 * Builds the application's dependency graph once, in the constructor, as a set of javax.inject
 * Providers held in public fields. initialize creates them in dependency order: each factory
 * receives providers assigned on earlier lines, so moving a line above one of its inputs would
 * hand it a null. Most sources are wrapped in CachingProvider unless they already are one, while a
 * few factories are stored bare. The last steps collect the PaymentViewModel provider into a
 * class-keyed map and build the view-model factory provider from that map.
 */
package injection;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import account.AccountInfoParser;
import account.KProviderFactory;
import account.AccountServiceFactory;
import account.UpdateCCDataMapper;
import account.ConfigParserProvider;
import account.RegistrationConfigParser;
import account.IProviderFactory;
import account.TrackingSource;
import account.EProviderFactory;
import account.XmlToGetIssuesMapper;


import caching.CachingProvider;

import app.billing.CatalogRepository;

import com.evsanor.dravino.android.core.DatabaseHelper;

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
import app.di3.ProviderFactory;
import app.di3.RequestHelperProvider;
import app.di3.ServerConfigProviderFactory;

import environment.EnvironmentSource;

import app.analytics2.ServiceFactory;

import app.navigation.Navigator2;

import app.payment.PaymentManagerProvider;
import app.payment.PaymentViewModel;

import app.perflog.AppBridge;

import javax.inject.Provider;

import app.purchase.InAppPurchaseRequest;
import app.purchase.PurchaseRequestHolder;
import app.purchase.PurchaseSessionConfig;
import app.purchase.RequestBundle;

import issues.repository.IssuesRepository;
import issues.repository.SubscriptionsRepository;
import issues.repository.UserProfileRepository;

import cache.UserProfileCache;
import ge.PurchaseSourceProvider;
import scheduling.SchedulerProvider;
import cache.SchedulerSource;

import app.serverconfig.PushServiceClient;
import app.serverconfig.ServerConfig;

import app.service.rx.ViewModelFactory;

import app.publication.tasks.TrialEligibilityRepository;

import session.LoginConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class AppComponentImpl implements ComponentHolder {
	/**
	 * Keeps the AppModule that many of the providers below were built from.
	 */
	public final AppModule module;

	/**
	 * Keeps the AppBridge that storageProvider and searchProvider were built from.
	 */
	public final AppBridge configModule;

	/**
	 * Assigned first, inside the argument of the first factory call; most later providers take it
	 * as an input.
	 */
	public Provider<Context> contextProvider;

	public Provider<AppConfig> prefsProvider;

	public Provider<GeneralInfo> networkProvider;

	public Provider<LoginConfig> tokenProvider;

	public Provider<ServerConfig> cacheProvider;

	public Provider<PushServiceClient> repositoryProvider;

	public Provider<PurchaseRequestHolder> sessionProvider;

	public Provider<SchedulerSource> schedulerProvider;

	public Provider<Navigator2> authProvider;

	public Provider<AppPreferences> serviceProvider;

	public Provider<DatabaseHelper> coreProvider;

	public Provider<ServiceRegistry> viewModelProvider;

	public Provider<TrialEligibilityRepository> localeProvider;

	public Provider<TrackingSource> featureProvider;

	public Provider<SubscriptionsRepository> ratingProvider;

	public Provider<RequestBundle> subscriptionProvider;

	public Provider<UserProfileCache> mapperProvider;

	public Provider<AccountInfoParser> contentProvider;

	public Provider<RegistrationConfigParser> pageProvider;

	public Provider<UpdateCCDataMapper> settingsProvider;

	public Provider<UserProfileRepository> modelProvider;

	public Provider<InAppPurchaseRequest> viewProvider;

	public Provider<StringResolver> dataProvider;

	public Provider<PurchaseSessionConfig> analyticsProvider;

	public Provider<XmlToGetIssuesMapper> storageProvider;

	public Provider<IssuesRepository> loginProvider;

	public Provider<CatalogRepository> searchProvider;

	/**
	 * Provider of PaymentViewModel and the only entry placed into mapProvider.
	 */
	public Provider<PaymentViewModel> miroVikProvider;

	/**
	 * Maps ViewModel classes to their providers; it is built near the end of initialize.
	 */
	public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

	public Provider<ConfigFactory> viewModelFactoryProvider;

	/**
	 * All wiring happens here, so every provider field is set once the constructor returns.
	 */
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
		// contextProvider is assigned while the argument is evaluated, before
		// createWithContextCache runs.
		Provider prefsSource = ServiceFactory.createWithContextCache(this.contextProvider = ContextProviderFactory.forContext(appModuleParam));
		Object uninitialized = CachingProvider.UNINITIALIZED;
		// A source that is already a CachingProvider is kept as it is rather than wrapped twice;
		// the same test repeats for each cached provider below.
		this.prefsProvider = !(prefsSource instanceof CachingProvider) ? new CachingProvider<>(prefsSource) : prefsSource;
		Provider networkSource = ServiceFactory.createWithContextStore(contextProvider);
		this.networkProvider = !(networkSource instanceof CachingProvider) ? new CachingProvider<>(networkSource) : networkSource;
		Provider tokenSource = ContextProviderFactory.forSettings(appModuleParam);
		this.tokenProvider = !(tokenSource instanceof CachingProvider) ? new CachingProvider<>(tokenSource) : tokenSource;
		Provider cacheSource = ServerConfigProviderFactory.create(appModuleParam, contextProvider);
		this.cacheProvider = !(cacheSource instanceof CachingProvider) ? new CachingProvider<>(cacheSource) : cacheSource;
		// Needs contextProvider, networkProvider and cacheProvider, so it must follow their
		// assignments.
		Provider repositorySource = RequestHelperProvider.create(appModuleParam, contextProvider, networkProvider, cacheProvider);
		this.repositoryProvider = !(repositorySource instanceof CachingProvider) ? new CachingProvider<>(repositorySource) : repositorySource;
		Provider sessionSource = ServiceFactory.createWithPushServiceClient(repositoryProvider);
		this.sessionProvider = !(sessionSource instanceof CachingProvider) ? new CachingProvider<>(sessionSource) : sessionSource;
		// Singleton holder instances are wrapped the same way as freshly built factories.
		Provider schedulerSource = SchedulerProvider.InstanceHolder.INSTANCE;
		this.schedulerProvider = !(schedulerSource instanceof CachingProvider) ? new CachingProvider<>(schedulerSource) : schedulerSource;
		// authProvider, analyticsProvider, storageProvider, loginProvider, searchProvider,
		// localeProvider and miroVikProvider are stored without a CachingProvider wrapper.
		ProviderFactory authFactory = new ProviderFactory(moduleDependenciesParam);
		this.authProvider = authFactory;
		// The ProviderFactory instance stored as authProvider is passed here, so both refer to one
		// object.
		Provider serviceSource = app.common.ProviderFactory.newServiceFactory(contextProvider, prefsProvider, authFactory, networkProvider);
		this.serviceProvider = !(serviceSource instanceof CachingProvider) ? new CachingProvider<>(serviceSource) : serviceSource;
		Provider coreSource = app.common.ProviderFactory.newCoreFactory(contextProvider, serviceProvider, networkProvider, prefsProvider);
		this.coreProvider = !(coreSource instanceof CachingProvider) ? new CachingProvider<>(coreSource) : coreSource;
		// Draws on five providers, including schedulerProvider, all assigned above.
		Provider registrySource = ServiceFactoryProvider.createRegistry(contextProvider, coreProvider, networkProvider, prefsProvider, schedulerProvider);
		this.viewModelProvider = !(registrySource instanceof CachingProvider) ? new CachingProvider<>(registrySource) : registrySource;
		// Takes viewModelProvider, assigned just above, as its source.
		this.localeProvider = new ServiceFactory(viewModelProvider, 12);
		Provider featureSource = EProviderFactory.Holder.INSTANCE;
		this.featureProvider = !(featureSource instanceof CachingProvider) ? new CachingProvider<>(featureSource) : featureSource;
		// Depends on localeProvider and featureProvider, which is why both are built first.
		Provider ratingSource = ServiceFactoryProvider.createSubscriptionFactory(sessionProvider, schedulerProvider, localeProvider, featureProvider, prefsProvider);
		this.ratingProvider = !(ratingSource instanceof CachingProvider) ? new CachingProvider<>(ratingSource) : ratingSource;
		Provider subscriptionSource = ViewModelFactory.create(repositoryProvider, networkProvider);
		this.subscriptionProvider = !(subscriptionSource instanceof CachingProvider) ? new CachingProvider<>(subscriptionSource) : subscriptionSource;
		Provider mapperSource = PurchaseSourceProvider.SingletonHolder.INSTANCE;
		this.mapperProvider = !(mapperSource instanceof CachingProvider) ? new CachingProvider<>(mapperSource) : mapperSource;
		Provider contentSource = KProviderFactory.Holder.INSTANCE;
		this.contentProvider = !(contentSource instanceof CachingProvider) ? new CachingProvider<>(contentSource) : contentSource;
		Provider pageSource = IProviderFactory.Holder.INSTANCE;
		this.pageProvider = !(pageSource instanceof CachingProvider) ? new CachingProvider<>(pageSource) : pageSource;
		Provider settingsSource = ConfigParserProvider.Holder.INSTANCE;
		this.settingsProvider = !(settingsSource instanceof CachingProvider) ? new CachingProvider<>(settingsSource) : settingsSource;
		// Combines subscriptionProvider with the four providers assigned just before it.
		Provider modelSource = ServiceFactoryProvider.createIssueFactory(subscriptionProvider, mapperProvider, contentProvider, pageProvider, settingsProvider);
		this.modelProvider = !(modelSource instanceof CachingProvider) ? new CachingProvider<>(modelSource) : modelSource;
		Provider viewSource = new ServiceFactory(repositoryProvider, 13);
		this.viewProvider = !(viewSource instanceof CachingProvider) ? new CachingProvider<>(viewSource) : viewSource;
		// Built from environmentSourceParam; the same type is built again from configModuleParam
		// for searchProvider.
		services.ServiceFactory dataSource = new services.ServiceFactory(environmentSourceParam, contextProvider);
		Provider cachedData;
		// The Object cast keeps the instanceof test compiling whatever services.ServiceFactory's
		// declared type is.
		if ((Object) dataSource instanceof CachingProvider) {
			cachedData = dataSource;
		} else {
			cachedData = new CachingProvider<>(dataSource);
		}
		// dataProvider and the last argument of PaymentManagerProvider are the same cachedData
		// object.
		this.dataProvider = cachedData;
		// Stored as analyticsProvider and also fed to loginFactory, so both share this instance.
		BooksProvider booksProvider = new BooksProvider(appModuleParam, prefsProvider, contextProvider, networkProvider, repositoryProvider);
		this.analyticsProvider = booksProvider;
		// Unlike authFactory, which takes moduleDependenciesParam, this ProviderFactory takes the
		// AppBridge.
		ProviderFactory storageFactory = new ProviderFactory(configModuleParam);
		this.storageProvider = storageFactory;
		AccountServiceFactory accountFactory = AccountServiceFactory.Holder.INSTANCE;
		// Combines booksProvider, storageFactory and accountFactory, with 1 as the final argument.
		RequestHelperProvider loginFactory = new RequestHelperProvider(appModuleParam, booksProvider, storageFactory, accountFactory, 1);
		this.loginProvider = loginFactory;
		services.ServiceFactory searchFactory = new services.ServiceFactory(configModuleParam, contextProvider);
		this.searchProvider = searchFactory;
		// Receives the exact instances stored in the fields above, including the unwrapped
		// loginFactory and searchFactory and the wrapped cachedData.
		this.miroVikProvider = new PaymentManagerProvider(loginFactory, ratingProvider, modelProvider, searchFactory, localeProvider, prefsProvider, viewProvider, cachedData);
		rl.c_2.b_2 mapBuilder = rl.c_2.a(1);
		Provider<PaymentViewModel> paymentProvider = miroVikProvider;
		// entries is a LinkedHashMap, so it keeps insertion order; PaymentViewModel.class is the
		// only key put in.
		LinkedHashMap entries = mapBuilder.a;
		// A null provider fails here with a NullPointerException carrying the message "provider".
		Objects.requireNonNull(paymentProvider, "provider");
		entries.put(PaymentViewModel.class, paymentProvider);
		// mapProvider is assigned inline before createWithViewModels reads it. viewModelFactoryProvider is
		// built last because it depends on the whole map.
		Provider lazySource = ServiceFactory.createWithViewModels(this.mapProvider = mapBuilder.a());
		// Wrapped last, after mapProvider exists, using the same CachingProvider test as above.
		this.viewModelFactoryProvider = !(lazySource instanceof CachingProvider) ? new CachingProvider<>(lazySource) : lazySource;
	}
}

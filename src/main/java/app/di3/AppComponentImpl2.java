/*
 * Builds the application's dependency graph once, in the constructor, by making a Provider for
 * each binding and storing it in a public field that other code reads. Each provider is made from
 * fields assigned before it, so the order of assignments follows the order of dependencies.
 * contextProvider comes first, databaseProvider comes before the stores that take it, and the
 * view-model map comes last. Most bindings are wrapped in DoubleCheck, so their object is built on
 * first get() and then reused. A few are stored bare, and two fields are aliases of others. The
 * four module objects passed in are kept as public fields.
 */
package app.di3;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.bookdetails.InjectionFactory;

import app.publication.tasks.TrialEligibilityRepository;

import app.common.AlertDialogFactory;
import app.common.AlertDialogFactoryProvider;
import app.common.ProviderFactory;
import app.common.ServiceFactoryProvider;
import app.common.ServiceReachabilityManager;
import app.common.ServiceRegistry;
import app.common.StringResolver;

import app.analytics2.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.service.rx.ViewModelFactory;

import providers.DoubleCheck;
import providers.MapProvider;
import providers.SetProvider;

import javax.inject.Provider;

public final class AppComponentImpl2 implements AppComponent {
  /**
   * Passed to app.di3.ProviderFactory to build lifecycleHolderProvider.
   */
  public final ModuleHolder adModule;

  /**
   * Source for contextProvider and for the settings, server-config, request-helper, set and
   * use-case factories in the constructor.
   */
  public final AppModule contextModule;

  /**
   * Read by app.di3.ProviderFactory to build profileHolderProvider, which is stored without
   * DoubleCheck.
   */
  public final ModuleDependencies moduleDependencies;

  /**
   * Given to services.ServiceFactory together with the registry to build pushProvider.
   */
  public final network.NetworkModule eligibilityModule;

  /**
   * Built the same way as networkClientProvider but from its own factory and its own DoubleCheck,
   * so each of the two fields caches a separate instance.
   */
  public Provider<layout.ArticleLayoutManager> preferencesProvider;

  public Provider<Context> contextProvider;

  public Provider<app.social.CollectionsCache> collectionsCacheProvider;

  public Provider<app.social.DraftPlaceholder> libraryStoreProvider;

  public Provider<layout.ArticleLayoutManager> networkClientProvider;

  public Provider<app.di.AppConfig> cacheProvider;

  public Provider<app.navigation.Navigator2> profileHolderProvider;

  public Provider<app.di.GeneralInfo> cacheDirProvider;

  public Provider<app.di.AppPreferences> downloadCacheProvider;

  public Provider<com.evsanor.dravino.android.core.DatabaseHelper> accountProvider;

  public Provider<cache.SchedulerSource> versionProvider;

  /**
   * The ServiceRegistry that most stores here take; it is built from the context, account,
   * cache-dir, cache and scheduler providers.
   */
  public Provider<ServiceRegistry> databaseProvider;

  public Provider<app.social.CommentThreadRepository> commentThreadRepositoryProvider;

  public Provider<app.social.CollectionsPlaceholder> featureRegistryProvider;

  public Provider<app.social.PostDraftManager> postDraftManagerProvider;

  public Provider<com.evsanor.dravino.android.core.mylibrary.LibraryManager> newsCacheProvider;

  public Provider<downloads.ResourceDownloadContext> readerProvider;

  public Provider<AlertDialogFactory> serviceProvider;

  public Provider<app.catalog.db.NewspapersToCountriesTable> issueProvider;

  public Provider<app.catalog.db.NewspapersToCategoriesTable> articleProvider;

  public Provider<app.catalog3.CatalogTypeHolder> sessionProvider;

  public Provider<app.catalog3.CatalogSource> authProvider;

  public Provider<app.catalog.CatalogManager> clientProvider;
  public Provider<app.catalog.db.CatalogQueryBuilder> catalogQueryBuilderProvider;

  public Provider<app.catalog.db.NewspaperGroupTable> storageProvider;

  public Provider<user.UserService> notificationProvider;

  public Provider<app.publication.tasks.ServiceChecker> downloadProvider;

  public Provider<ServiceReachabilityManager> libraryRepositoryProvider;

  public Provider<app.di.RemoteConfigRepo> bookmarkStoreProvider;

  public Provider<app.feed2.HotspotManager> pageStoreProvider;

  public Provider<app.analytics2.AnalyticsTracker2> pluginSetProvider;

  /**
   * Contributes the whole tracker set that setOfAnalyticsTrackerProvider merges.
   */
  public Provider<Set<app.analytics2.AnalyticsTracker>> pluginRegistryProvider;

  /**
   * Merged set with no single-element contributions; pluginRegistryProvider is its only source.
   */
  public Provider<Set<app.analytics2.AnalyticsTracker>> setOfAnalyticsTrackerProvider;

  public Provider<app.analytics2.CompositeTracker> syncProvider;

  public Provider<dd.TimerHelper> timerProvider;

  public Provider<dd.TimerHelper> analyticsProvider;

  public Provider<appcontext.ContextHolder> preferenceProvider;

  public Provider<app.publication.tasks.ReachabilityProvider> searchProvider;

  public Provider<reading.map.ReadingMapReporter> searchIndexProvider;

  public Provider<autotranslate2.AutoTranslationRepository> alarmProvider;

  public Provider<autotranslate2.AutoTranslateController> autoTranslateControllerProvider;

  public Provider<com.evsanor.dravino.android.core.auth.AuthManager> imageProvider;

  public Provider<app.account.AuthManager> pushNotifierProvider;

  public Provider<app.feedback.OfflineActionStore> cookieProvider;

  public Provider<app.accountsettings.AccountMigrationSession> workerProvider;

  public Provider<com.evsanor.dravino.android.core.auth.AuthManager> jobProvider;

  public Provider<session.LoginConfig> localeProvider;

  public Provider<app.serverconfig.ServerConfig> themeProvider;

  public Provider<app.serverconfig.PushServiceClient> resourceProvider;

  public Provider<app.purchase.RequestBundle> billingProvider;

  public Provider<cache.UserProfileCache> purchaseProvider;

  public Provider<account.AccountInfoParser> subscriptionProvider;

  public Provider<account.RegistrationConfigParser> entitlementProvider;

  public Provider<account.UpdateCCDataMapper> crashReportProvider;

  public Provider<issues.repository.UserProfileRepository> logProvider;

  public Provider<app.books.ServiceStateCache> stateProvider;

  public Provider<app.books.BookLibraryCoordinator> rendererProvider;

  public Provider<app.di.ConfigInitializer> viewModelProvider;

  public Provider<app.deeplink.DeepLinkHandler> mapProvider;

  public Provider<app.purchase.PurchaseRequestHolder> adProvider;

  public Provider<TrialEligibilityRepository> pushProvider;

  public Provider<account.TrackingSource> routerProvider;

  public Provider<issues.repository.SubscriptionsRepository> mainProvider;

  public Provider<ads2.AdProvider> lifecycleHolderProvider;

  public Provider<app.feed.ArticlesViewModel> mainActivityProvider;

  public Provider<app.subscription2.DeviceManagementViewModel> mainViewModelProvider;

  public Provider<payment.confirm.SollaViaViewModel> settingsViewModelProvider;

  public Provider<StringResolver> workManagerProvider;

  public Provider<session.SessionSource> viewModelFactoryProvider;

  /**
   * Holds five entries keyed by view-model class and is also the input to the factory behind
   * viewModelFactoryProvider2.
   */
  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

  public Provider<ConfigFactory> viewModelFactoryProvider2;

  /**
   * Same provider object as notificationProvider, so both fields hand out one cached UserService.
   */
  public Provider<user.UserService> userServiceProvider;

  public Provider<app.stats.IssueStatService> networkManagerProvider;

  public Provider<advertising.AdSettings> adSettingsProvider;

  public Provider<app.books.BookRepository> bookRepositoryProvider;

  public Provider<startup.SessionManager> sessionManagerProvider;

  public Provider<media.AudioPlayback> audioPlaybackProvider;

  /**
   * Initializes the object graph. Scoped bindings are wrapped in a DoubleCheck
   * unless they already are one.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public AppComponentImpl2(
      AppModule contextModule,
      network.NetworkModule eligibilityModule,
      ModuleDependencies moduleDependencies,
      ModuleHolder adModule,
      ViewportFactory serviceModule,
      environment.EnvironmentSource environmentModule,
      Object builder) {
    this.adModule = adModule;
    this.contextModule = contextModule;
    this.moduleDependencies = moduleDependencies;
    this.eligibilityModule = eligibilityModule;
    // contextProvider is assigned and cast in one expression; if forContext returned another type,
    // the cast would throw ClassCastException before any binding is set.
    ContextProviderFactory contextFactory =
        (ContextProviderFactory) (this.contextProvider = ContextProviderFactory.forContext(contextModule));
    Provider preferences = new ServiceProviderFactory(serviceModule, contextFactory);
    Object uninitialized = DoubleCheck.UNINITIALIZED;
    // Singleton holders like the ones below may already be DoubleCheck instances; testing first
    // keeps a second cache from being nested around them. Raw Provider types let wrapped and bare
    // values go into the typed fields, which the @SuppressWarnings covers.
    this.preferencesProvider =
        !(preferences instanceof DoubleCheck) ? new DoubleCheck<>(preferences) : preferences;
    Provider libraryCatalog = app.social.CollectionsCacheProvider.SingletonHolder.instance;
    this.collectionsCacheProvider =
        !(libraryCatalog instanceof DoubleCheck) ? new DoubleCheck<>(libraryCatalog) : libraryCatalog;
    Provider libraryStore = app.social.DraftPlaceholderProvider.SingletonHolder.instance;
    this.libraryStoreProvider =
        !(libraryStore instanceof DoubleCheck) ? new DoubleCheck<>(libraryStore) : libraryStore;
    Provider networkClient = new ServiceProviderFactory(serviceModule, contextProvider);
    this.networkClientProvider =
        !(networkClient instanceof DoubleCheck) ? new DoubleCheck<>(networkClient) : networkClient;
    Provider cache = ServiceFactory.createWithContextCache(contextProvider);
    this.cacheProvider = !(cache instanceof DoubleCheck) ? new DoubleCheck<>(cache) : cache;
    // Unqualified ProviderFactory in this file is the imported app.common class; this app.di3 one
    // is written in full. It is stored bare, so no caching is added here.
    this.profileHolderProvider = new app.di3.ProviderFactory(moduleDependencies);
    Provider cacheDir = ServiceFactory.createWithContextStore(contextProvider);
    this.cacheDirProvider = !(cacheDir instanceof DoubleCheck) ? new DoubleCheck<>(cacheDir) : cacheDir;
    // Factories receive the current value of each provider field, so every input must already be
    // assigned. Here that means cacheProvider, profileHolderProvider and cacheDirProvider. A field
    // still null at this point would be passed on as null.
    Provider downloadCache =
        ProviderFactory.newServiceFactory(
            contextProvider, cacheProvider, profileHolderProvider, cacheDirProvider);
    this.downloadCacheProvider =
        !(downloadCache instanceof DoubleCheck) ? new DoubleCheck<>(downloadCache) : downloadCache;
    Provider appInfo =
        ProviderFactory.newCoreFactory(
            contextProvider, downloadCacheProvider, cacheDirProvider, cacheProvider);
    this.accountProvider = !(appInfo instanceof DoubleCheck) ? new DoubleCheck<>(appInfo) : appInfo;
    // Read by the registry just below and later by mainProvider.
    Provider version = scheduling.SchedulerProvider.InstanceHolder.INSTANCE;
    this.versionProvider = !(version instanceof DoubleCheck) ? new DoubleCheck<>(version) : version;
    Provider database =
        ServiceFactoryProvider.createRegistry(
            contextProvider, 
            accountProvider, 
            cacheDirProvider, 
            cacheProvider, 
            versionProvider);
    this.databaseProvider = !(database instanceof DoubleCheck) ? new DoubleCheck<>(database) : database;
    // The lambda captures this and reads databaseProvider only on the first get(), not while the
    // constructor runs.
    this.networkManagerProvider = new DoubleCheck<>(() -> new app.stats.IssueStatService(databaseProvider.get()));
    // The book catalog the screens use; AppInitializer builds AppComponent4 before any reader.
    this.bookRepositoryProvider = new DoubleCheck<>(() -> AppComponent4.component.booksRepositoryProvider.get());
    // The imported app.analytics2 ServiceFactory is reused throughout with different inputs and
    // int arguments. Each new call gives a separate provider with its own cache.
    Provider dbCache = new ServiceFactory(databaseProvider, 19);
    this.commentThreadRepositoryProvider = !(dbCache instanceof DoubleCheck) ? new DoubleCheck<>(dbCache) : dbCache;
    Provider featureRegistry = app.social.CollectionsPlaceholderProvider.SingletonHolder.instance;
    this.featureRegistryProvider =
        !(featureRegistry instanceof DoubleCheck) ? new DoubleCheck<>(featureRegistry) : featureRegistry;
    Provider libraryState = app.social.PostDraftManagerProvider.SingletonHolder.instance;
    this.postDraftManagerProvider =
        !(libraryState instanceof DoubleCheck) ? new DoubleCheck<>(libraryState) : libraryState;
    Provider newsCache = new ServiceFactory(databaseProvider, 9);
    this.newsCacheProvider = !(newsCache instanceof DoubleCheck) ? new DoubleCheck<>(newsCache) : newsCache;
    Provider reader = new InjectionFactory(contextProvider, cacheDirProvider, databaseProvider, 3);
    this.readerProvider = !(reader instanceof DoubleCheck) ? new DoubleCheck<>(reader) : reader;
    Provider service = AlertDialogFactoryProvider.SingletonHolder.INSTANCE;
    this.serviceProvider = !(service instanceof DoubleCheck) ? new DoubleCheck<>(service) : service;
    Provider issue = app.catalog.db.NewspapersToCountriesTableFactory.InstanceHolder.INSTANCE;
    this.issueProvider = !(issue instanceof DoubleCheck) ? new DoubleCheck<>(issue) : issue;
    Provider article = app.catalog.db.NewspapersToCategoriesTableFactory.InstanceHolder.INSTANCE;
    this.articleProvider = !(article instanceof DoubleCheck) ? new DoubleCheck<>(article) : article;
    // sessionProvider is stored bare, so each get() on it calls the factory directly; only
    // authProvider, built on top of it, is cached.
    this.sessionProvider = new ServiceFactory(contextProvider, 6);
    Provider auth = new ServiceFactory(sessionProvider, 5);
    this.authProvider = !(auth instanceof DoubleCheck) ? new DoubleCheck<>(auth) : auth;
    Provider client = new InjectionFactory(databaseProvider, authProvider, cacheProvider, 1);
    // clientProvider needs the registry, authProvider and cacheProvider, so it must follow the
    // session and auth pair.
    this.clientProvider = !(client instanceof DoubleCheck) ? new DoubleCheck<>(client) : client;
    // The catalog queries of the registry's services; built once, on first get().
    this.catalogQueryBuilderProvider =
        new DoubleCheck<>(() -> new app.catalog.db.CatalogQueryBuilder(databaseProvider.get()));
    Provider storage = app.catalog.db.NewspaperGroupTableFactory.InstanceHolder.INSTANCE;
    this.storageProvider = !(storage instanceof DoubleCheck) ? new DoubleCheck<>(storage) : storage;
    // This cached provider is reused as userServiceProvider just below, so both names return the
    // same UserService.
    Provider notification = new SetProviderFactory(contextModule, accountProvider, 1);
    this.notificationProvider =
        !(notification instanceof DoubleCheck) ? new DoubleCheck<>(notification) : notification;
    // The user service under the name AppComponent2 reads.
    this.userServiceProvider = notificationProvider;
    Provider download = new ServiceFactory(cacheProvider, 10);
    this.downloadProvider = !(download instanceof DoubleCheck) ? new DoubleCheck<>(download) : download;
    // libraryRepositoryProvider takes downloadProvider and must come after it; the page store,
    // search and auto-translate bindings in turn take libraryRepositoryProvider.
    Provider libraryRepository = new ViewModelFactory(downloadProvider, databaseProvider, 2);
    this.libraryRepositoryProvider =
        !(libraryRepository instanceof DoubleCheck) ? new DoubleCheck<>(libraryRepository) : libraryRepository;
    Provider bookmarkStore = new ViewModelFactory(contextProvider, databaseProvider, 3);
    this.bookmarkStoreProvider =
        !(bookmarkStore instanceof DoubleCheck) ? new DoubleCheck<>(bookmarkStore) : bookmarkStore;
    // All six inputs, including the dialog factory and the bookmark store, are assigned above this
    // point.
    Provider pageStore =
        new app.feed2.HotspotManagerFactory(
            contextProvider,
            libraryRepositoryProvider,
            cacheProvider,
            downloadCacheProvider,
            serviceProvider,
            bookmarkStoreProvider);
    this.pageStoreProvider = !(pageStore instanceof DoubleCheck) ? new DoubleCheck<>(pageStore) : pageStore;
    // pluginSetProvider and pluginRegistryProvider are stored bare; caching sits only on
    // syncProvider, the tracker built from the merged set.
    this.pluginSetProvider = new ServiceFactory(pageStoreProvider, 1);
    this.pluginRegistryProvider =
        new SetProviderFactory(contextModule, pluginSetProvider, 0);
    int setSize = SetProvider.INITIAL_SIZE;
    // No single-element providers and one collection provider make pluginRegistryProvider the
    // merged set's only source.
    List individualProviders = Collections.emptyList();
    ArrayList collectionProviders = new ArrayList<>(1);
    collectionProviders.add(pluginRegistryProvider);
    this.setOfAnalyticsTrackerProvider = new SetProvider<>(individualProviders, collectionProviders);
    Provider sync = new ServiceFactory(setOfAnalyticsTrackerProvider, 0);
    this.syncProvider = !(sync instanceof DoubleCheck) ? new DoubleCheck<>(sync) : sync;
    Provider timer = dd.TimerHelperProvider.SingletonHolder.INSTANCE;
    this.timerProvider = !(timer instanceof DoubleCheck) ? new DoubleCheck<>(timer) : timer;
    // analyticsProvider shares the TimerHelper type with timerProvider and is built from it plus
    // the context module.
    Provider analytics = new ServerConfigProviderFactory(contextModule, timerProvider, 0);
    this.analyticsProvider = !(analytics instanceof DoubleCheck) ? new DoubleCheck<>(analytics) : analytics;
    Provider preference = new ServiceFactory(contextProvider, 2);
    this.preferenceProvider = !(preference instanceof DoubleCheck) ? new DoubleCheck<>(preference) : preference;
    // searchProvider is left uncached, while searchIndexProvider, which reads it, is cached.
    this.searchProvider = new ServiceFactory(libraryRepositoryProvider, 11);
    Provider searchIndex = new ServiceFactory(searchProvider, 3);
    this.searchIndexProvider =
        !(searchIndex instanceof DoubleCheck) ? new DoubleCheck<>(searchIndex) : searchIndex;
    // alarmProvider needs syncProvider, so it follows the analytics chain; AdSettings and the
    // auto-translate controller read it next.
    Provider alarm = new InjectionFactory(cacheProvider, downloadCacheProvider, syncProvider, 4);
    this.alarmProvider = !(alarm instanceof DoubleCheck) ? new DoubleCheck<>(alarm) : alarm;
    // AdSettings receives the provider itself, not a resolved repository.
    this.adSettingsProvider = new DoubleCheck<>(() -> new advertising.AdSettings(alarmProvider));
    // SessionManager and AudioPlayback take no inputs; each constructor reference runs on the
    // first get() of its DoubleCheck.
    this.sessionManagerProvider = new DoubleCheck<>(startup.SessionManager::new);
    this.audioPlaybackProvider = new DoubleCheck<>(media.AudioPlayback::new);
    Provider autoTranslateController =
        new ProviderFactory(libraryRepositoryProvider, pageStoreProvider, cacheProvider, alarmProvider, 3);
    this.autoTranslateControllerProvider =
        !(autoTranslateController instanceof DoubleCheck)
            ? new DoubleCheck<>(autoTranslateController)
            : autoTranslateController;
    // One holder of the social sign-in providers; AppInitializer puts them in at start.
    this.pushNotifierProvider = new DoubleCheck<>(() -> new app.account.AuthManager());
    // cookieProvider reads postDraftManagerProvider, the singleton holder cached near the top.
    Provider cookie = new ServiceFactory(postDraftManagerProvider, 20);
    this.cookieProvider = !(cookie instanceof DoubleCheck) ? new DoubleCheck<>(cookie) : cookie;
    // workerProvider is uncached and feeds jobProvider along with the download cache, the cache
    // dir and the registry.
    this.workerProvider = new ContextProviderFactory(contextModule, 1);
    Provider job =
        new ProviderFactory(
            downloadCacheProvider, 
            cacheDirProvider, 
            databaseProvider, 
            workerProvider,
            1);
    this.jobProvider = !(job instanceof DoubleCheck) ? new DoubleCheck<>(job) : job;
    // The signing account's manager is the one ProviderFactory 1 builds, under the name its readers use.
    this.imageProvider = jobProvider;
    Provider locale = ContextProviderFactory.forSettings(contextModule);
    this.localeProvider = !(locale instanceof DoubleCheck) ? new DoubleCheck<>(locale) : locale;
    Provider theme = ServerConfigProviderFactory.create(contextModule, contextProvider);
    this.themeProvider = !(theme instanceof DoubleCheck) ? new DoubleCheck<>(theme) : theme;
    // Needs cacheDirProvider and themeProvider, both assigned above.
    Provider resource =
        RequestHelperProvider.create(
            contextModule, 
            contextProvider, 
            cacheDirProvider, 
            themeProvider);
    this.resourceProvider = !(resource instanceof DoubleCheck) ? new DoubleCheck<>(resource) : resource;
    // billingProvider depends on resourceProvider, and adProvider later does too, so the
    // request-helper chain must stay ahead of both.
    Provider billing = ViewModelFactory.create(resourceProvider, cacheDirProvider);
    this.billingProvider = !(billing instanceof DoubleCheck) ? new DoubleCheck<>(billing) : billing;
    Provider purchase = ge.PurchaseSourceProvider.SingletonHolder.INSTANCE;
    this.purchaseProvider = !(purchase instanceof DoubleCheck) ? new DoubleCheck<>(purchase) : purchase;
    Provider subscription = account.KProviderFactory.Holder.INSTANCE;
    this.subscriptionProvider =
        !(subscription instanceof DoubleCheck) ? new DoubleCheck<>(subscription) : subscription;
    Provider entitlement = account.IProviderFactory.Holder.INSTANCE;
    this.entitlementProvider =
        !(entitlement instanceof DoubleCheck) ? new DoubleCheck<>(entitlement) : entitlement;
    Provider crashReport = account.ConfigParserProvider.Holder.INSTANCE;
    this.crashReportProvider =
        !(crashReport instanceof DoubleCheck) ? new DoubleCheck<>(crashReport) : crashReport;
    // logProvider combines billingProvider with four provider singletons set just above, so all
    // five must be assigned first.
    Provider log =
        ServiceFactoryProvider.createIssueFactory(
            billingProvider, 
            purchaseProvider, 
            subscriptionProvider, 
            entitlementProvider, 
            crashReportProvider);
    this.logProvider = !(log instanceof DoubleCheck) ? new DoubleCheck<>(log) : log;
    // stateProvider takes the context module as well as the context provider and the registry.
    Provider state = new UseCaseProvider(contextModule, contextProvider, databaseProvider);
    this.stateProvider = !(state instanceof DoubleCheck) ? new DoubleCheck<>(state) : state;
    Provider renderer = new ViewModelFactory(contextProvider, databaseProvider, 5);
    this.rendererProvider = !(renderer instanceof DoubleCheck) ? new DoubleCheck<>(renderer) : renderer;
    Provider viewModel = new InjectionFactory(contextProvider, cacheProvider, bookmarkStoreProvider, 2);
    this.viewModelProvider = !(viewModel instanceof DoubleCheck) ? new DoubleCheck<>(viewModel) : viewModel;
    // Stored bare, unlike most of its neighbours.
    this.mapProvider =
        new InjectionFactory(cacheProvider, profileHolderProvider, newsCacheProvider, 5);
    Provider ad = ServiceFactory.createWithPushServiceClient(resourceProvider);
    this.adProvider = !(ad instanceof DoubleCheck) ? new DoubleCheck<>(ad) : ad;
    this.pushProvider = new services.ServiceFactory(eligibilityModule, databaseProvider);
    Provider router = account.EProviderFactory.Holder.INSTANCE;
    this.routerProvider = !(router instanceof DoubleCheck) ? new DoubleCheck<>(router) : router;
    // mainProvider needs adProvider, versionProvider, pushProvider, routerProvider and
    // cacheProvider, all set above.
    Provider main =
        ServiceFactoryProvider.createSubscriptionFactory(
            adProvider, versionProvider, pushProvider, routerProvider, cacheProvider);
    this.mainProvider = !(main instanceof DoubleCheck) ? new DoubleCheck<>(main) : main;
    this.lifecycleHolderProvider = new app.di3.ProviderFactory(adModule);
    // app.callbacks.ViewModelFactory is named in full because the bare name ViewModelFactory is
    // the imported app.service.rx class.
    this.mainActivityProvider =
        app.callbacks.ViewModelFactory.create(syncProvider, lifecycleHolderProvider);
    // These view-model providers are stored without DoubleCheck, so no caching is added for them
    // here.
    this.mainViewModelProvider =
        ServiceFactory.createWithContext(contextProvider);
    this.settingsViewModelProvider =
        ServiceFactory.createWithConfirmService(app.publication.tasks.SollaViaProvider.InstanceHolder.INSTANCE);
    // services.ServiceFactory is written in full because the bare name ServiceFactory is the
    // app.analytics2 import.
    Provider workManager = new services.ServiceFactory(environmentModule, contextProvider);
    this.workManagerProvider =
        !(workManager instanceof DoubleCheck) ? new DoubleCheck<>(workManager) : workManager;
    this.viewModelFactoryProvider =
        ServiceFactory.createWithApi(workManagerProvider);
    // The map is sized for its five entries. requireNonNull makes construction fail with the
    // message "provider" if any of the first four is null, and the StatusViewModel entry is put
    // without that call.
    MapProvider.MapBuilder mapBuilder = MapProvider.builderWithSize(5);
    Objects.requireNonNull(mainActivityProvider, "provider");
    mapBuilder.map.put(app.feed.ArticlesViewModel.class, mainActivityProvider);
    Objects.requireNonNull(mainViewModelProvider, "provider");
    mapBuilder.map.put(app.subscription2.DeviceManagementViewModel.class, mainViewModelProvider);
    Objects.requireNonNull(settingsViewModelProvider, "provider");
    mapBuilder.map.put(payment.confirm.SollaViaViewModel.class, settingsViewModelProvider);
    Objects.requireNonNull(viewModelFactoryProvider, "provider");
    mapBuilder.map.put(session.SessionSource.class, viewModelFactoryProvider);
    app.account.viewmodel.StatusViewModelProvider statusViewModel = app.account.viewmodel.StatusViewModelProvider.SingletonHolder.INSTANCE;
    mapBuilder.map.put(app.account.viewmodel.StatusViewModel.class, statusViewModel);
    // The built map is stored in viewModelMapProvider and passed to the factory in the same
    // expression. Every view-model provider must therefore be assigned before this last step.
    Provider viewModelFactory =
        ServiceFactory.createWithViewModels(this.viewModelMapProvider = mapBuilder.build());
    this.viewModelFactoryProvider2 =
        !(viewModelFactory instanceof DoubleCheck) ? new DoubleCheck<>(viewModelFactory) : viewModelFactory;
  }
}

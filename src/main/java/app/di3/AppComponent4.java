/*
 * Builds a graph of providers for app services, repositories and view models out of the module
 * objects given to the constructor. The constructor stores four of those modules and calls
 * initialize, which assigns every Provider field in dependency order. That order runs from the
 * application context and config, through the book repository chain and the per-screen view-model
 * providers, to a class-keyed view-model map that feeds the factory provider. It ends with the
 * server-config, push, purchase and subscription providers. getBookLicenseController builds a new
 * controller on each call from the books repository provider and the network module's service
 * registry.
 */
package app.di3;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import ads2.AdProvider;

import account.TrackingSource;
import account.EProviderFactory;

import app.account.viewmodel.StatusViewModel;
import app.account.viewmodel.StatusViewModelProvider;
import app.analytics2.CompositeTracker;
import app.analytics2.ServiceFactory;
import app.article2.BlockParser;
import app.bookdetails.BookDetailsViewModel;
import app.bookdetails.InjectionFactory;
import app.books2.BookCacheCleaner;
import app.books2.BookDependencies;
import app.books2.BookRepository;
import app.books2.ServiceHolder;
import app.callbacks.BookLicenseController;
import app.catalog.db.PagedMetadataTable;
import app.catalog2.PublicationsSearchController;
import app.catalog2.SearchRepository;
import app.common.ProviderFactory;
import app.common.ServiceFactoryProvider;
import app.common.ServiceRegistry;
import app.common.StringResolver;
import app.di.AppConfig;
import app.mylibrary.MyLibraryViewModel;
import app.perflog.AppBridge;
import app.publication.tasks.SollaViaProvider;
import app.publication.tasks.TrialEligibilityRepository;
import app.purchase.PurchaseRequestHolder;
import app.search.BooksSearchViewModel;
import app.search.HubViewModel;
import app.search.PublicationDetailsViewModel;
import app.search.PublicationsHubViewModel;
import app.search.SearchFilterViewModel;
import app.search.SearchViewModel;
import app.search.ServiceEventsViewModel;
import app.search.ServiceEventsViewModelFactory;
import app.serverconfig.PushServiceClient;
import app.serverconfig.ServerConfig;
import app.service.rx.ViewModelFactory;
import app.subscription2.DeviceManagementViewModel;

import app.feed.ArticlesViewModel;
import viewmodel.ViewModelStoreSource;

import providers.DoubleCheck;
import dagger.internal.MapProviderFactory;

import environment.EnvironmentSource;


import issues.repository.SubscriptionsRepository;

import javax.inject.Provider;

import locale.LocaleSource;

import payment.confirm.SollaViaViewModel;

import scheduling.SchedulerProvider;
import cache.SchedulerSource;

import network.NetworkModule;

import session.SessionSource;

import java.util.Map;
import java.util.Objects;

public final class AppComponent4 implements ComponentScope {
  /**
   * The scope AppInitializer builds at start; the catalog, search and book screens read it.
   */
  public static AppComponent4 component;

  /**
   * Stored from the constructor; initialize builds loggerSource from the same object.
   */
  public final ModuleHolder cacheModule;

  /**
   * Backs every SwitchProvider (indexes 0 to 4), socketSource and booksRepositoryProvider;
   * getBookLicenseController reads its serviceRegistry field on each call.
   */
  public final ProviderArgs networkModule;

  public final AppBridge dataStore;

  /**
   * Source of appContext, cacheSource and imageSource.
   */
  public final AppModule scopeHolder;

  /**
   * Context provider derived from scopeHolder; most providers below take it directly or through
   * databaseSource, cdnClock and localeSource.
   */
  public Provider<Context> appContext;

  /**
   * Shared by the search, filter, hub-detail, books-search and subscription providers.
   */
  public Provider<AppConfig> cdnClock;

  public Provider<CompositeTracker> contextSource;

  public Provider<AdProvider> loggerSource;

  public Provider<ArticlesViewModel> articlesViewModelProvider;

  public Provider<DeviceManagementViewModel> settingsSource;

  public Provider<SollaViaViewModel> analyticsSource;

  /**
   * Built from deviceIdModule and appContext; feeds sessionSource and the hub, search and details
   * view models.
   */
  public Provider<StringResolver> databaseSource;

  public Provider<SessionSource> sessionSource;

  /**
   * The four providers from apiSource through themeSource exist only as inputs to
   * booksRepositoryProvider.
   */
  public Provider<BookRepository> apiSource;

  public Provider<PagedMetadataTable> authSource;

  public Provider<BookCacheCleaner> socketSource;

  public Provider<BookDependencies> responseSource;

  public Provider<ServiceHolder> themeSource;

  /**
   * Typed as app.books.BookRepository, a different type from the app.books2.BookRepository held by
   * apiSource.
   */
  public Provider<app.books.BookRepository> booksRepositoryProvider;

  public Provider<ServiceRegistry> preferencesSource;

  /**
   * getBookLicenseController does not read this field; it builds its own instance from
   * networkModule.serviceRegistry instead of preferencesSource.
   */
  public Provider<BookLicenseController> serviceHolder;

  public Provider<MyLibraryViewModel> workerSource;

  public Provider<BookDetailsViewModel> notificationSource;

  public Provider<LocaleSource> localeSource;

  public Provider<PublicationsHubViewModel> errorSource;

  public Provider<SearchRepository> uiSource;

  public Provider<SearchViewModel> errorHandlerSource;

  public Provider<PublicationsSearchController> navigationSource;

  public Provider<SearchFilterViewModel> toastSource;

  public Provider<HubViewModel> dialogSource;

  public Provider<PublicationDetailsViewModel> loadingSource;

  public Provider<BooksSearchViewModel> stateSource;

  /**
   * Holds 14 entries, matching builder(14); StatusViewModel and ServiceEventsViewModel come from
   * static holders rather than fields, and one key is SessionSource.class.
   */
  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMap;

  public Provider<ConfigFactory> viewModelFactoryProvider;

  /**
   * Built by the same createWithContextStore(appContext) call as generalInfoSource, but each goes
   * through its own DoubleCheck.provider wrapper, so they are two separate providers.
   */
  public Provider<app.di.GeneralInfo> fileSource;

  public Provider<ServerConfig> cacheSource;

  /**
   * Depends on fileSource and cacheSource, so both must be assigned first; featureSource in turn
   * depends on this one.
   */
  public Provider<PushServiceClient> imageSource;

  public Provider<PurchaseRequestHolder> featureSource;

  public Provider<SchedulerSource> schedulerSource;

  public Provider<TrialEligibilityRepository> sessionFactory;

  public Provider<TrackingSource> trackingSource;

  public Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  public Provider<app.di.GeneralInfo> generalInfoSource;

  /**
   * performanceLoggingModule is taken as a plain Object and is only passed through to initialize.
   */
  public AppComponent4(AppModule scopeHolder, NetworkModule flagsModule,
      ViewModelStoreSource configurationSource, ModuleHolder cacheModule,
      ProviderArgs networkModule, AppBridge dataStore, EnvironmentSource deviceIdModule,
      BlockParser webViewModule, Object performanceLoggingModule) {
    this.cacheModule = cacheModule;
    this.networkModule = networkModule;
    this.dataStore = dataStore;
    this.scopeHolder = scopeHolder;
    // initialize takes the modules as arguments rather than reading the fields just set; only
    // getBookLicenseController reads this.networkModule afterwards.
    initialize(scopeHolder, flagsModule, configurationSource, cacheModule, networkModule, dataStore, deviceIdModule, webViewModule, performanceLoggingModule);
  }

  public final BookLicenseController getBookLicenseController() {
    // Fetched through the provider on each call, so the controller gets whatever instance that
    // provider returns at that time.
    app.books.BookRepository books = booksRepositoryProvider.get();
    ServiceRegistry serviceRegistry = networkModule.serviceRegistry;
    // A null registry makes this throw NullPointerException with this message instead of building
    // a controller.
    Objects.requireNonNull(serviceRegistry, "Cannot return null from a non-@Nullable @Provides method");
    return new BookLicenseController(books, serviceRegistry);
  }

  /**
   * The raw (Provider) casts below, which bridge the generic provider types, are the unchecked
   * conversions this suppresses.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule scopeHolder, final NetworkModule flagsModule,
      final ViewModelStoreSource configurationSource, final ModuleHolder cacheModule,
      final ProviderArgs networkModule, final AppBridge dataStore,
      final EnvironmentSource deviceIdModule, final BlockParser webViewModule,
      final Object performanceLoggingModule) {
    this.appContext = ContextProviderFactory.forContext(scopeHolder);
    // Needs appContext, so it must come after the line above.
    this.cdnClock = DoubleCheck.provider(ServiceFactory.createWithContextCache(appContext));
    this.contextSource = new app.di3.ProviderFactory(configurationSource);
    this.loggerSource = new app.di3.ProviderFactory(cacheModule);
    // Needs contextSource and loggerSource, so both must be assigned first.
    this.articlesViewModelProvider = app.callbacks.ViewModelFactory.create(contextSource, loggerSource);
    this.settingsSource = ServiceFactory.createWithContext(appContext);
    this.analyticsSource = ServiceFactory.createWithConfirmService(SollaViaProvider.InstanceHolder.INSTANCE);
    this.databaseSource = DoubleCheck.provider(new services.ServiceFactory(deviceIdModule, appContext));
    this.sessionSource = ServiceFactory.createWithApi(databaseSource);
    // The same networkModule goes into several SwitchProviders; the integer picks which binding
    // each returns: 1 here, 0 for authSource, 2, 3 and 4 below.
    this.apiSource = DoubleCheck.provider((Provider) new SwitchProvider(networkModule, 1));
    // Left unwrapped, and used only as an input to socketSource on the next line.
    this.authSource = (Provider) new SwitchProvider(networkModule, 0);
    this.socketSource = DoubleCheck.provider(new ServiceProviderFactory(networkModule, authSource));
    this.responseSource = DoubleCheck.provider((Provider) new SwitchProvider(networkModule, 2));
    this.themeSource = DoubleCheck.provider((Provider) new SwitchProvider(networkModule, 3));
    // All four inputs (apiSource, socketSource, responseSource, themeSource) must already be
    // assigned. Many view-model providers below then depend on booksRepositoryProvider.
    this.booksRepositoryProvider = DoubleCheck.provider(new BooksProvider(networkModule, apiSource, socketSource, responseSource, themeSource));
    this.preferencesSource = (Provider) new SwitchProvider(networkModule, 4);
    // The trailing integers on this and the following factories are passed through unchanged.
    this.serviceHolder = new app.callbacks.ViewModelFactory(booksRepositoryProvider, preferencesSource, 0);
    this.workerSource = new ViewModelFactory(serviceHolder, booksRepositoryProvider, 6);
    this.notificationSource = new InjectionFactory(booksRepositoryProvider, serviceHolder, contextSource, 0);
    this.localeSource = DoubleCheck.provider((Provider<LocaleSource>) new ServiceProviderFactory(deviceIdModule, appContext));
    this.errorSource = new InjectionFactory(booksRepositoryProvider, databaseSource, localeSource, 7);
    // The third constructor argument is passed as null here, unlike the two-argument
    // ServiceProviderFactory uses above.
    this.uiSource = DoubleCheck.provider((Provider<SearchRepository>) new ServiceProviderFactory(webViewModule, cdnClock, null));
    // Needs uiSource, booksRepositoryProvider, cdnClock and databaseSource.
    this.errorHandlerSource = new ProviderFactory(uiSource, booksRepositoryProvider, cdnClock, databaseSource, 4);
    this.navigationSource = DoubleCheck.provider((Provider<PublicationsSearchController>) new services.ServiceFactory(webViewModule, cdnClock));
    this.toastSource = new ViewModelFactory(navigationSource, cdnClock, 7);
    // Unlike most of its neighbours, this provider depends only on databaseSource.
    this.dialogSource = new ServiceFactory(databaseSource, 18);
    this.loadingSource = new InjectionFactory(databaseSource, cdnClock, preferencesSource, 6);
    this.stateSource = new InjectionFactory(booksRepositoryProvider, databaseSource, cdnClock, 8);
    // ViewModel providers keyed by their ViewModel class
    this.viewModelMap = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(14).put(ArticlesViewModel.class, (Provider) articlesViewModelProvider).put(DeviceManagementViewModel.class, (Provider) settingsSource).put(SollaViaViewModel.class, (Provider) analyticsSource).put(SessionSource.class, (Provider) sessionSource).put(StatusViewModel.class, (Provider) StatusViewModelProvider.SingletonHolder.INSTANCE).put(MyLibraryViewModel.class, (Provider) workerSource).put(BookDetailsViewModel.class, (Provider) notificationSource).put(ServiceEventsViewModel.class, (Provider) ServiceEventsViewModelFactory.InstanceHolder.INSTANCE).put(PublicationsHubViewModel.class, (Provider) errorSource).put(SearchViewModel.class, (Provider) errorHandlerSource).put(SearchFilterViewModel.class, (Provider) toastSource).put(HubViewModel.class, (Provider) dialogSource).put(PublicationDetailsViewModel.class, (Provider) loadingSource).put(BooksSearchViewModel.class, (Provider) stateSource).build();
    // The factory provider takes the finished map, so it has to follow the map's construction.
    this.viewModelFactoryProvider = DoubleCheck.provider(ServiceFactory.createWithViewModels(viewModelMap));
    this.fileSource = DoubleCheck.provider(ServiceFactory.createWithContextStore(appContext));
    this.cacheSource = DoubleCheck.provider(ServerConfigProviderFactory.create(scopeHolder, appContext));
    // Combines scopeHolder and appContext with the two providers assigned just above.
    this.imageSource = DoubleCheck.provider(RequestHelperProvider.create(scopeHolder, appContext, fileSource, cacheSource));
    this.featureSource = DoubleCheck.provider(ServiceFactory.createWithPushServiceClient(imageSource));
    this.schedulerSource = DoubleCheck.provider(SchedulerProvider.InstanceHolder.INSTANCE);
    // sessionFactory is not wrapped in DoubleCheck.provider. It must be assigned before
    // subscriptionsRepositoryProvider, which receives it.
    this.sessionFactory = new services.ServiceFactory(flagsModule, preferencesSource);
    // Assigned ahead of subscriptionsRepositoryProvider, which takes it along with featureSource,
    // schedulerSource, sessionFactory and cdnClock.
    this.trackingSource = DoubleCheck.provider(EProviderFactory.Holder.INSTANCE);
    this.subscriptionsRepositoryProvider = DoubleCheck.provider(ServiceFactoryProvider.createSubscriptionFactory(featureSource, schedulerSource, sessionFactory, trackingSource, cdnClock));
    // Assigned last; no other provider in this component takes it as input.
    this.generalInfoSource = DoubleCheck.provider(ServiceFactory.createWithContextStore(appContext));
  }
}

/*
 * Holds the process-wide object graph and the one AppComponent2 instance that other classes reach
 * through current(). getOrCreate builds that instance under the class lock. Its constructor first
 * sets up logging, crash handling, time zones, storage and connectivity receivers, server paths
 * and TLS, and only then builds AppComponentImpl2 and the feature components over shared modules.
 * Most services are held as DoubleCheck lazies over the graph's providers, so each one is built on
 * its first get() and that object is returned afterwards; a few are resolved eagerly in the
 * constructor. Most getters are aliases returning these same objects under other names. The
 * instance is assigned only after the constructor returns, so current() returns null to any code
 * the constructor runs.
 */
package app.di3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import accounts.AccountManagerStub;
import ads2.StubAdProvider;
import advertising.AdSettings;
import app.analytics2.CompositeTracker;
import app.books.BookRepository;
import app.perflog.AppBridge;
import cards.AdsManager;
import app.callbacks4.CardProvider;
import app.callbacks4.CardProviderList;
import app.callbacks4.PromoBannerProvider;
import app.callbacks4.TrialCallback;
import app.fenmeren.FenmeRenPresenter;
import app.publication.tasks.TrialEligibilityRepository;
import flows.PurchaseFlow;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import pages.PageLoadManager;
import cards.FeedCardManager;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog.db.NewspaperGroupTable;
import app.catalog.db.NewspapersToCategoriesTable;
import app.catalog.db.NewspapersToCountriesTable;
import com.evsanor.dravino.android.core.DatabaseHelper;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import app.common.AlertDialogFactory;
import app.common.AppStartup;
import app.common.CacheReceiver;
import app.common.CallbackDispatcher;
import app.common.ConnectivityReceiver;
import app.common.IssueOrderHelper;
import app.common.NetworkUtils;
import app.common.ServiceReachabilityManager;
import app.common.ServiceRegistry;
import app.common.StorageHelper;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.ConfigInitializer;
import app.di.GeneralInfo;
import app.di.RemoteConfigRepo;
import app.stats.IssueStatService;
import analytics.AnalyticProfileRepository;
import app.deeplink.DeepLinkHandler;
import app.bookdetails.DispatchCallback;
import downloads.ResourceDownloadContext;
import environment.EnvironmentSource;
import app.rx.EventBus;
import app.feed2.HotspotManager;
import app.callbacks.IssueOpener;
import layout.ArticleLayoutManager;
import logging.ContextLogSink;
import logging.CrashHandler;
import logging.Logger2;
import media.AudioPlayback;

import app.accountsettings.AccountSettingsMigration;
import app.accountsettings.AccountSettingsMigrator;
import app.accountsettings.MergeMode;
import app.navigation.NavigationBarHelper;
import download.DownloadController;
import app.navigation.Navigator2;
import net.danlew.android.joda.JodaTimeAndroid;
import network.NetworkModule;
import app.article2.BlockParser;
import app.account.AuthManager;
import reading.map.ReadingMapReporter;
import app.catalog3.CatalogRegistry;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import startup.SessionManager;
import app.data.TaskExecutorBase;
import threading.MainHandler;
import ui.BaseActivity;
import app.ui.UiUtils;
import user.UserService;
import app.article.model.VideoBlockFactory;
import viewmodel.ViewModelStoreSource;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import javax.net.ssl.SSLContext;
import dagger.internal.DoubleCheck;
import com.google.android.gms.common.wrappers.InstantApps;
import com.google.android.gms.security.ProviderInstaller;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.plugins.RxJavaPlugins;

public class AppComponent2 {
    /**
     * The context held by the AppModule built in the constructor, which is the context passed to
     * it; provideAppContext throws if it is null.
     */
    public Context appContext;
    /**
     * Resolved eagerly from the graph's accountProvider; databaseHelper, dbHelper, database,
     * application and contextSource hold the same object.
     */
    public DatabaseHelper draviNoApp;
    /**
     * Each dagger.Lazy field here is a DoubleCheck wrapper set in the constructor: nothing is
     * built until the first get(), and later get() calls return that first object.
     */
    public dagger.Lazy<LibraryManager> libraryProvider;
    public dagger.Lazy<ResourceDownloadContext> topicProvider;
    public dagger.Lazy<AlertDialogFactory> loggerProvider;
    public dagger.Lazy<AppConfig> appConfigurationProvider;
    public dagger.Lazy<AppPreferences> contentProvider;
    public dagger.Lazy<NewspapersToCountriesTable> newspaperProviderHolder;
    public dagger.Lazy<NewspapersToCategoriesTable> booksManagerProvider;
    public dagger.Lazy<CatalogQueryBuilder> newspaperProvider;
    public dagger.Lazy<NewspaperGroupTable> issuesProvider;
    public dagger.Lazy<UserService> userProvider;
    /**
     * The user service, resolved once here, under the name the account screens read.
     */
    public UserService userService;
    /**
     * Taken eagerly from the graph's syncProvider; tracker, analytics and analyticsService are the
     * same object, and ProviderFactory's default case returns it.
     */
    public CompositeTracker analyticsTracker;
    /**
     * The error reporter again, under the name the reader screens report through.
     */
    public dd.ErrorReporter settingsProvider;
    public dagger.Lazy<IssueStatService> networkProvider;
    public dagger.Lazy<ReadingMapReporter> serverProvider;
    public dagger.Lazy<HotspotManager> deviceProvider;
    /**
     * Resolved eagerly in the constructor, unlike its lazy neighbours.
     */
    public AdSettings adProvider;
    public dagger.Lazy<AuthManager> pushProvider;
    /**
     * Resolved eagerly; ContextProviderFactory reads its login, realm and policy values through
     * current() when it builds a LoginConfig.
     */
    public GeneralInfo appSettings;
    public dagger.Lazy<ServiceRegistry> dbProvider;
    public dagger.Lazy<ServiceReachabilityManager> downloadProvider;
    public dagger.Lazy<com.evsanor.dravino.android.core.auth.AuthManager> authProvider;
    /**
     * The settings store again, resolved once here.
     */
    public AppPreferences prefsProvider;
    /**
     * The settings store again: the article screens read their translation settings here.
     */
    public AppPreferences preferences;
    public AppPreferences translationPreferences;
    /**
     * Subscription status requests (static members only, so no instance is set here).
     */
    public app.publication.tasks.SubscriptionRepository subscriptionRepository;
    public dagger.Lazy<BookRepository> bookProvider;
    public dagger.Lazy<ArticleLayoutManager> libraryAdapterProvider;
    /**
     * Resolved eagerly from the graph's stateProvider.
     */
    public app.books.ServiceStateCache viewportProvider;
    /**
     * The same per-service subscription state as viewportProvider, under the name its readers use.
     */
    public app.books.ServiceStateCache serviceStateCache;
    /**
     * Built in the constructor as BlockParser(1); defaultHandler uses 0 and the feature components
     * share a BlockParser(2).
     */
    public BlockParser networkConfig;
    public dagger.Lazy<AudioPlayback> audioProvider;
    public dagger.Lazy<RemoteConfigRepo> remoteConfigRepo;
    public dagger.Lazy<ConfigInitializer> radioProvider;
    public dagger.Lazy<DeepLinkHandler> sharingProvider;
    /**
     * Starts empty; the constructor's last step adds one AccountSettingsMigrator in
     * MergeMode.Merge.
     */
    public List<AccountSettingsMigration> pendingTasks = new ArrayList<>();
    /**
     * Assigned only inside getOrCreate under the class lock; the suppression silences lint about a
     * static field that holds a Context.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static AppComponent2 instance;

    public AccountManagerStub accountManager;
    public NavigationBarHelper fileStore;
    public DownloadController downloadManager;
    public VideoBlockFactory syncManager;
    public TaskExecutorBase taskExecutor;

    /**
     * The card source that getAdsManager and getFeedCardManager search, either as one provider or
     * as a CardProviderList.
     */
    public CardProvider analyticsManager;
    public searchcore.SearchService searchService;
    /**
     * Filled on first call by the synchronized getPageLoadManager, not by the constructor.
     */
    public PageLoadManager pageLoadManager;
    public PromoBannerProvider promoBannerProvider;
    public TrialCallback trialCallback;
    public dagger.Lazy<issues.repository.UserProfileRepository> userProfileRepository;
    /**
     * Built once the instance is published: it subscribes to services that read current().
     */
    public autotranslate2.AutoTranslateController autoTranslateController;

    /**
     * The constructor creates the modules below and shares them, apart from ModuleDependencies,
     * with the feature components it builds.
     */
    public AppModule appModule;
    public ViewportFactory viewportModule;
    public NetworkModule databaseModule;

    /**
     * Its profile field is the main screen's navigator, which every navigator getter and
     * createActivityHelper read directly.
     */
    public ModuleDependencies appModuleComponent;
    public ViewModelStoreSource uiModule;
    public ModuleHolder scopeHolder;

    /**
     * The AppComponentImpl2 built in the constructor; getOrCreate casts it back to reach providers
     * this class does not wrap.
     */
    public AppComponent graph;

    /*
     * The same objects as appContext, graph, draviNoApp, appSettings and analyticsTracker, under
     * the names their readers use. Set once, in the constructor, with them.
     */
    public Context context;
    public AppComponent component;
    public DatabaseHelper databaseHelper;
    public DatabaseHelper dbHelper;
    public DatabaseHelper database;
    public DatabaseHelper application;
    public DatabaseHelper contextSource;
    public GeneralInfo generalInfo;
    public CompositeTracker tracker;
    public CompositeTracker analytics;
    public CompositeTracker analyticsService;

    public BlockParser defaultHandler = new BlockParser(0);

    /*
     * Set by AppInitializer once the graph is built.
     */
    public ads.AdManager adManager;
    /**
     * The same ad units as adManager, under the name the article view reads.
     */
    public ads.AdManager adRegistry;
    public app.navigation.NewsstandController newsstandController;
    public app.article.model.NotificationModel notificationModel;
    public download.NotificationController notificationController;
    public app.callbacks4.AuthorizationController authorizationController;

    /**
     * The per-service client configuration the service trackers read.
     */
    public dagger.Lazy<app.books.BookLibraryCoordinator> clientConfigRepository;

    /**
     * Reports this device to the active service; MainActivity reports on create and flushes on
     * start.
     */
    public DeviceReporter deviceReporter;

    /**
     * Reports errors the app catches and goes on from; crashReporter is the same reporter.
     */
    public dd.ErrorReporter errorReporter = new dd.ErrorReporter("ErrorReporter");
    public dd.ErrorReporter crashReporter = errorReporter;

    /**
     * Synchronized on the class, the same lock getOrCreate holds while constructing, so another
     * thread waits and then sees either null or the finished instance. The constructing thread
     * itself re-enters the lock and gets null.
     */
    public static synchronized AppComponent2 current() {
        return instance;
    }

    public static AppComponent2 getInstance() {
        return current();
    }

    public static AppComponent2 getCurrent() {
        return current();
    }

    /**
     * Returns the AdsManager that CardProviderList.findProvider picks, or analyticsManager itself
     * when it is an AdsManager. Otherwise it returns null, including when analyticsManager was
     * never set.
     */
    public AdsManager getAdsManager() {
        CardProvider cardProvider = this.analyticsManager;

        if (cardProvider instanceof CardProviderList) {
            return ((CardProviderList) cardProvider).findProvider(AdsManager.class);
        }

        if (cardProvider instanceof AdsManager) {
            return (AdsManager) cardProvider;
        }
        return null;
    }

    /**
     * This getter and the ones down to getIssuesManager each call get() on one lazy, so the first
     * call builds the object.
     */
    public final ReadingMapReporter getPushManager() {
        return serverProvider.get();
    }

    public final ResourceDownloadContext getDownloadManager() {
        return topicProvider.get();
    }

    public final LibraryManager getMyLibrary() {
        return libraryProvider.get();
    }

    public final com.evsanor.dravino.android.core.auth.AuthManager getAuthManager() {
        return authProvider.get();
    }

    public final HotspotManager getAnalyticsManager() {
        return deviceProvider.get();
    }

    public RemoteConfigRepo getEventManager() {
        return this.remoteConfigRepo.get();
    }

    public RemoteConfigRepo getAppConfigurationOnlineRepository() {
        return this.remoteConfigRepo.get();
    }

    public final AppConfig getAppConfiguration() {
        return appConfigurationProvider.get();
    }

    public final NewspapersToCategoriesTable getBooksManager() {
        return booksManagerProvider.get();
    }

    public final NewspaperGroupTable getIssuesManager() {
        return issuesProvider.get();
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their context. For
     * example, a call with context A builds from A, and a later call with context B still returns
     * the A-built instance. A new ModuleHolder over a StubAdProvider is made on each call, but
     * only the building call uses it.
     */
    public static AppComponent2 getOrCreate(Context context) {
        AppComponent2 instance2;

        synchronized(AppComponent2.class) {
            ModuleHolder delegate = new ModuleHolder(new StubAdProvider());

            synchronized(AppComponent2.class) {
                if (instance == null) {
                    instance = new AppComponent2(context, delegate);
                    // Runs after the assignment, so anything it calls through current() sees the
                    // new instance.
                    AppStartup.initialize(instance);
                    // Fetched only after instance is assigned, because the controller subscribes
                    // to services that read current().
                    instance.autoTranslateController = ((AppComponentImpl2) instance.graph).autoTranslateControllerProvider.get();
                    // The offline action store replays the queued actions whenever the network returns.
                    ((AppComponentImpl2) instance.graph).cookieProvider.get();
                }

                instance2 = instance;
            }

            return instance2;
        }
    }

    /**
     * Returns appModuleComponent.profile after passing it to nn.h_2.c; getNavigator returns the
     * same field without that call.
     */
    public final Navigator2 getUserSettings() {
        Navigator2 profile = appModuleComponent.profile;
        nn.h_2.c(profile);
        return profile;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Builds the app's dialogs.
     */
    public final AlertDialogFactory getAlertDialogFactory() {
        return loggerProvider.get();
    }

    public final AlertDialogFactory getLibraryAdapter() {
        return getAlertDialogFactory();
    }

    public final AlertDialogFactory dialogFactory() {
        return getAlertDialogFactory();
    }

    public final AlertDialogFactory getDialogs() {
        return getAlertDialogFactory();
    }

    public final AlertDialogFactory getDialogHelper() {
        return getAlertDialogFactory();
    }

    public AppComponent getComponent() {
        return component;
    }

    public final AppConfig getAppConfig() {
        return getAppConfiguration();
    }

    public final AppConfig getConfig() {
        return getAppConfiguration();
    }

    public final AppConfig getConfiguration() {
        return getAppConfiguration();
    }

    public final AppConfig appConfiguration() {
        return getAppConfiguration();
    }

    public final AppConfig appConfig() {
        return getAppConfiguration();
    }

    /**
     * The settings store; most callers know it under this name.
     */
    public final AppPreferences getBooksProvider() {
        return getAppPreferences();
    }

    public final AppPreferences getSettings() {
        return getAppPreferences();
    }

    public final AppPreferences getPreferencesManager() {
        return getAppPreferences();
    }

    public final AppPreferences preferences() {
        return getAppPreferences();
    }

    public final AppPreferences userSettings() {
        return getAppPreferences();
    }

    /**
     * The accounts (services) the app holds.
     */
    public final ServiceRegistry getDbManager() {
        return getStorageManager();
    }

    public final ServiceRegistry getServiceManager() {
        return getStorageManager();
    }

    public final ServiceRegistry serviceManager() {
        return getStorageManager();
    }

    public final ServiceRegistry getServiceRegistry() {
        return getStorageManager();
    }

    public final ServiceRegistry serviceRegistry() {
        return getStorageManager();
    }

    /**
     * The books component, built on the first request for the annotation store.
     */
    public BooksComponentImpl booksComponent;

    /**
     * The book annotation store from the books component: a working store when this is a smart
     * edition, the empty one otherwise.
     */
    public final synchronized app.books.BookAnnotationStore getBookAnnotationStore() {
        if (booksComponent == null) {
            // getServiceRegistry here forces the registry lazy to be built if it was not yet.
            boolean smartEdition = appContext.getResources().getBoolean(com.evsanor.dravino.android.china.R.bool.smart_edition);
            booksComponent = new BooksComponentImpl(new AppDependencies(smartEdition, getServiceRegistry(), generalInfo,
                    dbHelper, getAppConfiguration(), getAppPreferences()), null);
        }
        return booksComponent.booksUseCaseProvider.get();
    }

    public final CatalogQueryBuilder getCatalogQueryBuilder() {
        return getNewspaperProvider();
    }

    public final CatalogQueryBuilder catalogQueryBuilder() {
        return getNewspaperProvider();
    }

    public final ServiceReachabilityManager getReachability() {
        return getAudioManager();
    }

    public final ServiceReachabilityManager getServiceReachability() {
        return getAudioManager();
    }

    public final ServiceReachabilityManager getReachabilityManager() {
        return getAudioManager();
    }

    public final HotspotManager getHotspotManager() {
        return getAnalyticsManager();
    }

    public final ReadingMapReporter getReadingMapReporter() {
        return getPushManager();
    }

    public final CompositeTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    /**
     * The navigator of the main screen; null until the main screen has set it.
     */
    public final Navigator2 getNavigator() {
        return appModuleComponent.profile;
    }

    public final Navigator2 getNavigationController() {
        return appModuleComponent.profile;
    }

    public final Navigator2 getAppNavigator() {
        return appModuleComponent.profile;
    }

    public final Navigator2 router() {
        return appModuleComponent.profile;
    }

    public final Navigator2 getRouter() {
        return appModuleComponent.profile;
    }

    /**
     * Each call builds a new IssueOrderHelper for the activity and hands IssueOpener the dialog
     * and library lazies themselves, so this method does not build those objects.
     */
    public final IssueOpener createPageHelper(app.ui.ReaderBaseActivity issueOrder2) {
        IssueOrderHelper createActivityHelper = createActivityHelper(issueOrder2);
        Navigator2 profile = appModuleComponent.profile;
        nn.h_2.c(profile);
        dagger.Lazy<AlertDialogFactory> loggers = loggerProvider;
        dagger.Lazy<LibraryManager> libraries = libraryProvider;
        return new IssueOpener(issueOrder2, createActivityHelper, profile, loggers, libraries);
    }

    public final ServiceRegistry getStorageManager() {
        return this.dbProvider.get();
    }

    public final IssueStatService getNetworkManager() {
        return this.networkProvider.get();
    }

    public final ServiceReachabilityManager getAudioManager() {
        return this.downloadProvider.get();
    }

    public DeepLinkHandler getSharingManager() {
        return this.sharingProvider.get();
    }

    /**
     * Made with the instance and kept for as long as the instance lives.
     */
    private final com.evsanor.dravino.android.core.catalog.NewspaperCatalog newspaperCatalog = new com.evsanor.dravino.android.core.catalog.NewspaperCatalog();

    private final app.article.ReadingHistory readingHistory = new app.article.ReadingHistory();

    /** The articles read in this run. */
    public final app.article.ReadingHistory getReadingHistory() {
        return readingHistory;
    }

    /** The newspapers' reading direction as their issues' info gave it, by cid. */
    public final com.evsanor.dravino.android.core.catalog.NewspaperCatalog getNewspaperCatalog() {
        return newspaperCatalog;
    }

    public final CatalogQueryBuilder getNewspaperProvider() {
        return this.newspaperProvider.get();
    }

    /**
     * The registry that holds which service is the current one.
     */
    public final ServiceRegistry getServiceSession() {
        return getServiceRegistry();
    }

    /**
     * Looks titles up in the stored catalog.
     */
    public final CatalogQueryBuilder getCatalogService() {
        return getNewspaperProvider();
    }

    /**
     * The followed titles, kept in the catalog.
     */
    public final CatalogQueryBuilder getFavoriteProvider() {
        return getNewspaperProvider();
    }

    public final NewspapersToCountriesTable getTopicsManager() {
        return this.newspaperProviderHolder.get();
    }

    /**
     * Each call builds a new IssueOrderHelper. The catalog, hotspot manager, configuration,
     * library and dialog factory are resolved here, which builds any that are still unbuilt. The
     * stats service and auth manager go in as lazies and stay unbuilt.
     */
    public final IssueOrderHelper createActivityHelper(Activity issueOrder2) {
        CatalogQueryBuilder newspaperProvider = getNewspaperProvider();
        HotspotManager analyticsManager = this.deviceProvider.get();
        AppConfig appConfiguration = this.appConfigurationProvider.get();
        LibraryManager myLibrary = this.libraryProvider.get();
        Navigator2 profile = appModuleComponent.profile;
        nn.h_2.c(profile);
        AlertDialogFactory logger = this.loggerProvider.get();
        CompositeTracker tracker = this.analyticsTracker;
        dagger.Lazy<IssueStatService> networkManagers = this.networkProvider;
        dagger.Lazy<AuthManager> pushNotifiers = this.pushProvider;
        return new IssueOrderHelper(issueOrder2, newspaperProvider, analyticsManager, appConfiguration, myLibrary, profile, logger, tracker, networkManagers, pushNotifiers);
    }

    public final UserService getUserService() {
        return userProvider.get();
    }

    public final AuthManager getPushNotifier() {
        return pushProvider.get();
    }

    /**
     * Same lookup as getAdsManager, for a FeedCardManager: CardProviderList.findProvider, then the
     * provider itself, else null.
     */
    public FeedCardManager getFeedCardManager() {
        CardProvider cardProvider = this.analyticsManager;

        if (cardProvider instanceof CardProviderList) {
            return ((CardProviderList) cardProvider).findProvider(FeedCardManager.class);
        }

        if (cardProvider instanceof FeedCardManager) {
            return (FeedCardManager) cardProvider;
        }
        return null;
    }

    public final AlertDialogFactory getLogger() {
        return loggerProvider.get();
    }

    public final AppPreferences getAppPreferences() {
        return contentProvider.get();
    }

    /**
     * The record of pages the reader loaded, by issue; one for the process, built on first use.
     */
    public final synchronized PageLoadManager getPageLoadManager() {
        if (pageLoadManager == null) {
            pageLoadManager = new PageLoadManager();
        }
        return pageLoadManager;
    }

    /**
     * The analytics profiles the reader hands its article pages, one cache per process.
     */
    public final AnalyticProfileRepository analyticProfiles = new AnalyticProfileRepository();

    public final AnalyticProfileRepository getAnalyticProfiles() {
        return analyticProfiles;
    }

    /**
     * The hub's promo banner card, built on first use.
     */
    public final synchronized PromoBannerProvider getPromoBannerProvider() {
        // The settings, tracker and navigator are read on the first call only; later calls return
        // the stored provider without reading them again.
        if (promoBannerProvider == null) {
            promoBannerProvider = new PromoBannerProvider(getAppPreferences(), analyticsTracker, getUserSettings());
        }
        return promoBannerProvider;
    }

    /**
     * The configuration's easy-subscribe switch: while it is on, the accounts menu asks the
     * preferred service whether a trial is open (app.dravino.dispatch.TaskRunnable kind 15).
     */
    public final AppConfig.Availability easySubscribeDetector() {
        return getAppConfiguration().easySubscribe;
    }

    /**
     * The hub's trial banner card, built on first use; it asks the services in the registry
     * whether a trial is open to them.
     */
    public final synchronized TrialCallback getTrialCallback() {
        // The registry is read once, when the presenter is first built; the lock on this keeps
        // that to one presenter.
        if (trialCallback == null) {
            trialCallback = new FenmeRenPresenter(null, analyticsTracker,
                    new TrialEligibilityRepository(getServiceRegistry()));
        }
        return trialCallback;
    }

    /**
     * A purchase of one issue for the activity, ordered through a new order helper of its own.
     */
    public final PurchaseFlow createPurchaseFlow(BaseActivity activity) {
        // Each flow gets its own order helper, so flows for different activities share no helper
        // state.
        return new PurchaseFlow(createActivityHelper(activity));
    }

    /**
     * The local search service (query history and suggestions), built on first use.
     */
    public final synchronized searchcore.SearchService getRadioManager() {
        if (searchService == null) {
            searchService = new searchcore.SearchService();
        }
        return searchService;
    }

    /**
     * The order matters. The log sink and crash handler are installed first, so failures in the
     * later steps are logged and handled. productName is set before StorageHelper.folderName and
     * the SharedPreferences lookups, which use it as a folder and file name.
     */
    public AppComponent2(Context context, ModuleHolder delegate) {
        List<Logger2.Sink> logSinks = Logger2.sinks;
        Logger2.addSink(new ContextLogSink(context));
        // The handler in place before this call is handed to CrashHandler, which becomes the new
        // default for every thread.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultUncaughtExceptionHandler));
        // RxJava sends errors that have no subscriber to take them to this process-wide handler.
        RxJavaPlugins.setErrorHandler(CallbackDispatcher.pairCombiner);
        nn.h_2.e(context, "context");
        // One-time time zone setup with zone data from the app's resources; the library keeps its
        // own flag, so a later construction does not repeat it.
        JodaTimeAndroid.init(context);
        {
            // Smart editions take the product name from the package name.
            String packageName = context.getPackageName();
            nn.h_2.d(packageName, "context.packageName");
            // Splits on "." with no limit. For a package x.y.z.w in a smart edition, the parts are
            // x, y, z, w and index 2 gives "z". For x.y there are only two parts, so the last,
            // "y", is taken. Any other edition uses "Newsstand".
            List packageParts = StringsKt.split(packageName, new String[]{"."}, false, 0);
            boolean smartEdition = context.getResources().getBoolean(com.evsanor.dravino.android.china.R.bool.smart_edition);
            String str;
            if (smartEdition && packageParts.size() > 2) {
                str = (String) packageParts.get(2);
            } else if (smartEdition) {
                str = (String) CollectionsKt.last(packageParts);
            } else {
                str = "Newsstand";
            }

            nn.h_2.e(str, "<set-?>");
            AppConfig.productName = str;
        }
        {
            // Created only when absent, so a later construction keeps the existing main-thread
            // handler.
            if (MainHandler.handler == null) {
                MainHandler.handler = new Handler(Looper.getMainLooper());
            }
        }
        {
            StorageHelper.context = context;
            StorageHelper.receiver = new CacheReceiver();

            {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
                intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
                intentFilter.addDataScheme("file");

                // If registration fails, the error is logged under "DataStorage" and construction
                // goes on with no receiver registered.
                try {
                    context.registerReceiver(StorageHelper.receiver, intentFilter);
                } catch (Exception e1) {
                    Logger2.error("DataStorage", e1);
                }
            }

            // Reads the storage state now, so it is known before any mount or unmount broadcast
            // arrives.
            StorageHelper.refreshStorageState();
            StorageHelper.folderName = AppConfig.productName;
        }
        {
            UiUtils.initDisplayMetrics(context);
        }
        {
            // A new subject on each construction. The cached flag starts from the offline_mode
            // boolean resource until ConnectivityReceiver hears a change.
            NetworkUtils.connectivityRelay = io.reactivex.subjects.PublishSubject.create();
            NetworkUtils.connectedCached = context.getResources().getBoolean(com.evsanor.dravino.android.china.R.bool.offline_mode);

            NetworkUtils.appContext = context;

            IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(new ConnectivityReceiver(), connectivityFilter);
        }
        {
            // Read by every ServiceRequest, the start's device authorization the first.
            ServiceRequest.isInstantApp = InstantApps.isInstantApp(context);
            // servers is a shared static map; put replaces entries that have the same key, so a
            // repeated construction does not add duplicates.
            HashMap<String, String> serverPaths = ServiceRequest.servers;
            serverPaths.put("Productive", context.getString(com.evsanor.dravino.android.china.R.string.server_path));
            serverPaths.put("test/dq", "test/dq/services");
            serverPaths.put("test/devuser", "test/devuser-dq/services");
            serverPaths.put("test/qa", "test/qa/services");
            // serverKey names a key of servers; the production entry is the default.
            ServiceRequest.serverKey = "Productive";
            // In debug mode the stored server mode replaces the production one.
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.productName, 0);
            // For example, with debug_mode true and a stored server mode of "test/qa", serverKey
            // becomes "test/qa", whose path is "test/qa/services". With debug_mode true and no
            // stored mode, it stays "Productive".
            if (sharedPreferences.getBoolean("debug_mode", false)) {
                ServiceRequest.serverKey = sharedPreferences.getString("debug_mode.server_mode",
                        "Productive");
            }
        }
        // Only the absence of TLS triggers installIfNeeded; any error from it is logged as a warning and
        // ignored.
        try {
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e1) {
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (Exception e2) {
                Logger2.warn("ProviderInstaller", e2);
            }
        }
        // Both subscriptions go into CatalogRegistry.lock so they can be disposed together. They
        // observe on the computation scheduler, so their handlers run off the thread that posted
        // the event.
        io.reactivex.disposables.CompositeDisposable startup = CatalogRegistry.lock;
        io.reactivex.Observable<ServiceAddedEvent> serviceAddedEvents = EventBus.instance.ofType(ServiceAddedEvent.class);
        io.reactivex.Scheduler scheduler = Schedulers.computation();
        startup.add(serviceAddedEvents.observeOn(scheduler).subscribe(CallbackDispatcher.wifiErrorLogger));
        startup.add(EventBus.instance.ofType(ServiceChangedEvent2.class).observeOn(scheduler)
                .subscribe(DispatchCallback.CLEAR_CATALOG));
        // From here the modules are created and wired into AppComponentImpl2; the services and
        // fields below all come from that graph.
        AppModule module = new AppModule(context);
        this.appModule = module;
        this.viewportModule = new ViewportFactory();
        this.databaseModule = new NetworkModule();
        ModuleDependencies moduleDependencies = new ModuleDependencies();
        this.appModuleComponent = moduleDependencies;
        this.uiModule = new ViewModelStoreSource();
        this.scopeHolder = delegate;
        Objects.requireNonNull(moduleDependencies);
        ViewportFactory viewportFactory = this.viewportModule;
        Objects.requireNonNull(viewportFactory);
        NetworkModule networkModule = this.databaseModule;
        Objects.requireNonNull(networkModule);
        ModuleHolder moduleHolder = this.scopeHolder;
        Objects.requireNonNull(moduleHolder);
        EnvironmentSource environmentSource = new EnvironmentSource(9);
        AppComponentImpl2 component = new AppComponentImpl2(module, networkModule, moduleDependencies,
                moduleHolder, viewportFactory, environmentSource, null);
        this.graph = component;
        // Read back through the module after the graph is built; it is the same context the
        // constructor was given.
        this.appContext = ContextProviderFactory.provideAppContext(module);
        this.context = this.appContext;
        this.component = component;
        // The library screens start and stop downloads through the download service.
        this.downloadManager = new download.DownloadServiceClient(this.appContext);
        // Eager get() calls like this one build their objects now, inside the constructor, where
        // current() still returns null.
        this.draviNoApp = component.accountProvider.get();
        this.databaseHelper = this.draviNoApp;
        this.dbHelper = this.draviNoApp;
        this.database = this.draviNoApp;
        this.application = this.draviNoApp;
        this.contextSource = this.draviNoApp;
        this.libraryProvider = DoubleCheck.lazy(component.newsCacheProvider);
        this.topicProvider = DoubleCheck.lazy(component.readerProvider);
        this.loggerProvider = DoubleCheck.lazy(component.serviceProvider);
        this.appConfigurationProvider = DoubleCheck.lazy(component.cacheProvider);
        this.contentProvider = DoubleCheck.lazy(component.downloadCacheProvider);
        this.newspaperProviderHolder = DoubleCheck.lazy(component.issueProvider);
        this.booksManagerProvider = DoubleCheck.lazy(component.articleProvider);
        this.newspaperProvider = DoubleCheck.lazy(component.catalogQueryBuilderProvider);
        this.issuesProvider = DoubleCheck.lazy(component.storageProvider);
        this.userProvider = DoubleCheck.lazy(component.userServiceProvider);
        // Resolved through the lazy, so later userProvider.get() calls return this same
        // UserService.
        this.userService = this.userProvider.get();
        this.analyticsTracker = component.syncProvider.get();
        this.tracker = this.analyticsTracker;
        this.analytics = this.analyticsTracker;
        this.analyticsService = this.analyticsTracker;
        this.settingsProvider = this.errorReporter;
        this.networkProvider = DoubleCheck.lazy(component.networkManagerProvider);
        this.serverProvider = DoubleCheck.lazy(component.searchIndexProvider);
        this.deviceProvider = DoubleCheck.lazy(component.pageStoreProvider);
        this.adProvider = component.adSettingsProvider.get();
        this.pushProvider = DoubleCheck.lazy(component.pushNotifierProvider);
        this.appSettings = component.cacheDirProvider.get();
        this.generalInfo = this.appSettings;
        this.dbProvider = DoubleCheck.lazy(component.databaseProvider);
        // The reporter receives lazies for the resource provider and registry, so building it
        // builds neither of them.
        this.deviceReporter = new DeviceReporter(this.appContext, this.appSettings,
                DoubleCheck.lazy(component.resourceProvider), this.dbProvider);
        // Resolved only so the graph builds the session manager now; the reference is not kept.
        SessionManager sessionManager = component.sessionManagerProvider.get();
        this.downloadProvider = DoubleCheck.lazy(component.libraryRepositoryProvider);
        this.authProvider = DoubleCheck.lazy(component.imageProvider);
        this.prefsProvider = component.downloadCacheProvider.get();
        this.preferences = this.prefsProvider;
        this.translationPreferences = this.prefsProvider;
        this.bookProvider = DoubleCheck.lazy(component.bookRepositoryProvider);
        this.libraryAdapterProvider = DoubleCheck.lazy(component.preferencesProvider);
        this.viewportProvider = component.stateProvider.get();
        this.serviceStateCache = this.viewportProvider;
        // BlockParser(1) here, while the field initializer used 0 for defaultHandler.
        this.networkConfig = new BlockParser(1);
        this.audioProvider = DoubleCheck.lazy(component.audioPlaybackProvider);
        this.remoteConfigRepo = DoubleCheck.lazy(component.bookmarkStoreProvider);
        this.clientConfigRepository = DoubleCheck.lazy(component.rendererProvider);
        this.radioProvider = DoubleCheck.lazy(component.viewModelProvider);
        this.sharingProvider = DoubleCheck.lazy(component.mapProvider);
        this.userProfileRepository = DoubleCheck.lazy(component.logProvider);
        NetworkModule featureNetworkModule = this.databaseModule;
        Objects.requireNonNull(featureNetworkModule);
        AppModule featureAppModule = this.appModule;
        Objects.requireNonNull(featureAppModule);
        Objects.requireNonNull(this.viewportModule);
        ViewModelStoreSource viewModelStoreSource = this.uiModule;
        Objects.requireNonNull(viewModelStoreSource);
        ModuleHolder featureModuleHolder = this.scopeHolder;
        Objects.requireNonNull(featureModuleHolder);
        // One BlockParser(2), bridge and environment source shared by the feature components
        // below.
        BlockParser blockParser = new BlockParser(2);
        // A fresh ModuleDependencies, separate from appModuleComponent, so its profile is not the
        // one the navigator getters read.
        ModuleDependencies featureDependencies = new ModuleDependencies();
        AppBridge appBridge = new AppBridge(9);
        EnvironmentSource featureEnvironmentSource = new EnvironmentSource(9);
        // Each static holder here is overwritten on every construction. Apart from
        // ModuleDependencies, the feature components share the same AppModule, NetworkModule,
        // ViewModelStoreSource and ModuleHolder as the main graph.
        ComponentHolder.component = new AppComponentImpl(featureAppModule, featureNetworkModule, blockParser,
                featureModuleHolder, viewModelStoreSource, featureDependencies, appBridge, featureEnvironmentSource, null);
        // The page reader's component, on the same app, ui and ad modules; NewspaperView reads it
        // when it is created.
        FactoryHolder.Instances.factory = new ReaderComponentImpl(featureModuleHolder, viewModelStoreSource,
                featureAppModule, featureEnvironmentSource, blockParser, null);
        // The radio screen's component (its listen view model), on the same network and app modules;
        // RadioListenController reads it.
        app.inject.ComponentHolder.Holder.instance = new app.inject.AppComponent(featureNetworkModule, featureAppModule,
                blockParser, featureEnvironmentSource, null);
        // The payment screens' component (their PaymentViewModel), on the same app module, bridge and
        // environment; PaymentOptionsController and PremiumLandingController read it.
        injection.ComponentHolder.Instance.sharedComponent = new injection.AppComponentImpl(featureAppModule,
                featureDependencies, appBridge, featureEnvironmentSource);
        // The onboarding screen's component (its strings), on the same app module and environment.
        app.di2.ComponentProvider.Holder.instance = new app.di2.AppComponent(featureAppModule, featureEnvironmentSource, null);
        pendingTasks.add(new AccountSettingsMigrator(MergeMode.Merge));
    }
}

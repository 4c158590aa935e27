package app.di3

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.mylibrary.LibraryManager
import analytics.AnalyticsEvents
import analytics.OnboardingConfig
import app.ui.UiUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.internal.functions.Functions

class AppInitializer(context: Context) {

    val component: ViewModelFactoryComponent

    companion object {
        @JvmStatic
        var instance: AppInitializer? = null
    }

    init {
        // Must run first: everything below reads services from graph, and the later
        // ServiceLocator.getInstance() calls depend on this setup. The graph built here is the
        // one the program reads through AppComponent2.current().
        val graph = ServiceLocator.initialize(context)

        // Remote config values of the default service reach the configuration as they arrive.
        graph.radioProvider.get().apply {
            repo.configSubject.subscribe(app.callback.ConfigConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }

        val navigator = app.navigation.MainNavigator(
            context,
            graph.serviceManager,
            graph.appConfiguration,
            graph.serviceReachability,
            factory.PlatformProvider()
        )
        // The navigator the graph's providers hand out (ProviderFactory id 1).
        graph.appModuleComponent.profile = navigator

        graph.newsstandController = app.navigation.NewsstandController(navigator, graph.serviceManager, graph.serviceReachability)
        // The navigation bar the main screen attaches (AppComponent2.fileStore).
        graph.fileStore = app.navigation.NavigationTabsBuilder(navigator, graph.serviceManager, graph.serviceReachability)

        graph.notificationModel = app.article.model.NotificationModel()
        graph.notificationController = download.NotificationController(context)

        graph.authorizationController = app.callbacks4.AuthorizationController(mutableListOf(
            app.fenmeren.AccountAuthorizationProvider(graph.appPreferences, graph.analyticsTracker, app.publication.tasks.AccountService(graph.serviceManager)),
            app.callbacks4.DefaultAuthorizationProvider(graph.appPreferences, graph.analyticsTracker, navigator)
        ))

        // The ad placements of the configured ad units.
        graph.adManager = ads.AdManager(context, graph.appConfiguration, graph.serviceManager)
        graph.adRegistry = graph.adManager
        // Its configuration arrives with the service's remote settings.
        graph.radioProvider.get().repo.configSubject.subscribe({ graph.adManager.update(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())

        if (geofence.GeofenceScanner.hasLocationHardware(graph.context)) {
            val hotspotManager = graph.hotspotManager
            val scanner = geofence.GeofenceScanner(graph.context)
            hotspotManager.geoFenceClient = scanner
            // Attach the manager to the new scanner unless it is already attached elsewhere;
            // attaching starts a scan.
            if (!hotspotManager.isUnsupported() && scanner.miroVikController == null) {
                scanner.addListener(hotspotManager)
            }
        }

        rc.ContextInitializer.initialize(graph.context)

        // Authentication
        graph.pushNotifier.providers.apply {
            // The Google provider is registered only when Play services are available.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
                put("google", vb.GoogleAuthProvider())

            // Facebook and Twitter are offered only when their app id resource is non-empty, so
            // builds without an id never list them. The library provider is always registered.
            if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id)))
                put("facebook", vb.FacebookAuthProvider())

            if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id)))
                put("twitter", vb.TwitterAuthProvider(context))

            put("library", vb.LibraryAuthProvider(context))
        }

        // Ad Network Providers
        ads.video.AdProviderRegistry.factories["SpotX"] = ads.video.SpotXAdController.SpotXAdFactory()
        ads.video.AdProviderRegistry.factories["YouTube"] = ads.video.YouTubeAdController.YouTubeAdFactory()

        // The app index is updated whenever the library's items change.
        app.rx.EventBus.instance.listen(LibraryManager.ItemsChangedEvent::class.java)
            .subscribe(app.links.ContextConsumer(context, 0) as io.reactivex.functions.Consumer<Any>)

        // Tracking
        // Setup user properties if firebase_properties_version is updated.
        val userSettings = graph.appPreferences
        // A missing key reads as 0, which marks an install that has never had its user properties
        // set.
        val curVer = userSettings.preferences.getInt("firebase_properties_version", 0)
        val dataVersion = 1
        // Runs once per value of dataVersion. After the stored version is written below, later
        // launches skip the whole block.
        if (curVer != dataVersion) {
            // The initial properties are sent only when no version was ever stored. A user moved
            // from an older non-zero version gets the new version number but no properties resent.
            if (curVer == 0) {
                val analytics = AnalyticsEvents.helper.getAnalytics(context)
                analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.DeviceType.value, if (UiUtils.isTablet()) "tablet" else "phone")
                analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.HotspotID.value, "0")
                analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.OnboardingSupported.value, false.toString())
                analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.OnboardingStarted.value, false.toString())
                analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.OnboardingSkipped.value, false.toString())
            }

            // Written even when the properties block was skipped, so the same version is never
            // handled twice.
            userSettings.preferences.edit().putInt("firebase_properties_version", dataVersion).apply()
        }

        // Remote config defaults
        FirebaseApp.initializeApp(context)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val defaults: Map<String, Any> = mapOf(
            OnboardingConfig.RemoteConfigKey.OnboardingEnabled.value to 0,
            OnboardingConfig.RemoteConfigKey.SignInTexts.value to 0,
            OnboardingConfig.RemoteConfigKey.OnboardingBannerTexts.value to 0,
            OnboardingConfig.RemoteConfigKey.LandingTab.value to -1,
            OnboardingConfig.RemoteConfigKey.PublicationDetailsSubscribeButtonText.value to 0,
            OnboardingConfig.RemoteConfigKey.AutoTranslationFlows.value to 0
        )
        val map = HashMap<String, String>()
        // Every default is stored as a string: 0 becomes "0" and -1 becomes "-1". A ByteArray is
        // decoded with the platform default charset.
        for ((key, value1) in defaults) {
            if (value1 is ByteArray) {
                map[key] = String(value1)
            } else {
                map[key] = value1.toString()
            }
        }
        // If the map cannot become JSON, the error is logged and no defaults are stored. Startup
        // goes on without them.
        val defaultsContainer = try {
            com.google.firebase.remoteconfig.internal.b_2(
                JSONObject(map as Map<*, *>),
                com.google.firebase.remoteconfig.internal.b_2.f,
                JSONArray(),
                JSONObject()
            )
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            null
        }
        if (defaultsContainer != null) {
            remoteConfig.e.c(defaultsContainer)
        }
        // Each variant is the config value converted to Int. These three keys default to 0 in the
        // map above.
        graph.appConfiguration.textResourceIds.apply {
            signInTexts = remoteConfig.e(OnboardingConfig.RemoteConfigKey.SignInTexts.value).toInt()
            onboardingBannerTexts = remoteConfig.e(OnboardingConfig.RemoteConfigKey.OnboardingBannerTexts.value).toInt()
            subscribeButtonText = remoteConfig.e(OnboardingConfig.RemoteConfigKey.PublicationDetailsSubscribeButtonText.value).toInt()
        }
        // MainActivity's start screen waits (at most 3 s) until this fetch has finished; a failed
        // fetch keeps the defaults above.
        OnboardingConfig().fetchRemoteConfig(context) { error ->
            if (error != null) Log.w("FirebaseRemoteConfig", "Fetch failed", error)
        }

        // Analytics trackers: Firebase events go to the graph's composite tracker beside the
        // trackers its set already holds.
        val tracker = graph.analyticsTracker
        tracker.addTracker(analytics.FirebaseEventTracker(FirebaseAnalytics.getInstance(context), graph.hotspotManager))
        tracker.addTracker(analytics.FlurryAnalyticsTracker(context, false, Log.WARN, graph.hotspotManager))
        tracker.addTracker(analytics.FacebookAnalytics(context))
        tracker.addTracker(analytics.BrazeEventTracker(context, graph.serviceManager, graph.hotspotManager, app.config.ConfigLoader(graph.clientConfigRepository.get())))
        tracker.addTracker(analytics.PurchaseTracker(context, graph.serviceManager))

        // The data migrations (graph.pendingTasks) are listed when the graph is built.

        // Throws if the AccountDataStore instance has not been created yet.
        app.onboarding2.AccountDataStore.instance!!.contextProvider = AppContextProvider(context)

        progress.ProgressNotifier.handler = app.interests.ProgressHandler()

        // The active service's subscription state: the one it holds, else loaded.
        graph.serviceStateCache.apply {
            // Nothing happens when there is no active service.
            app.dravino.dispatch.ServiceProvider.activeService()?.let { service ->
                val subscription = service.subscription
                if (subscription != null) {
                    getOrCreateState(service).onNext(app.common.Resource.Success(subscription))
                } else {
                    refreshService(service)
                }
            }
        }

        // Auto-delivery: while it is on, DQSyncWorker refreshes My Library and downloads its issues
        // in the background, from start and from each change of the setting on.
        if (graph.appPreferences.isIxnoTor) {
            scheduleLibrarySync(context, true)
        }
        app.rx.EventBus.instance.listen(hd.IxnoTorChangedEvent::class.java)
            .subscribe { scheduleLibrarySync(context, graph.appPreferences.isIxnoTor) }

        // New payment flow
        graph.appConfiguration.payments.newPaymentFlowSupported = context.resources.getBoolean(R.bool.new_payment_flow_supported)

        // Fills the onboarding flags a first start has not stored yet (the intro on a first launch),
        // then starts a new banner rotation period once the current one has passed.
        graph.appPreferences.initOnboardingDefaults()

        // The scope whose view model factory the catalog, search and book screens read.
        AppComponent4.component = AppComponent4(
            graph.appModule,
            network.NetworkModule(),
            graph.uiModule,
            graph.scopeHolder,
            ProviderArgs(
                graph.appConfiguration.books.booksEnabled,
                graph.serviceRegistry,
                graph.generalInfo,
                graph.databaseHelper,
                graph.appConfiguration,
                graph.appPreferences
            ),
            app.perflog.AppBridge(9),
            environment.EnvironmentSource(9),
            app.article2.BlockParser(3),
            null
        )

        // component is a val, so it must be assigned before init finishes. It is set last, after
        // the scope above is in place.
        this.component = ViewModelFactory(null)
    }

    /**
     * Runs DQSyncWorker once an hour while a network is connected (enabled), or stops it.
     */
    private fun scheduleLibrarySync(context: Context, enabled: Boolean) {
        val workManager = androidx.work.WorkManager.getInstance(context)
        if (enabled) {
            val request = androidx.work.PeriodicWorkRequest.Builder(
                com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker::class.java, 1L, java.util.concurrent.TimeUnit.HOURS)
                .setConstraints(androidx.work.Constraints.Builder()
                    .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build())
                .build()
            workManager.enqueueUniquePeriodicWork("DQSync", androidx.work.ExistingPeriodicWorkPolicy.KEEP, request)
        } else {
            workManager.cancelUniqueWork("DQSync")
        }
    }
}

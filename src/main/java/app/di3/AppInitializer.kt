package app.di3

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evsanor.dravino.android.china.R
import app.publication.tasks.AccountService
import app.common.Resource
import app.ui.DeviceInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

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
            repo.configSubject.p(app.callback.ConfigConsumer(this), fm.a_2.e, fm.a_2.c, fm.a_2.d)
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

        graph.newsstandController = app.navigation.NewsstandController(graph.navigationController, graph.serviceManager, graph.serviceReachability)

        graph.notificationModel = app.article.model.NotificationModel()
        graph.notificationController = download.NotificationController(context)

        graph.authorizationController = app.callbacks4.AuthorizationController(mutableListOf(
            app.fenmeren.AccountAuthorizationProvider(graph.userSettings, graph.analyticsTracker, AccountService(graph.serviceManager)),
            app.callbacks4.DefaultAuthorizationProvider(graph.userSettings, graph.analyticsTracker, graph.navigationController)
        ))

        graph.accountMigrationController = app.reading.view.AccountMigrationController()
        graph.widgetManager = ads.WidgetManager(context, graph.appConfiguration, graph.serviceManager)

        if (geofence.BeaconManager.isSupported(graph.context)) {
            val mirovikController = graph.mirovikController
            val beaconManager = geofence.BeaconManager(graph.context)
            mirovikController.beaconManager = beaconManager
            // Attach the controller to the new beacon manager unless it is already attached elsewhere
            if (!mirovikController.isDisabled() && beaconManager.listener == null) {
                beaconManager.listener = mirovikController
                beaconManager.start()
            }
        }

        rc.ContextInitializer.initialize(graph.context)

        app.rx.EventBus.instance.listen(hd.PushNotificationEvent::class.java).p(app.callbacks.PushNotificationConsumer(graph))

        // Authentication
        graph.authProviderRegistry.apply {
            // The Google provider is registered only when this check returns 0.
            if (k5.b_2.b.d(context, k5.b_2.a) == 0)
                providers["google"] = vb.GoogleAuthProvider()

            // Facebook and Twitter are offered only when their app id resource is non-empty, so
            // builds without an id never list them. The library provider is always registered.
            if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id)))
                providers["facebook"] = vb.FacebookAuthProvider()

            if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id)))
                providers["twitter"] = vb.TwitterAuthProvider(context)

            providers["library"] = vb.LibraryAuthProvider(context)
        }

        // Ad Network Providers
        ads.video.AdNetworkRegistry.providers["SpotX"] = ads.video.SpotXAdProvider.Factory()
        ads.video.AdNetworkRegistry.providers["YouTube"] = ads.video.YouTubeAdProvider.Factory()

        jm.i_2(app.rx.EventBus.instance.listen(hd.ErrorEvent::class.java), app.callback.SharedFunctions.errorEventFunction)
            .p(app.links.ErrorEventConsumer(context, 0))

        // Tracking
        // Setup user properties if firebase_properties_version is updated.
        val userSettings = ServiceLocator.getInstance().userSettings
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
                val analytics = analytics.FirebaseUserProperties.getAnalytics(context)
                analytics.setUserProperty(analytics.FirebaseUserProperties.Property.DeviceType.value, if (DeviceInfo.isTablet()) "tablet" else "phone")
                analytics.setUserProperty(analytics.FirebaseUserProperties.Property.HotspotID.value, "0")
                analytics.setUserProperty(analytics.FirebaseUserProperties.Property.OnboardingSupported.value, false.toString())
                analytics.setUserProperty(analytics.FirebaseUserProperties.Property.OnboardingStarted.value, false.toString())
                analytics.setUserProperty(analytics.FirebaseUserProperties.Property.OnboardingSkipped.value, false.toString())
            }

            // Written even when the properties block was skipped, so the same version is never
            // handled twice.
            app.ui.PreferenceUtils.putInt(userSettings.preferences, "firebase_properties_version", dataVersion)
        }

        // Remote config defaults
        FirebaseApp.initializeApp(context)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val defaults: Map<String, Any> = mapOf(
            analytics.RemoteConfig.Key.OnboardingEnabled.value to 0,
            analytics.RemoteConfig.Key.SignInTexts.value to 0,
            analytics.RemoteConfig.Key.OnboardingBannerTexts.value to 0,
            analytics.RemoteConfig.Key.LandingTab.value to -1,
            analytics.RemoteConfig.Key.PublicationDetailsSubscribeButtonText.value to 0,
            analytics.RemoteConfig.Key.AutoTranslationFlows.value to 0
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
            Tasks.forResult<Void?>(null)
            null
        }
        defaultsContainer?.let {
            remoteConfig.e.c(it).q(app.callback.SharedFunctions.defaultsStoredContinuation)
        }
        val provider = ServiceLocator.getInstance().appConfiguration
        ServiceLocator.getInstance().appConfigurationOnlineRepository
        // Each variant is the config value converted to Int. These three keys default to 0 in the
        // map above.
        provider.remoteTexts.signInTextsVariant = FirebaseRemoteConfig.getInstance().e(analytics.RemoteConfig.Key.SignInTexts.value).toInt()
        provider.remoteTexts.onboardingBannerTextsVariant = FirebaseRemoteConfig.getInstance().e(analytics.RemoteConfig.Key.OnboardingBannerTexts.value).toInt()
        provider.remoteTexts.subscribeButtonTextVariant = FirebaseRemoteConfig.getInstance().e(analytics.RemoteConfig.Key.PublicationDetailsSubscribeButtonText.value).toInt()

        graph.subscriptionRepository.apply {
            // Nothing happens when there is no active service.
            serviceManager.activeService?.let { service ->
                if (service.subscription != null) {
                    // The !! relies on subscription being unchanged since the null check just
                    // above.
                    getSubscriptionSubject(service).c(Resource.Success(service.subscription!!))
                } else {
                    loadSubscription(service)
                }
            }
        }

        // New payment flow
        graph.appConfiguration.payments.newPaymentFlowSupported = context.resources.getBoolean(R.bool.new_payment_flow_supported)

        graph.userSettings.refresh()

        // Analytics trackers
        val tracker = graph.analyticsTracker
        tracker.addTracker(analytics.FirebaseEventTracker(FirebaseAnalytics.getInstance(context), graph.mirovikController))
        tracker.addTracker(analytics.AppEventTracker(context, mirovikController = graph.mirovikController))
        tracker.addTracker(analytics.LocalEventTracker(context))
        tracker.addTracker(analytics.ServiceEventTracker(context, graph.serviceManager, graph.mirovikController, app.config.TrackingConfigProvider(graph.clientConfigRepository.get())))
        tracker.addTracker(analytics.ServiceUsageTracker(context, graph.serviceManager))

        graph.dataMigrations.also {
            it.add(app.loader.LocalDataMigration(app.accountsettings.MigrationMode.Merge))
            it.add(app.onboarding2.AccountDataMigration(app.accountsettings.MigrationMode.Merge))
        }

        // Throws if the AccountDataStore instance has not been created yet.
        app.onboarding2.AccountDataStore.instance!!.contextProvider = AppContextProvider(context)

        progress.ProgressNotifier.handler = app.interests.ProgressHandler()

        val homeDataLoader = HomeDataLoader(
            true,
            graph.serviceManager,
            graph.generalInfo,
            graph.databaseHelper,
            graph.appConfiguration,
            graph.userSettings
        )
        HomeViewModel.Dependencies.factory = HomeViewModelFactory(
            graph.dataSource,
            graph.sessionHolder,
            graph.mirovikManager,
            graph.signInTextsUtil,
            homeDataLoader,
            app.perflog.FunctionGroup(9),
            r7.FunctionGroup(9),
            app.article2.FunctionGroup(3),
            null
        )

        injection.ShowcaseViewModel.Dependencies.factory = injection.ShowcaseViewModelFactory(
            graph.dataSource,
            ItemMapper(),
            app.perflog.FunctionGroup(9),
            r7.FunctionGroup(9),
            null
        )

        CategoryViewModel.Dependencies.factory = CategoryViewModelFactory(
            graph.dataSource,
            graph.mirovikManager,
            graph.signInTextsUtil,
            r7.FunctionGroup(9),
            null
        )

        ShowcaseTabViewModel.Dependencies.factory = ShowcaseTabViewModelFactory(
            graph.signInTextsUtil,
            graph.mirovikManager,
            graph.dataSource,
            r7.FunctionGroup(10),
            app.article2.FunctionGroup(4),
            null
        )

        app.inject.CollectionViewModel.Dependencies.factory = app.inject.CollectionViewModelFactory(
            app.inject.CollectionMapper(),
            graph.dataSource,
            app.article2.FunctionGroup(4),
            r7.FunctionGroup(10),
            null
        )

        jb.ListViewModel.Dependencies.factory = jb.ListViewModelFactory(
            graph.dataSource,
            ItemMapper(),
            r7.FunctionGroup(9),
            null
        )

        val catalogDataLoader = CatalogDataLoader(
            true,
            graph.serviceManager,
            graph.generalInfo,
            graph.databaseHelper,
            graph.appConfiguration,
            graph.userSettings
        )
        CatalogViewModel.Dependencies.factory = CatalogViewModelFactory(catalogDataLoader, null)

        app.di2.FeedViewModel.Dependencies.factory = app.di2.FeedViewModelFactory(
            graph.dataSource,
            r7.FunctionGroup(9),
            null
        )

        // component is a val, so it must be assigned before init finishes. It is set last, after
        // all view model factories are registered.
        this.component = ViewModelFactoryComponentImpl(null)
    }
}

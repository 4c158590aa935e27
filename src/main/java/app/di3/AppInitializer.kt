package app.di3

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.evsanor.dravino.android.china.R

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

        // Analytics trackers: Firebase events go to the graph's composite tracker beside the
        // trackers its set already holds.
        graph.analyticsTracker.addTracker(analytics.FirebaseEventTracker(FirebaseAnalytics.getInstance(context), graph.hotspotManager))

        // New payment flow
        graph.appConfiguration.payments.newPaymentFlowSupported = context.resources.getBoolean(R.bool.new_payment_flow_supported)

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
}

package app.navigation

import android.content.Context
import app.common.ServiceReachabilityManager
import app.common.ServiceRegistry
import app.di.AppConfig
import com.bluelinelabs.conductor.Router
import factory.PlatformProvider

/**
 * The app's navigator, the one the object graph builds, with the router look-ups its callers reach
 * by this name.
 */
open class Navigator(
    context: Context,
    serviceRegistry: ServiceRegistry,
    appConfig: AppConfig,
    reachability: ServiceReachabilityManager,
    viewControllerFactory: PlatformProvider
) : MainNavigator(context, serviceRegistry, appConfig, reachability, viewControllerFactory) {

    companion object {
        @JvmField
        val ContextRouters = Navigator2.ContextRouters

        /**
         * The dialog router of the context's navigation host.
         */
        @JvmStatic
        fun getRouter(context: Context?): Router? = ContextRouters.findRouter(context)

        @JvmStatic
        fun findRouter(context: Context?): Router? = ContextRouters.findRouter(context)

        @JvmStatic
        fun getActivityRouter(context: Context?): Router? = ContextRouters.findRouter(context)

        /**
         * The root router of the context's navigation host, under its dialogs.
         */
        @JvmStatic
        fun getMainRouter(context: Context?): Router? = ContextRouters.findChildRouter(context)
    }
}

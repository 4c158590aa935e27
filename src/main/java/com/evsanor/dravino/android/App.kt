/*
 * Initializes app-wide services at process start and refreshes configuration-dependent display
 * values when the device configuration changes. onCreate runs in a fixed order: the shared
 * initializer, Branch, service configuration, then a deep link handler whose stored flag gates an
 * install referrer query, and finally Appboy lifecycle callbacks and navigator.
 * onConfigurationChanged reloads the app configuration before it rebuilds the display metrics.
 */
package com.evsanor.dravino.android

import android.content.res.Configuration
import analytics.AppNavigator
import app.di3.AppComponent2
import app.di3.AppInitializer
import app.ui.UiUtils
import com.android.installreferrer.api.InstallReferrerClient
import com.appboy.AppboyLifecycleCallbackListener
import com.appboy.ui.AppboyNavigator
import deeplink.DeepLinkHandler
import deeplink.InstallReferrerListener
import services.ServiceConfig

open class App : android.app.Application() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val appConfig = AppComponent2.getInstance().appConfiguration()
        // Load and refresh both run before display metrics are rebuilt from appConfig.context, so
        // the metrics follow the updated configuration.
        appConfig.load()
        appConfig.refresh()
        UiUtils.initDisplayMetrics(appConfig.context)
    }

    override fun onCreate() {
        super.onCreate()
        // Create the shared initializer only once
        if (AppInitializer.instance == null) {
            AppInitializer.instance = AppInitializer(this)
        }
        io.branch.referral.Branch.getAutoInstance(this)
        ServiceConfig.getInstance().init()
        val handler = DeepLinkHandler(this)
        // Query the install referrer until it has been handled once
        if (!handler.prefs.sharedPreferences.getBoolean("installRefererHasRun", false)) {
            val client = InstallReferrerClient.newBuilder(handler.appContext).build()
            client.startConnection(InstallReferrerListener(handler, client))
        }
        registerActivityLifecycleCallbacks(AppboyLifecycleCallbackListener(true, true))
        AppboyNavigator.setAppboyNavigator(AppNavigator())
    }
}

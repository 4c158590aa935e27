/*
 * Hosts the app's main screen: a main Conductor router for screens and a dialog router layered
 * above it (rooted by an empty controller) for onboarding and dialogs, plus the navigation bar and
 * the popup presenter. onCreate attaches both routers and subscribes to event-bus events. onStart
 * times the splash and resolves offline-server links and deep links, either through a Branch
 * session (with a 10 s runnable posted alongside) or directly through handleDeepLink.
 * startNavigation picks the first screen, keeps the splash for at least FORCED_SPLASH_TIME, and
 * triggers the device authorization dialog, whose outcome can restart navigation.
 * checkOnboardingStatus reconciles the server's onboarding status with local settings and polls
 * remote config before the start screen is shown. Work is tied to the activity lifetime:
 * disposables is cleared in onDestroy, lifecycleDisposables in onStop, and posted handler
 * runnables are cancelled in onPause.
 */
package com.evsanor.dravino.android

import analytics.AnalyticsEvents
import analytics.RemoteConfigReadyPredicate
import analytics.RemoteConfigState
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.service.rx.ResponseMapper
import authapi.LoginRequest
import authapi.TokenLoginCallable
import app.auth.DeviceAuthorization
import app.rx.EventBus
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.TaskExecutors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.net.ServiceRequest
import com.evsanor.dravino.android.core.net.ServiceRequest2
import com.evsanor.dravino.android.deeplinking.HotspotIntent
import common.CallbackRunnable
import app.dravino.dispatch.ServiceProvider
import di.AppComponent
import di.DisplayInfo
import app.reading.view.AppRatingContext
import app.reading.view.DialogClickListener
import app.reading.view.WebViewDialog
import events.HotspotOpenedEvent
import events.ServerCommandEvent
import app.events.ServiceAddedEvent
import app.events.ServiceChangedEvent2
import experiments.ExperimentResultConsumer
import externalauth.ExternalAuthState
import app.callback.ConfigConsumer
import handlers.ErrorLogger
import app.feed2.HotspotManager
import app.callback.PreferenceUtils
import handlers.ResultHandler
import app.mirovik.MiroVikPopupPresenter
import app.mirovik.HotSpotPopupHost
import app.mirovik.LayoutChangeListener
import io.branch.referral.Branch
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import logging.Logger
import app.ui.DeepLinkCallback
import app.ui.ActionRunnable
import com.evsanor.dravino.android.LandingTabExperimentCallback
import app.ui.MainActivityCallbacks
import app.ui.MainActivityUpdateCallback
import mainscreen.MainScreenHost
import mainscreen.PostLoginAction
import app.ui.ReaderBaseActivity
import app.ui.MainRouterTransitionListener
import mainscreen.ServiceAddedCallback
import app.ui.MainActivityTask
import mappers.EventMapper
import app.navigation.NavigationBarHelper
import app.navigation.NavigationHost
import app.navigation.Navigator2
import app.onboarding2.OnboardingManager
import app.onboarding2.OnboardingStatus
import onboarding2.OnboardingEvent
import reading.map.ReadingStateLoadTask
import requests.JsonRequests
import requests.OnboardingStatusRequests
import review.ReviewFlowListener
import rxutil.CompletionActions
import app.articles.BaseController
import app.articles.EmptyViewController
import app.articles.OnboardingFragment
import app.settings.OnboardingReenabled
import app.common.InAppUpdateManager
import app.common.NetworkUtils
import app.common.TaskExecutor
import app.common.UpdateSuccessListener

/**
 * The overrides isReady, getPresenter, getCurrentRouter, getRootRouter and onStartScreenShown are
 * how the hosted presenter, navigator and start-screen components reach this activity's state.
 */
class MainActivity : ReaderBaseActivity(), HotSpotPopupHost, NavigationHost, MainScreenHost {

    /**
     * Created in onCreate. Popups it receives before the start screen appears are kept in its
     * pendingPopup and shown from onStartScreenShown; its subscriptions and welcome dialog are
     * released in onDestroy.
     */
    lateinit var mMirovikPopupPresenter: MiroVikPopupPresenter
    /**
     * Set in onCreate, subscribed to the hotspot manager in each onStart and unsubscribed in
     * onStop, because its subscription lives in lifecycleDisposables.
     */
    private var appStateListener: HotspotManager.StateObserver? = null
    @JvmField
    var pendingDialog: Dialog? = null
    /**
     * Stays false until onStartScreenShown runs; isReady reports it, so popups are deferred until
     * the first screen is up.
     */
    private var readyForPopups = false
    /**
     * When non-empty, startNavigation opens this screen name in preference to the offline,
     * settings and library choices.
     */
    @JvmField
    var forceViewController = ""

    // region App Updates
    lateinit var updateManager: InAppUpdateManager
    // endregion

    private val branchListener: Branch.BranchReferralInitListener = MainActivityCallbacks(this, 0)

    /**
     * Lives as long as the activity and is cleared only in onDestroy; deep-link, article, login
     * and remote-config chains all go into it, as does OnboardingManager.fetchStatus.
     */
    @JvmField
    val disposables = CompositeDisposable()
    /**
     * Holds only subscriptions made in onStart, so it is cleared in onStop and refilled on the
     * next start.
     */
    private val lifecycleDisposables = CompositeDisposable()

    /**
     * Stamped in every onStart; startNavigation subtracts it from the current time to see how long
     * the splash has already been up.
     */
    private var startTimeMillis: Long = 0
    /**
     * Bundle key under which showSplash survives recreation.
     */
    private val splashKey = "NEED_SHOW_SPLASH"

    /**
     * Main screen router; startNavigation builds a start screen only while its backstack is empty,
     * so a backstack restored from saved state is kept.
     */
    lateinit var mRouter: Router
    /**
     * Dialog router whose root is an EmptyViewController, so a backstack size of 1 means nothing
     * is shown over the main screens.
     */
    lateinit var mDialogRouter: Router

    /**
     * Looked up from AppComponent on every read, not cached.
     */
    val appNavigator: Navigator2
        get() = AppComponent.getInstance().navigator

    /**
     * True on a fresh start, restored from saved state, and set to false by showStartScreen;
     * onStart posts the splash task only while it is true.
     */
    private var showSplash = true

    /**
     * Replaced with a new DeviceAuthorization every time completeInitialization runs
     * initAuthDialog.
     */
    private var authDialog: DeviceAuthorization? = null
    /**
     * Connectivity subscription made in onResume and disposed in onPause.
     */
    private var subscription: Disposable? = null
    /**
     * While true, completeInitialization returns at once. ensureInitialized or onPause turns it
     * false, and only after that does the authorization dialog start.
     */
    private var firstResume = true
    /**
     * Set by onNewIntent for intents that carry only a forced screen name; startNavigation opens
     * it and then nulls it.
     */
    @JvmField
    var pendingIntent: Intent? = null

    /**
     * Returns the lowest OnboardingFragment in the dialog backstack, or null when there is none.
     */
    val currentDialogController: OnboardingFragment?
        get() {
            // Example: for a backstack [EmptyViewController, OnboardingFragment] the index is 1.
            val index = findDialogControllerIndex()
            if (index == -1) {
                return null
            }
            val backstack = mDialogRouter.backstack
            return backstack[index].controller as? OnboardingFragment
        }


    /**
     * Scans the dialog backstack from the bottom and returns the first OnboardingFragment's
     * position, so with two onboarding entries the lower one wins; the result is -1 for an empty
     * backstack or when no entry matches.
     */
    fun findDialogControllerIndex(): Int {
        if (mDialogRouter.backstackSize > 0) {
            (0 until mDialogRouter.backstackSize).forEach { i ->
                val controller = mDialogRouter.backstack[i].controller
                if (controller is OnboardingFragment) {
                    return i
                }
            }
        }

        return -1
    }

    /**
     * Returns the top of the main backstack, or null when it is empty. The cast is a hard cast, so
     * a top controller that is not a BaseController throws ClassCastException.
     */
    val topRouterController: BaseController?
        get() {
            if (mRouter.backstackSize > 0) {
                val backstackSize = mRouter.backstackSize
                val backstack = mRouter.backstack
                return backstack[backstackSize - 1].controller as BaseController
            }
            return null
        }

    /**
     * The dialog router's top counts only when something sits above its empty root; otherwise the
     * main router's top is used.
     */
    val topController: BaseController?
        get() {
            return if (hasMultipleDialogs()) {
                val backstack = mDialogRouter.backstack
                val backstackSize = mDialogRouter.backstackSize
                (backstack[backstackSize - 1].controller as BaseController)
            } else {
                topRouterController
            }
        }

    /**
     * More than one entry means at least one controller above the root EmptyViewController that
     * onCreate installs.
     */
    fun hasMultipleDialogs(): Boolean {
        return mDialogRouter.backstackSize > 1
    }

    /**
     * Chooses and opens the first screen after startup or authorization. A pending server Action
     * command takes over entirely. Otherwise it refreshes library data and, only when the main
     * router is empty, routes an intent built from settings and the library contents, then
     * schedules the end of the splash. It ends by opening any pending intent and making sure the
     * authorization dialog has been started.
     */
    fun startNavigation() {
        try {
            // Only the first Action command with non-empty data is handled: it is removed from the
            // queue and opened as a deep link. The early return skips screen selection and
            // ensureInitialized for this call. Any exception while reading commands is printed,
            // and normal navigation continues.
            val serverCommandList = ServiceRequest.getPendingCommands()
            for (serverCommand in serverCommandList) {
                if (ServiceRequest.ServerCommand.CommandType.Action == serverCommand.type) {
                    if (!TextUtils.isEmpty(serverCommand.data)) {
                        ServiceRequest.removeCommand(serverCommand)
                        val commandUri = Uri.parse(serverCommand.data)
                        disposables.add(
                            AppComponent.getInstance().sharingManager.handleDeepLink(commandUri)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    ResultHandler(this, commandUri),
                                    MainActivityCallbacks(this, 3)
                                )
                        )
                        return
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // The reading-state load is submitted only when a network is available; the device
        // reporter flush and library refresh below run either way.
        val mapReporter = AppComponent.getInstance().readingMapReporter
        if (NetworkUtils.isNetworkConnected()) {
            TaskExecutor.instance.submit(ReadingStateLoadTask(mapReporter, "ReadingMapService"))
        }

        AppComponent.getInstance().deviceReporter.flush()
        AppComponent.getInstance().myLibrary.refresh(false)

        // A restored or already populated main backstack is left untouched, so the splash timing
        // below applies only to a fresh start.
        if (mRouter.backstackSize == 0) {
            val navigator = appNavigator
            val openIntent = Intent()

            // Counts only publications that are not hidden. Example: three items that are all
            // hidden give 0, so shouldShowCatalog is true.
            var publicationCount = 0
            for (publicationInfo in AppComponent.getInstance().myLibrary.getItems()) {
                if (publicationInfo.hidden) {
                    continue
                }
                publicationCount++
            }
            val shouldShowCatalog = publicationCount == 0
            // Priority: an explicit forceViewController, then the library when offline with
            // visible publications, then the start target from settings with the corrections
            // below.
            when {
                forceViewController.isNotEmpty() ->
                    openIntent.putExtra("forceOpenViewController", forceViewController)
                !NetworkUtils.isNetworkConnected() && !shouldShowCatalog ->
                    openIntent.putExtra("forceOpenViewController", navigator.viewControllerFactory.getMyLibraryViewController())
                else -> {
                    // The settings target is a screen name; applyViewControllerExtra maps it onto
                    // one of the three known screens and may add a catalog filter.
                    val startViewControllerName = AppComponent.getInstance().settings.getStartActivityTarget()

                    if (!TextUtils.isEmpty(startViewControllerName)) {
                        try {
                            applyViewControllerExtra(startViewControllerName, openIntent)

                            // The launch intent's extras are copied over the computed ones, so a
                            // forceOpenViewController already in the launch intent overrides the
                            // settings target.
                            if (intent != null && intent.extras != null) {
                                openIntent.putExtras(intent.extras!!)
                            }

                            // The account screen is swapped for the library when the user is
                            // already signed in or account support is off.
                            if (openIntent.getStringExtra("forceOpenViewController") == navigator.viewControllerFactory.getAccountName() &&
                                (AppComponent.getInstance().serviceManager.isSignedIn() || !AppComponent.getInstance().appConfiguration.features.accountEnabled)) {
                                openIntent.putExtra(
                                    "forceOpenViewController",
                                    navigator.viewControllerFactory.getMyLibraryViewController()
                                )
                            }

                            // Runs after the account check, so the swaps chain. Example: target
                            // account, signed in, 0 visible publications gives library and then
                            // the local store.
                            if (openIntent.getStringExtra("forceOpenViewController") == navigator.viewControllerFactory.getMyLibraryViewController() && shouldShowCatalog) {
                                openIntent.putExtra(
                                    "forceOpenViewController",
                                    navigator.viewControllerFactory.getLocalStoreViewController()
                                )
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }

                    }

                    // The library is the fallback whenever no screen name was set.
                    if (TextUtils.isEmpty(openIntent.getStringExtra("forceOpenViewController"))) {
                        openIntent.putExtra("forceOpenViewController", navigator.viewControllerFactory.getMyLibraryViewController())
                    }
                }
            }

            // The elapsed time is taken before routing, so time spent opening the screen does not
            // shorten the splash.
            val timeDelta = System.currentTimeMillis() - startTimeMillis
            routeIntent(openIntent)

            // Cancels any earlier splash task so that only one is ever queued.
            pendingRunnable?.let { handler.removeCallbacks(it) }
            pendingRunnable = null
            val onboardingController = currentDialogController
            // keep the splash visible for at least FORCED_SPLASH_TIME
            val delta = FORCED_SPLASH_TIME - timeDelta
            // Example: navigation starts 1000 ms after onStart, so delta is 3000 and task 1 is
            // posted for 3000 ms later. At 4000 ms or more nothing is posted, and an onboarding
            // controller already on the dialog router gets its status checked at once.
            if (delta > 0) {
                val runnable = MainActivityTask(this, 1)
                pendingRunnable = runnable
                handler.postDelayed(runnable, delta)
            } else if (onboardingController != null) {
                checkOnboardingStatus()
            }
        }

        // Any pending intent resets the stored onboarding state; a HotspotIntent is then dropped
        // instead of being opened.
        if (pendingIntent != null) {
            val settings = AppComponent.getInstance().settings
            settings.clearOnboardingState()
            if (pendingIntent is HotspotIntent) {
                pendingIntent = null
            }
        }

        // The start screen is shown without onboarding before the pending screen opens on top of
        // it.
        if (pendingIntent != null) {
            showStartScreen(false)
            appNavigator.openViewController(mRouter, mDialogRouter, pendingIntent!!.getStringExtra("forceOpenViewController"), pendingIntent!!)
            pendingIntent = null
        }

        // Only the first call after creation starts the authorization dialog; later calls do
        // nothing.
        ensureInitialized()
    }

    /**
     * Ends the splash phase: removes the onboarding controller, decides whether to show the
     * onboarding intro, and opens an article_id link left in the launch intent.
     */
    fun showStartScreen(showOnboarding: Boolean) {

        val onboardingController = currentDialogController
        if (onboardingController != null) {
            // The onboarding controller is popped before the intro may push a new one onto the
            // same dialog router.
            mDialogRouter.popController(onboardingController)
        }
        showSplash = false // the splash has ended (or a screen from the intent came first): a later start shows none

        val settings = AppComponent.getInstance().settings
        // The intro shows only on the first launch while the need_show_onboarding_intro flag is
        // set; showOnboardingScreen clears that flag.
        val shouldShowOnboarding = settings.buildInfo.firstLaunch &&
                settings.statePrefs.getBoolean("need_show_onboarding_intro", false)

        // A finishing activity never pushes the intro and goes straight to onStartScreenShown.
        if (showOnboarding && shouldShowOnboarding && !isFinishing) {
            showOnboardingScreen(false)
        } else {
            onStartScreenShown(false)
        }

        // Reads the activity's current intent; loadArticleById clears its data once the request is
        // queued, so a second call does not load the article again.
        val data = intent.data
        if (data != null) {
            val articleId = data.getQueryParameter("article_id")
            if (articleId != null) {
                loadArticleById(articleId)
            }
        }
    }

    /**
     * Builds the device authorization dialog with overridden hooks and stores it in authDialog;
     * completeInitialization starts it right after this returns.
     */
    fun initAuthDialog() {
        val authorization = object : DeviceAuthorization(
            this,
            true,
            false) {

            /**
             * Finish activity
             */
            override fun onCancelled() {
                this@MainActivity.finish()
                super.onCancelled()
            }

            // A loaded server URL opens the server login on the dialog router with that URL under
            // SERVER_URL; nothing opens before onCreate has attached the router.
            override fun onUrlLoaded(serverUrl: String) {
                val bundle = app.store.BundleFactory.bundleOf("SERVER_URL", serverUrl)
                this@MainActivity.getCurrentRouter()?.let {
                    this@MainActivity.appNavigator.openServerLogin(it, bundle, -1)
                }
            }

            // Calling this has a side effect: when it answers true, shouldShowDownloads has
            // already started navigation.
            override fun isAuthHandled(): Boolean {
                return shouldShowDownloads()
            }

            // The base retry dialog appears only when shouldShowDownloads answers false, and that
            // check itself may start navigation.
            override fun showRetryDialog(signInAvailable: Boolean, message: String) {
                if (!shouldShowDownloads()) {
                    super.showRetryDialog(signInAvailable, message)
                }
            }

            // Answers false when an offline server URL is set, or when authorization is required
            // and no service is known yet. Otherwise it starts navigation and answers true,
            // meaning the app can continue without this authorization.
            fun shouldShowDownloads(): Boolean {
                if (!TextUtils.isEmpty(this@MainActivity.serverUrl)) {
                    return false
                }
                if (!AppComponent.getInstance().appConfiguration.authorization.optional &&
                    AppComponent.getInstance().serviceManager.servicesByKey.isEmpty()) {
                    return false
                }
                this@MainActivity.startNavigation()
                return true
            }
        }

        authDialog = authorization
        // An offline server link from handleOfflineParams points the authorization at that server.
        if (!TextUtils.isEmpty(serverUrl)) {
            authorization.url = serverUrl
        }

        // Result, state, cancel and dismiss hooks all report back to this activity through
        // MainActivityCallbacks.
        authorization.listener = MainActivityCallbacks(this, 4)
        authorization.state = MainActivityCallbacks(this, 5)

        authorization.cancelListener = MainActivityCallbacks(this, 6)
        authorization.dismissListener = MainActivityCallbacks(this, 7)
        authorization.title = resources.getString(R.string.dlg_authorization_required)
    }

    @JvmField
    var serverUrl: String? = null

    /**
     * Skipped while finishing; otherwise the helper rebuilds the bar from both routers'
     * backstacks.
     */
    fun refreshNavigationBar() {
        if (!isFinishing) {
            val navigationBar = findViewById<ViewGroup>(R.id.navigation_bar)
            navBarController().refresh(mRouter, mDialogRouter, navigationBar, this)
        }
    }

    /**
     * Subscribes the hotspot observer, restarts the splash clock, then resolves offline-server and
     * deep links. When a network is available and no offline server is set, Branch resolves the
     * link; otherwise handleDeepLink runs directly.
     */
    override fun onStart() {
        super.onStart()

        lifecycleDisposables.add(
            AppComponent.getInstance().hotspotManager.subscribe(appStateListener)
        )

        startTimeMillis = System.currentTimeMillis()

        // With onboarding present, its status is checked only when it is the topmost dialog entry.
        // Without it, a pending splash gets its task posted; once the splash is over, the
        // navigation bar is revealed.
        if (currentDialogController != null) {
            if (isDialogOnTop) {
                checkOnboardingStatus()
            }
        } else if (showSplash) {
            // Posted to the decor view so the task runs on the main thread after this callback
            // returns.
            window.decorView.post(MainActivityTask(this, 0))
        } else {
            val container = findViewById<ViewGroup>(R.id.navigation_bar_container)
            container.visibility = View.VISIBLE
        }

        // A VIEW intent that handleOfflineParams recognises is consumed: its data and forced
        // screen are removed so the link is not restored later.
        if (Intent.ACTION_VIEW == intent.action && intent.data != null) {
            if (handleOfflineParams(intent.data!!)) {
                intent?.data = null
                // do not restore deep link anymore
                val incomingIntent = intent
                incomingIntent?.extras?.remove("forceOpenViewController")
                deepLinkUri = null
            }
        } else if (AppComponent.getInstance().settings.prefs.contains("installDeepLink")) {
            val installDeepLink = AppComponent.getInstance().settings.prefs.getString("installDeepLink", null)
            try {
                val uri = Uri.parse(installDeepLink!!)
                if (handleOfflineParams(uri)) {
                    AppComponent.getInstance().settings.prefs.edit().remove("installDeepLink").apply()
                }
            } catch (t: Throwable) {
                Logger.e("readDeepLinkCommand", t)
            }
        }

        // The link known so far, opened when Branch gives none (onInitFinished, or its timeout)
        if (Intent.ACTION_VIEW == intent.action && intent.data != null) deepLinkUri = intent.data
        // The 10 s runnable is posted alongside Branch initialisation so that a link can still be
        // handled when Branch does not answer; onPause cancels it.
        if (TextUtils.isEmpty(serverUrl) && NetworkUtils.isNetworkConnected()) {
            val timeoutRunnable = MainActivityTask(this, 2)
            branchTimeoutRunnable = timeoutRunnable
            handler.postDelayed(timeoutRunnable, 10000L) // 10 seconds
            Branch.sessionBuilder(this)
                .withCallback(branchListener)
                .withData(if (intent != null) intent.data else null)
                .init()
        } else {
            // Without Branch, the VIEW intent's data becomes the link that handleDeepLink opens.
            if (Intent.ACTION_VIEW == intent.action && intent.data != null) {
                deepLinkUri = intent.data
            }
            handleDeepLink(deepLinkUri, MainActivityUpdateCallback(this))
        }
    }

    /**
     * Fetches the preferred service's onboarding status, reconciles it with local settings, and
     * may report a corrected status back to the server. It then waits for remote config before the
     * start screen or the onboarding flow continues.
     */
    fun checkOnboardingStatus() {
        // No account to ask about before the first authorization ends: the check runs once it has (onAuthFinished)
        if (authDialog?.loading == true && AppComponent.getInstance().serviceManager.getPreferred() == null) { onboardingCheckWaits = true; return }
        val manager = OnboardingManager.instance!!
        // The lambda is labelled statusCheck so that the experiment branch can return from it
        // early.
        manager.fetchStatus(AppComponent.getInstance().serviceManager.getPreferred(), disposables) statusCheck@{ status ->
            val onboardingManager = OnboardingManager.instance!!
            val settings = AppComponent.getInstance().settings
            var statusRequest: Single<*>? = null
            val showAgain: Boolean
            // Decision table. COMPLETED marks onboarding complete locally. CANCELLED_OR_ABORTED
            // clears local state, then reports COMPLETED if it was passed locally, or shows it
            // again if not. Any status other than NOT_COMPLETED hides it. NOT_COMPLETED reports
            // COMPLETED when passed locally, hides it when this is not the first launch or a show
            // flag is set, and otherwise reports CANCELLED_OR_ABORTED and shows it again.
            if (status != OnboardingStatus.COMPLETED) {
                if (status == OnboardingStatus.CANCELLED_OR_ABORTED) {
                    //Canceled should display again
                    val userSettings = AppComponent.getInstance().settings
                    userSettings.clearOnboardingState()
                    if (settings.isOnboardingPassed()) {
                        val activeService = AppComponent.getInstance().serviceManager.getPreferred()
                        // Without a preferred service, the status goes to the default service.
                        val service = activeService ?: ServiceProvider.getDefault()
                        val body = JsonObject()
                        statusRequest = JsonRequests.send(
                            OnboardingStatusRequests.create(OnboardingStatus.COMPLETED, body, "status", service, "onboarding"),
                            body,
                            3L)
                        showAgain = false
                    } else {
                        showAgain = true
                    }
                } else if (status != OnboardingStatus.NOT_COMPLETED) {
                    showAgain = false
                } else if (settings.isOnboardingPassed()) {
                    val activeService = AppComponent.getInstance().serviceManager.getPreferred()
                    val service = activeService ?: ServiceProvider.getDefault()
                    val body = JsonObject()
                    statusRequest = JsonRequests.send(
                        OnboardingStatusRequests.create(OnboardingStatus.COMPLETED, body, "status", service, "onboarding"),
                        body,
                        3L)
                    showAgain = false
                } else if (!settings.buildInfo.firstLaunch ||
                    settings.statePrefs.getBoolean("need_show_onboarding", false) ||
                    settings.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                    showAgain = false
                } else {
                    val activeService = AppComponent.getInstance().serviceManager.getPreferred()
                    val service = activeService ?: ServiceProvider.getDefault()
                    val body = JsonObject()
                    statusRequest = JsonRequests.send(
                        OnboardingStatusRequests.create(OnboardingStatus.CANCELLED_OR_ABORTED, body, "status", service, "onboarding"),
                        body,
                        3L)
                    showAgain = true
                }
            } else {
                AppComponent.getInstance().settings.completeOnboarding()
                showAgain = false
            }

            // The report is subscribed into the onboarding manager's disposables, not this
            // activity's.
            if (statusRequest != null) {
                onboardingManager.disposables.add(statusRequest.subscribe())
            }
            // Invokes the callback installed in onCreate, which stores showAgain as
            // need_show_onboarding.
            onboardingManager.statusCallback.invoke(showAgain)

            // With the onboarding experiment on and a landing-tab state already stored, startup
            // runs first. Then remote config is polled every second on the io scheduler, the first
            // ready tick wins, and after 5 minutes the timeout error reaches ResultHandler.
            if (AppComponent.getInstance().settings.isOnboardingExperimentEnabled()) {
                if (AppComponent.getInstance().settings.statePrefs
                        .contains("landing_tab_experiment_state")) {
                    handleStartup(this)
                    val activity = this
                    val configState = RemoteConfigState()
                    val onComplete = LandingTabExperimentCallback(activity)
                    disposables.add(
                        Observable.interval(0L, 1L, TimeUnit.SECONDS, Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .filter(RemoteConfigReadyPredicate(configState, 1))
                            .firstElement()
                            .timeout(5L, TimeUnit.MINUTES)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                ExperimentResultConsumer(activity, onComplete, configState),
                                ResultHandler(onComplete, configState)
                            )
                    )
                    return@statusCheck
                }
            }

            // Default path: remote config is polled every 100 ms starting at once. Example: config
            // ready after 250 ms passes on the tick at 300 ms. If it is not ready within 3 s, the
            // timeout error goes to ResultHandler with the same start-screen callback.
            val configState = RemoteConfigState()
            val activity = this
            val onComplete = StartScreenCallback(activity)
            disposables.add(
                Observable.interval(0L, 100L, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .filter(RemoteConfigReadyPredicate(configState, 0))
                    .firstElement()
                    .timeout(3L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ExperimentResultConsumer(activity, onComplete, configState),
                        ResultHandler(onComplete, configState)
                    )
            )
        }
    }

    /**
     * Drops only the start-scoped subscriptions and the hotspot manager's own; activity-lifetime
     * disposables stay until onDestroy.
     */
    override fun onStop() {
        super.onStop()

        lifecycleDisposables.clear()
        AppComponent.getInstance().hotspotManager.disposeSubscriptions()
    }

    /**
     * Reports the navigation state to the onboarding manager, opens the gate for popups, and shows
     * the one popup that arrived early, then forgets it.
     */
    override fun onStartScreenShown(hideNavigation: Boolean) {
        OnboardingManager.instance.reportStatus(hideNavigation)
        readyForPopups = true
        val presenter = mMirovikPopupPresenter
        val deferredPopup = presenter.pendingPopup
        if (deferredPopup != null) {
            Logger.d("MirovikPopupPresenter", "show deferred popup")
            presenter.showPopup(deferredPopup, true)
            presenter.pendingPopup = null
        }
    }

    /**
     * Requests the given article from the default service's articles/GetItems endpoint and hands
     * the first parsed article to MainActivityCallbacks on the main thread.
     */
    fun loadArticleById(articleId: String) {
        // Before the device's first authorization there is no service: the link stays in the
        // intent, and showStartScreen opens it once navigation starts.
        val service: Service = ServiceProvider.getDefault() ?: return
        val extraParams = HashMap<String, String>()
        val request = ServiceRequest2(service, "articles/GetItems")
        request.uriBuilder.appendQueryParameter("articles", articleId)
        request.uriBuilder.appendQueryParameter("pages", "")
        request.uriBuilder.appendQueryParameter("options", "1")
        request.uriBuilder.appendQueryParameter("comment", "LatestByAll")
        request.uriBuilder.appendQueryParameter("viewType", "bookmarks")
        // extraParams is created empty just above, so this loop adds no parameters.
        for (key in extraParams.keys) {
            request.uriBuilder.appendQueryParameter(key, extraParams[key])
        }
        // Parsing runs on the computation scheduler and the hand-off runs on the main thread; any
        // error is logged and then turned into completion, so a failed load ends quietly.
        disposables.add(
            request.execute()
                .observeOn(Schedulers.computation())
                .map(ResponseMapper.firstArticleParser)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(MainActivityCallbacks(this, 2))
                .doOnError(ErrorLogger.INSTANCE)
                .ignoreElement()
                .onErrorComplete()
                .subscribe())
        // Clearing the data keeps showStartScreen from requesting the same article again.
        intent.data = null
    }

    /**
     * Any exception while opening the named screen falls back to the navigator's default screen on
     * the main router.
     */
    fun routeIntent(incomingIntent: Intent) {
        try {
            appNavigator.openViewController(
                mRouter,
                mDialogRouter,
                incomingIntent.getStringExtra("forceOpenViewController"),
                incomingIntent)
        } catch (e: Exception) {
            appNavigator.openDefaultScreen(mRouter)
        }

    }

    /**
     * An intent with no data but a forced screen name is queued and navigation starts at once.
     * Otherwise the intent replaces the current one and the Branch session is re-initialised to
     * resolve its link.
     */
    override fun onNewIntent(intent: Intent) {
        Logger.i("DeepLink", "onNewIntent getIntent: $intent")
        if (intent.data == null && intent.hasExtra("forceOpenViewController")) {
            pendingIntent = intent
            startNavigation()
        } else {
            // The link known so far, opened as the next resume's authorization ends
            // (onAuthFinished) when Branch gives no other.
            deepLinkUri = intent.data
            setIntent(intent)
            Branch.sessionBuilder(this)
                .withCallback(branchListener)
                .reInit()
        }

        // An article_id on the new intent is loaded right away, in addition to the handling above.
        val data = intent.data
        if (data != null) {
            val articleId = data.getQueryParameter("article_id")
            if (articleId != null) {
                loadArticleById(articleId)
            }
        }
        super.onNewIntent(intent)
    }

    /**
     * Answers true for any offline-server link, even one it ignores, so callers treat the link as
     * consumed; any other link gives false.
     */
    fun handleOfflineParams(uri: Uri): Boolean {
        Logger.d("DeepLink", "parseOfflineParams " + uri.buildUpon().clearQuery().build())
        // server offline link
        if (isOfflineServerLink(uri)) {
            val server = uri.getQueryParameter("server")

            val isChangeUrlAllowed = "true".equals(
                AppComponent.getInstance().appContext.getString(R.string.allow_change_server_url),
                ignoreCase = true)

            // The link is ignored when the app resource does not allow server changes or the
            // server parameter is empty.
            if (!isChangeUrlAllowed || TextUtils.isEmpty(server)) {
                return true
            }

            // The value is lower-cased and trimmed of spaces and control characters, so a server
            // written with an upper-case scheme and stray spaces still passes the scheme check.
            val formattedServer = server!!.lowercase().trim { it <= ' ' }
            if (!formattedServer.startsWith("http://") && !formattedServer.startsWith("https://")) {
                return true
            }

            val username = uri.getQueryParameter("user-name")
            val password = uri.getQueryParameter("password")
            // Without credentials only serverUrl is stored; initAuthDialog then targets that
            // server, and onStart skips Branch while it is set.
            if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
                serverUrl = formattedServer
                return true
            }

            // With a username or password, the server login opens prefilled on the dialog router,
            // if that router is attached.
            val bundle = Bundle()
            bundle.putString("username", username)
            bundle.putString("password", password)
            bundle.putString("SERVER_URL", formattedServer)

            val dialogRouter = getCurrentRouter()
            if (dialogRouter != null) {
                appNavigator.openServerLogin(dialogRouter, bundle, -1)
            }
            return true
        }
        return false
    }

    /**
     * The link waiting to be opened: it is set from intents and cleared by handleDeepLink, which
     * may store it again while no service exists yet.
     */
    @JvmField
    var deepLinkUri: Uri? = null
    /**
     * The no-argument constructor binds to the looper of the thread creating the activity.
     */
    @JvmField
    val handler = Handler()
    /**
     * The splash task posted by startNavigation; it is cancelled and nulled there and in onPause.
     */
    @JvmField
    var pendingRunnable: Runnable? = null
    /**
     * The timeout task posted with Branch init; onPause cancels it but leaves the field set.
     */
    @JvmField
    var branchTimeoutRunnable: Runnable? = null
    /**
     * Set when checkOnboardingStatus had to wait for the first authorization.
     */
    @JvmField
    var onboardingCheckWaits = false

    /**
     * Clears the stored link and forced screen, then opens the given link. With no service yet,
     * the link is stored and the callback runs. With a stored access token, a token login runs
     * first. Otherwise the sharing manager handles the link. The callback runs on every path
     * except the stored-token wait.
     */
    @SuppressLint("CheckResult")
    fun handleDeepLink(uri: Uri?, callback: () -> Unit) {
        val incomingIntent = intent
        incomingIntent?.extras?.remove("forceOpenViewController")
        deepLinkUri = null
        // A link's screen needs the device's service: before the first authorization has given one, navigation starts
        // (and with it that authorization) and the link waits for onAuthFinished
        if (uri != null && ServiceProvider.getDefault() == null) { deepLinkUri = uri; runOnUiThread(CallbackRunnable(callback)); return }
        // The radiantAccessToken preference switches to a token login before the link is handled.
        if (AppComponent.getInstance().settings.prefs.contains("radiantAccessToken")) {
            // The token signs in on the device's service: before the first authorization ends, the
            // link waits with it for onAuthFinished (Branch's timeout can come first)
            if (ServiceProvider.getDefault() == null) { deepLinkUri = uri; return }
            val accessToken = AppComponent.getInstance()
                .settings.prefs
                .getString("radiantAccessToken", null)
            // Marks an external login as in progress for other components while the chain below
            // runs.
            ExternalAuthState.pending = true
            // delay processing deep link until authorization is completed
            disposables.add(Single.fromCallable(TokenLoginCallable(LoginRequest.Builder(), "jwt", accessToken))
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .delay(1L, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .andThen(Completable.fromAction(PostLoginAction.INSTANCE))
                .onErrorComplete()
                .doOnComplete(CompletionActions.LOGIN_FINISHED)
                .onErrorComplete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionRunnable(this, uri, callback)))
            return
        }

        // A non-null link goes to the sharing manager: success is handled by ResultHandler and
        // errors by DeepLinkCallback. Only an exception thrown while building the chain falls
        // through to the plain callback.
        if (uri != null) {
            try {
                disposables.add(
                    AppComponent.getInstance().sharingManager.handleDeepLink(uri)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ResultHandler(this, callback),
                            DeepLinkCallback(callback, 0)))
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reached with a null link or after that exception; the callback is posted to the UI
        // thread.
        try {
            runOnUiThread(CallbackRunnable(callback))
        } catch (e: Exception) {
            Logger.e("readDeepLinkCommand", e)
        }
    }

    /**
     * Maps a stored start target onto one of three known screens. An exact library, catalog or
     * account name is kept. A name that starts with the catalog's name becomes the catalog, plus a
     * NewspaperFilter taken from the text after the first |. Example: the catalog's name followed
     * by |X gives mode X, and valueOf throws when X is not a Mode. Any other name also becomes the
     * catalog.
     */
    @Throws(ClassNotFoundException::class)
    fun applyViewControllerExtra(viewControllerName: String, intent: Intent) {

        val catalogClassName = appNavigator.viewControllerFactory.getLocalStoreViewController()
        val controllerName = appNavigator.viewControllerFactory.getMyLibraryViewController()
        val accountClassName = appNavigator.viewControllerFactory.getAccountName()

        if (viewControllerName == controllerName ||
            viewControllerName == catalogClassName ||
            viewControllerName == accountClassName) {
            intent.putExtra("forceOpenViewController", viewControllerName)
        } else if (viewControllerName.startsWith(catalogClassName, false)) {
            intent.putExtra(
                "forceOpenViewController",
                catalogClassName)

            if (viewControllerName.contains("|")) {
                val filterTypeName = viewControllerName.substring(viewControllerName.indexOf("|") + 1)
                val filterType = NewspaperFilter.Mode.valueOf(filterTypeName)
                intent.putExtra(
                    "filter",
                    NewspaperFilter(filterType)
                )
            }
        } else {
            intent.putExtra(
                "forceOpenViewController",
                catalogClassName)
        }
    }

    /**
     * Stores the experiment flag. Enabling it also sets the OnboardingStarted analytics user
     * property to true, and disabling it clears the stored onboarding state. Banner dates are
     * updated in both cases.
     */
    fun setOnboardingExperimentState(enabled: Boolean) {
        PreferenceUtils.setBooleanPreference(
            AppComponent.getInstance().settings.statePrefs,
            "show_onboarding_experiment_state",
            enabled)
        if (enabled) {
            val analytics: FirebaseAnalytics = AnalyticsEvents.helper.getAnalytics(this)
            val value = if (enabled) "true" else "false"
            analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.OnboardingStarted.value, value)
            Logger.d("FirebaseUserProperties", "OnboardingStarted: $value")
        } else {
            val settings = AppComponent.getInstance().settings
            settings.clearOnboardingState()
        }
        AppComponent.getInstance().settings.updateBannerDates()
    }

    /**
     * Records that the upgrade onboarding was shown and clears the intro flag so showStartScreen
     * will not open the intro again. It then opens onboarding on the dialog router in upgrade or
     * intro mode.
     */
    fun showOnboardingScreen(upgrade: Boolean) {
        AppComponent.getInstance().settings.statePrefs.edit()
            .putBoolean("onboarding_upgraded_shown", true).apply()
        val bundle = Bundle()
        bundle.putString("MODE_KEY", if (upgrade) "MODE_UPGRADE" else "MODE_INTRO")
        AppComponent.getInstance().settings.setNeedShowOnboardingIntro(false)
        appNavigator.openOnboarding(mDialogRouter, bundle, -1)
    }

    /**
     * Saves showSplash so a recreated activity does not show the splash again once it has ended.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(splashKey, showSplash)
        super.onSaveInstanceState(outState)
    }

    /**
     * Sets up the popup presenter, the event-bus subscriptions and the onboarding status callback
     * before attaching the routers, which restore their backstacks from savedInstanceState. A
     * launch intent with a forced screen opens that screen at once and ends the splash.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The shared DisplayInfo is created only once per process, from the first MainActivity.
        if (DisplayInfo.instance == null) {
            DisplayInfo.instance = DisplayInfo(this, null)
        }

        // Runs before setContentView; the splash flag is restored after it.
        initialize()

        setContentView(R.layout.pr_main)
        if (savedInstanceState != null) {
            showSplash = savedInstanceState.getBoolean(splashKey, true)
        }

        val presenter = MiroVikPopupPresenter(this, this)
        mMirovikPopupPresenter = presenter
        appStateListener = MainActivityCallbacks(this, 9)
        val rootView = window.decorView
        // This subscription belongs to the presenter and is cleared with the presenter's
        // disposables in onDestroy.
        presenter.disposables.add(
            EventBus.instance.ofType(ServiceAddedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConfigConsumer(presenter))
        )
        rootView.addOnLayoutChangeListener(LayoutChangeListener(presenter, rootView))
        // The same check runs again in every onResume.
        presenter.checkCurrentMiroVik()

        disposables.add(AppComponent.getInstance().deviceReporter.report(true).onErrorComplete().subscribe())
        disposables.add(
            EventBus.instance.ofType(ServiceAddedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MainActivityCallbacks(this, 10)
                ))

        // No observeOn here, so the callback runs on whichever thread posts the event.
        disposables.add(EventBus.instance.ofType(ServiceChangedEvent2::class.java).subscribe(ServiceAddedCallback(this)))

        // Whether the onboarding shows (again), as its status says (checkOnboardingStatus).
        OnboardingManager.instance.statusCallback = { show ->
            PreferenceUtils.setBooleanPreference(AppComponent.getInstance().settings.statePrefs, "need_show_onboarding", show)
        }
        disposables.add(
            EventBus.instance.ofType(OnboardingReenabled::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MainActivityCallbacks(this, 11)
                ))
        // The dialog router is attached first, because getCurrentRouter and screens opened from
        // the main router may need it.
        mDialogRouter = Conductor.attachRouter(
            this,
            findViewById<ViewGroup>(R.id.dialog_viewcontroller_container),
            savedInstanceState)

        // Only a fresh router gets the empty root; a restored backstack keeps its own.
        if (!mDialogRouter.hasRootController()) {
            mDialogRouter.setRoot(RouterTransaction.with(EmptyViewController()))
        }

        mDialogRouter.addChangeListener(MainRouterTransitionListener(this))

        val container = findViewById<ViewGroup>(R.id.viewcontroller_container)
        mRouter = Conductor.attachRouter(this, container, savedInstanceState)
        val navigationBar = findViewById<ViewGroup>(R.id.navigation_bar)
        // The navigation bar helper watches both routers, so dialog changes also update the bar.
        navBarController().attach(mRouter, mDialogRouter, this, navigationBar)

        updateManager = InAppUpdateManager(this)
        Logger.i("DeepLink", "OnCreate getIntent: " + intent)

        // Consecutive equal hotspot events are dropped; the mapping runs on the io scheduler and
        // the hotspot manager is told on the main thread.
        disposables.add(
            EventBus.instance.ofType(HotspotOpenedEvent::class.java)
                .distinctUntilChanged()
                .observeOn(Schedulers.io())
                .map(EventMapper.HOTSPOT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { hotspotId -> AppComponent.getInstance().hotspotManager.onWifiConnected(hotspotId) })

        // Server commands follow the same pattern, so a repeated command right after an equal one
        // is ignored.
        disposables.add(
            EventBus.instance.ofType(ServerCommandEvent::class.java)
                .distinctUntilChanged()
                .observeOn(Schedulers.io())
                .map(EventMapper.SERVER_COMMAND)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MainActivityCallbacks(
                        this,
                        8)
                ))

        // A launch intent that names a screen opens it directly; showStartScreen then sets
        // showSplash to false, so onStart posts no splash task.
        intent?.extras?.let {
            val viewControllerName = it.getString("forceOpenViewController", "")

            if (viewControllerName.isNotEmpty()) {
                Logger.d(
                    "MainActivity",
                    "Open to start view controller: $viewControllerName")
                appNavigator.openViewController(mRouter, mDialogRouter, viewControllerName, intent)
                // Routed here once: startNavigation copies the intent's extras onto the start screen's.
                intent.removeExtra("forceOpenViewController")
                showStartScreen(false)
            }
        }

    }

    /**
     * Releases the presenter's subscriptions and welcome dialog, the activity's disposables and
     * the update listener before the base teardown.
     */
    override fun onDestroy() {
        val presenter = mMirovikPopupPresenter
        presenter.disposables.clear()
        val popupDialog = presenter.welcomeDialog
        if (popupDialog != null) {
            popupDialog.close()
            presenter.welcomeDialog = null
        }
        disposables.clear()
        val manager = updateManager
        manager.appUpdateManager.unregisterListener(manager)
        super.onDestroy()
    }

    /**
     * Matches the path register-offline-server, ignoring case and any leading slashes, or any link
     * with a non-empty server parameter. Example: /Register-Offline-Server matches.
     */
    fun isOfflineServerLink(data: Uri): Boolean {
        val path = data.path!!
        return "register-offline-server".equals(path.trimStart('/'), ignoreCase = true) ||
                !TextUtils.isEmpty(data.getQueryParameter("server"))
    }

    /** The alert page over the start screen, while one is shown. */
    @JvmField
    var loadingDialog: WebViewDialog? = null

    /** Set once the start alert was posted: later alerts come at once instead of after 3 s. */
    @JvmField
    var pendingRestart = false
    /**
     * The dismiss listener is removed first so this dismissal does not trigger it; the field keeps
     * its value.
     */
    fun dismissLoadingDialog() {
        loadingDialog?.let {
            it.setOnDismissListener(null)
            it.dismiss()
        }
    }

    /**
     * Uses need_show_onboarding, the flag written by the status callback, not the intro flag that
     * showStartScreen reads.
     */
    fun shouldShowOnboarding(): Boolean {
        val settings = AppComponent.getInstance().settings

        val extra = settings.statePrefs.getBoolean("need_show_onboarding", false)
        val onboardingComplete = settings.isOnboardingPassed()
        return settings.buildInfo.firstLaunch && extra && !onboardingComplete
    }

    /**
     * Every key is passed on to the superclass unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        topController
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Cancels the splash and Branch-timeout tasks and the connectivity subscription. Turning
     * firstResume false means the next completeInitialization starts authorization.
     */
    override fun onPause() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        branchTimeoutRunnable?.let { handler.removeCallbacks(it) }
        pendingRunnable = null

        subscription?.dispose()
        firstResume = false
        super.onPause()
    }

    /**
     * The top controller receives the result first; for the update manager's request code, a
     * result other than RESULT_OK is logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val controller = topController
        controller?.onActivityResult(requestCode, resultCode, data)

        if (requestCode == updateManager.initialDelayMs) {
            if (resultCode != RESULT_OK) {
                Log.e(
                    "ERROR",
                    "Application update flow failed with result code: $resultCode")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwards to the activity's own onActivityResult, so both paths share the same handling.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        this.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When onboarding is the topmost dialog entry, the system handles back. Otherwise the dialog
     * router pops only when something sits above its root, then the main router, and the system
     * back runs when neither handled it.
     */
    override fun onBackPressed() {

        if (isDialogOnTop) {
            super.onBackPressed()
            return
        }

        var popped = false
        if (hasMultipleDialogs()) {
            popped = mDialogRouter.handleBack()
        }

        if (!popped) {
            if (!mRouter.handleBack()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * True only when the lowest onboarding entry is the topmost dialog entry. Example: [Empty,
     * Onboarding] gives 1 == 2 - 1, true; [Empty, Onboarding, X] gives false.
     */
    val isDialogOnTop: Boolean
        get() {
            return if (mDialogRouter.backstackSize > 0) {
                val index = findDialogControllerIndex()
                index == mDialogRouter.backstackSize - 1
            } else false

        }

    /**
     * Popups check this gate; it opens in onStartScreenShown.
     */
    override fun isReady(): Boolean {
        return readyForPopups
    }

    /**
     * Every BaseController in the backstack receives the change, not just the visible one.
     */
    fun dispatchConfigurationChanged(router: Router, newConfig: Configuration) {
        val backstack = router.backstack
        for (routerTransaction in backstack) {
            val controller = routerTransaction.controller
            if (controller is BaseController) {
                controller.onConfigurationChanged(newConfig)
            }
        }
    }

    /**
     * Both routers are notified, main first.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchConfigurationChanged(mRouter, newConfig)
        dispatchConfigurationChanged(mDialogRouter, newConfig)
    }

    /**
     * After forwarding the permission result, authorization is retried through
     * completeInitialization.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        topController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        completeInitialization()
    }

    /**
     * May ask for an app review, then watches connectivity, starts authorization after the first
     * resume, checks for a MiroVik popup and requests update info.
     */
    override fun onResume() {

        super.onResume()

        // The review is considered only when no popup is showing, ratings are enabled, a network
        // is available and the library is not empty.
        if (!isMirovikPopupShowing()) {
            val ratingHelper = AppRatingContext(this)
            var shouldAskForReview = false
            if (!ratingHelper.session.features.ratingDisabled &&
                NetworkUtils.isNetworkConnected() &&
                !AppComponent.getInstance().myLibrary.getItems().isEmpty()) {
                val settings = ratingHelper.settings
                // Each app version is asked at most once, unless that version has not yet been
                // stored under ask_for_review_version.
                if (settings.buildInfo.version != settings.prefs.getString("ask_for_review_version", null)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val preferences = ratingHelper.settings.prefs
                    // At least 345600000 ms, four days, must pass since the last ask, or 240000 ms
                    // with debug_rate. Example: an ask five days ago gives 432000000 ms, which
                    // passes.
                    if (currentTimeMillis - preferences.getLong("current_version_last_time_ask", 0L) >=
                        (if (ratingHelper.settings.prefs.getBoolean("debug_rate", false)) 240000L else 345600000L)) {
                        val crashSettings = ratingHelper.settings
                        // A version that recorded an unhandled crash is never asked.
                        if (crashSettings.buildInfo.version != crashSettings.prefs.getString("unhandled_crash_app_version", null)) {
                            val now = System.currentTimeMillis()
                            val installedTime = ratingHelper.settings.prefs
                                .getString("current_version_installed_time", null)
                            // The install time is stored as text with the milliseconds after the
                            // first |; a missing value counts as 0, so the age check passes.
                            val installedMillis = if (!TextUtils.isEmpty(installedTime))
                                installedTime!!.split("|")[1].toLong() else 0L
                            // The version must be installed for 604800000 ms, seven days, or
                            // 420000 ms with debug_rate, and a long session must have been
                            // recorded.
                            if (now - installedMillis >=
                                (if (ratingHelper.settings.prefs.getBoolean("debug_rate", false)) 420000L else 604800000L)) {
                                shouldAskForReview = ratingHelper.settings.prefs.getBoolean("had_long_session", false)
                            }
                        }
                    }
                }
            }

            // The ask time is saved before showing anything, so a dismissed prompt still waits out
            // the interval.
            if (shouldAskForReview) {
                ratingHelper.settings.prefs.edit()
                    .putLong("current_version_last_time_ask", System.currentTimeMillis()).apply()
                // Play in-app review when enabled; otherwise an alert offers rate, not now and do
                // not ask again.
                if (ratingHelper.session.features.inAppReviewEnabled) {
                    val ratingContext: Context = applicationContext ?: this
                    val manager = ReviewManagerFactory.create(ratingContext)
                    val flow = manager.requestReviewFlow()
                    flow.addOnCompleteListener(ReviewFlowListener(ratingHelper, manager))
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.rate_us)
                    val message = getString(
                        R.string.rate_body,
                        getString(R.string.app_name))
                    builder.setMessage(message)
                    builder.setPositiveButton(R.string.rate, DialogClickListener(ratingHelper, 0))
                    builder.setNegativeButton(R.string.rate_not_now, DialogClickListener(ratingHelper, 1))
                    builder.setNeutralButton(R.string.rate_do_not_ask_anymore, DialogClickListener(ratingHelper, 4))
                    builder.create().show()
                }
            }
        }

        // The subscription is replaced on every resume and disposed in onPause.
        subscription = NetworkUtils.observeConnectivity(MainActivityCallbacks(this, 1))

        // Does nothing on the first resume; startNavigation's ensureInitialized starts
        // authorization then.
        completeInitialization()

        mMirovikPopupPresenter.checkCurrentMiroVik()

        // checking for updates
        val manager = updateManager
        // The update info callback runs on the main thread.
        val appUpdateInfoTask = manager.appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            UpdateSuccessListener(
                manager,
                1))
    }

    /**
     * Lets exactly one call through; onPause can also clear the flag, after which this does
     * nothing.
     */
    fun ensureInitialized() {
        if (firstResume) {
            firstResume = false
            completeInitialization()
        }
    }

    /**
     * After the first resume, every call dismisses the alert page, builds a new authorization
     * dialog and starts it.
     */
    fun completeInitialization() {
        if (firstResume) {
            return
        }

        dismissLoadingDialog()
        // show auth dialog
        initAuthDialog()
        authDialog?.start()
    }

    /**
     * Null until onCreate attaches the dialog router.
     */
    override fun getCurrentRouter(): Router? {
        return if (::mDialogRouter.isInitialized) mDialogRouter else null
    }

    /**
     * Null until onCreate attaches the main router.
     */
    override fun getRootRouter(): Router? {
        return if (::mRouter.isInitialized) mRouter else null
    }

    override fun getPresenter(): MiroVikPopupPresenter {
        return mMirovikPopupPresenter
    }

    /**
     * True when the presenter's welcome dialog is showing or the navigation bar's popup has a
     * showing dialog.
     */
    fun isMirovikPopupShowing(): Boolean {
        val popupDialog = mMirovikPopupPresenter.welcomeDialog
        if (!(popupDialog != null && popupDialog.isShowing)) {
            val popup = navBarController().popup
            val popupShowing = if (popup != null) {
                val dialog = popup.dialog
                dialog != null && dialog.isShowing
            } else {
                false
            }
            if (!popupShowing) {
                return false
            }
        }
        return true
    }

    /**
     * The navigation bar helper is the AppComponent's fileStore.
     */
    fun navBarController(): NavigationBarHelper {
        return AppComponent.getInstance().fileStore
    }

    companion object {

        const val placeholderIndex = 0

        /**
         * Minimum splash time in milliseconds, measured from onStart.
         */
        private const val FORCED_SPLASH_TIME = 4000L

        // Either restarts the onboarding flow that is already on screen or shows the start screen
        @JvmStatic
        fun handleStartup(activity: MainActivity) {
            // The experiment flag doubles as showStartScreen's choice of whether the intro may
            // show.
            val showOnboarding = AppComponent.getInstance().settings.isOnboardingExperimentEnabled()

            // When onboarding should show and a fragment exists, its view model is re-driven: the
            // hide runnable is cancelled, then loaded and done events are set. If the prompt was
            // not shown, a GetStarted start event follows, then done again. Without a fragment
            // nothing is shown here.
            if (activity.shouldShowOnboarding()) {
                val onboardingController = activity.currentDialogController
                if (onboardingController != null) {
                    val viewModel = onboardingController.viewModel
                    viewModel.handler.removeCallbacks(viewModel.hideRunnable)
                    viewModel.events.value = OnboardingEvent.OnboardingLoadedEvent.INSTANCE
                    val idle = OnboardingEvent.OnboardingDone.INSTANCE
                    viewModel.events.value = idle
                    if (!viewModel.promptShown) {
                        viewModel.events.value =
                            OnboardingEvent.OnboardingStartEvent(OnboardingEvent.OnboardingStep.GetStarted, Bundle(), -1)
                        viewModel.events.value = idle
                    }
                }
            } else {
                activity.showStartScreen(showOnboarding)
            }
        }

        /**
         * True only when showOnboarding is set, onboarding is enabled in the app configuration,
         * and the device does not count as registered.
         */
        @JvmStatic
        fun isReadyForOnboarding(activity: MainActivity,
                                 showOnboarding: Boolean): Boolean {
            val shouldShowOnboarding =
                AppComponent.getInstance().appConfiguration.onboarding.enabled

            // With no offline server and authorization required, the device counts as registered
            // only when launched by a VIEW offline-server link. In every other case it counts as
            // registered, so the method answers false.
            val isDeviceRegistered = if (activity.serverUrl.isNullOrEmpty() &&
                !AppComponent.getInstance().appConfiguration.authorization.optional) {
                Intent.ACTION_VIEW == activity.intent.action &&
                        activity.intent.data != null &&
                        activity.isOfflineServerLink(activity.intent.data!!)
            } else {
                true
            }

            return showOnboarding &&
                    shouldShowOnboarding &&
                    !isDeviceRegistered
        }
    }
}

/*
 * Implements the callbacks that MainActivity hands to Branch deep-link setup, device
 * authorization, dialogs, hotspot state and RxJava chains, with one class whose integer
 * callbackType picks the branch of accept that runs. Rx pipelines can use apply as a flatMap step
 * that runs the same branch and re-emits its input unchanged. Branch init and auth completion both
 * end by routing activity.deepLinkUri through handleDeepLink, so onInitFinished must set that URI
 * before the handoff. Type 11 chains back into this class: it sends an onboarding status request
 * and subscribes a new instance with type 12 to the reply, which lands in the else branch and
 * offers a restart Snackbar.
 */
package app.ui

import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.common.DialogController
import app.common.NetworkUtils
import app.bookdetails.BookDetailsController
import app.bookdetails.BooksCatalogFragment
import publications.ui.LocalStoreHubController
import publications.ui.PublicationsListController
import app.articles.ArticleDetailsController
import app.article.model.Article
import app.navigation.NavigationBarHelper
import app.navigation.Navigator2.ContextRouters
import app.sponsorship.SponsorshipInfo
import app.onboarding2.OnboardingStatus
import app.di3.AppComponent2
import app.feed.HomeFeedProvider
import app.feed2.HotspotManager
import app.settings.OnboardingReenabled
import app.dravino.dispatch.ServiceProvider
import app.auth.DeviceAuthorization
import logging.Logger2
import com.bluelinelabs.conductor.RouterTransaction
import handlers.ErrorLogger
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import requests.JsonRequests
import requests.OnboardingStatusRequests
import analytics.AnalyticsEvents
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.MainActivity
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.view.NavigationBarButton
import org.json.JSONObject

/**
 * Callbacks of [MainActivity].
 *
 * Which one [accept] runs is chosen by [callbackType]. As a [Function] it runs the same branch and
 * passes its input on.
 */
class MainActivityCallbacks(
        val activity: MainActivity,
        val callbackType: Int
) : Branch.BranchReferralInitListener,
        HotspotManager.StateObserver,
        Function<Any, SingleSource<Any>>,
        DialogController.DialogState,
        DeviceAuthorization.AuthCompletionListener,
        DialogController.DismissListener,
        DialogController.CancelListener {

    /**
     * The selected branch runs synchronously before the same object is re-emitted, so downstream
     * sees the input untouched; an exception thrown in accept, such as a failed cast, is turned
     * into an error of the stream by RxJava.
     */
    override fun apply(o: Any): SingleSource<Any> {
        accept(o)
        return Single.just(o)
    }

    /**
     * Each branch casts o to the type its caller sends, and a value of another type throws
     * ClassCastException. Any callbackType other than 1, 2, 3, 8, 9, 10 and 11 falls to the else
     * branch, which casts o to JsonElement.
     */
    override fun accept(o: Any) {
        when (callbackType) {
            1 -> {
                val activity = activity
                val isInitialized = o as Boolean
                // Initialization is only completed while the network is connected;
                // checkCurrentMiroVik runs either way.
                if (NetworkUtils.isNetworkConnected()) {
                    activity.completeInitialization()
                }
                activity.mMirovikPopupPresenter.checkCurrentMiroVik()
            }
            2 -> {
                val activity = activity
                val article = o as Article
                val controller = ArticleDetailsController()
                controller.article = article
                controller.articleOptions = null
                // The article opens on the dialog router with a dialog transition, not on the
                // main navigation stack.
                activity.appNavigator.pushDialog(activity.mDialogRouter, RouterTransaction.with(controller))
            }
            3 -> {
                val activity = activity
                // Type 3 is an error path: the stack trace is printed and navigation is started
                // anyway.
                val throwable = o as Throwable
                throwable.printStackTrace()
                activity.startNavigation()
            }
            8 -> {
                val activity = activity
                val packedService = o as Service
                // The sign-in prompt is only built for a service whose user is not registered, and
                // only when no pending dialog exists; storing the shown dialog in pendingDialog
                // keeps a later emission from stacking a second prompt.
                if (!packedService.isRegisteredUser() && activity.pendingDialog == null) {
                    val builder = AlertDialog.Builder(activity)
                    val message = activity.getString(
                            R.string.migration_sign_in,
                            AppComponent2.current().appConfiguration().appName
                    )
                    builder.setMessage(message)
                    builder.setOnDismissListener(MainDismissListener(activity, 0))
                    builder.setPositiveButton(R.string.sing_in, MainClickListener(activity, 0))
                    builder.setNegativeButton(R.string.btn_cancel, MainClickListener(activity, 1))
                    activity.pendingDialog = builder.show()
                }
            }
            9 -> {
                val activity = activity
                // o is a pair of sponsorship info and a flag; store and book screens are popped
                // below only when the flag is true and the sponsor is not primary.
                val pair = o as Pair<SponsorshipInfo, Boolean>
                val first = pair.first
                val second = pair.second
                activity.mMirovikPopupPresenter.maybeShowWelcome(first)
                val navigationButtons = activity.findViewById<ViewGroup>(R.id.navigation_bar)
                val navigationBarHelper: NavigationBarHelper = activity.navBarController()
                val sponsorshipInfo = first
                // Walks the bottom bar children and updates only the first button for the hotspot
                // map or More item, showing its badge just for sponsorship type 1. Every child is
                // cast to NavigationBarButton, so any other view type in the bar throws.
                val navButtonCount = navigationButtons.childCount
                if (navButtonCount > 0) {
                    var viewIndex = 0
                    do {
                        val properView = navigationButtons.getChildAt(viewIndex++) as NavigationBarButton
                        if (properView.item === NavigationBarHelper.NavigationItem.HOTSPOT_MAP ||
                                properView.item === NavigationBarHelper.NavigationItem.MORE
                        ) {
                            properView.badgeView?.visibility =
                                    if (sponsorshipInfo.type == 1) View.VISIBLE else View.GONE
                            break
                        }
                    } while (viewIndex < navButtonCount)
                }
                // The overflow popup follows the same badge rule for its hotspot map entry; with
                // no popup or no items nothing changes.
                if (navigationBarHelper.popup?.items != null) {
                    navigationBarHelper.popup?.items
                            ?.find { i -> i.itemName === NavigationBarHelper.NavigationItem.HOTSPOT_MAP }
                            ?.showBadge = sponsorshipInfo.type == 1
                }
                if (!sponsorshipInfo.isPrimarySponsor() && second) {
                    // The child router is handled first, then the main router.
                    val navigator = ContextRouters.findChildRouter(activity)
                    if (navigator != null) {
                        // the tab's root stays: popped, it would leave the router empty with its view on screen
                        for (transaction in navigator.backstack.drop(1)) {
                            when (transaction.controller) {
                                is LocalStoreHubController, is PublicationsListController, is BooksCatalogFragment -> {
                                    navigator.popController(transaction.controller)
                                }
                            }
                        }
                    }
                    // On the main router every book details controller is popped, wherever it sits
                    // in the stack.
                    ContextRouters.findRouter(activity)?.run {
                        for (transaction in backstack) {
                            if (transaction.controller is BookDetailsController) {
                                popController(transaction.controller)
                            }
                        }
                    }
                }
                // This runs for every emission, whatever the flag, so the analytics property
                // follows the latest sponsorship info.
                val analytics = AnalyticsEvents.helper.getAnalytics(activity)
                val hotspotId = first.mirovikId
                // An empty mirovik id is recorded as "0", so the property is always overwritten.
                if (!TextUtils.isEmpty(hotspotId)) {
                    analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.HotspotID.value, hotspotId)
                    Logger2.info("FirebaseUserProperties", "Enroll to b2b")
                } else {
                    analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.HotspotID.value, "0")
                    Logger2.info("FirebaseUserProperties", "Enroll to b2c")
                }
            }
            10 -> {
                val activity = activity
                // Type 10 ignores o and only redraws the navigation bar.
                activity.refreshNavigationBar()
            }
            11 -> {
                val activity = activity
                val reEnabledEvent = o as OnboardingReenabled
                // The event's raw status code is mapped to OnboardingStatus; a cancelled or
                // aborted status is also logged as a skipped onboarding before the status is sent.
                val status = OnboardingStatus.fromCode(reEnabledEvent.status)
                if (status === OnboardingStatus.CANCELLED_OR_ABORTED) {
                    AnalyticsEvents.helper.logOnboardingSkipped(activity, true)
                }
                // Falls back to the default service when none is active.
                val service = ServiceProvider.activeService() ?: ServiceProvider.defaultService()
                val body = JsonObject()
                // The body object is passed both to the request factory and to send. The reply is
                // observed on the main thread and handed to a new instance of type 12, which
                // reaches the else branch; errors go to ErrorLogger. Adding to
                // activity.disposables ties the request to the activity's disposables.
                activity.disposables.add(JsonRequests.send(OnboardingStatusRequests.create(status, body, "status", service, "onboarding"), body, 3L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MainActivityCallbacks(activity, 12), ErrorLogger.INSTANCE))
            }
            else -> {
                val activity = activity
                val service = o as JsonElement
                // The reply content is not read; the long Snackbar's Restart action recreates the
                // activity.
                Snackbar.make(activity.findViewById<View>(R.id.main_root_view), "Onboarding reenabled", Snackbar.LENGTH_LONG)
                        .setAction("Restart") { activity.recreate() }
                        .show()
            }
        }
    }

    /**
     * Refreshes the library of every service. The refresh is added to the activity's disposables, so it is disposed together with them.
     * Completion is handled on the main thread.
     */
    fun subscribeToUpdates() {
        val activity = activity
        // refresh(true) runs inside fromAction, so it only happens once the Completable is
        // subscribed; with no subscribeOn it runs on the subscribing thread, and only completion
        // is moved to the main thread.
        activity.disposables.add(
                Completable.fromAction { AppComponent2.current().myLibrary.refresh(true) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DispatchRunnable(activity))
        )
    }

    /**
     * Branch session callback: cancels the pending Branch timeout, logs the outcome, derives
     * activity.deepLinkUri from the referring params, then either initializes the activity or
     * handles the link.
     */
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        val activity = activity

        // Removing the timeout runnable first keeps it from running after Branch has answered.
        activity.branchTimeoutRunnable?.let { activity.handler.removeCallbacks(it) }

        if (error != null) {
            Logger2.warning("DeepLink", "Branch error: " + error.message)
        } else {
            Logger2.info("DeepLink", "Branch provided: $referringParams")
        }
        referringParams
                ?.let {
                    val preferences = activity.getSharedPreferences("BranchAnalytics", 0)
                    var link: String = ""
                    // Keys are checked in a fixed priority and only the first present key is used;
                    // every key except +non_branch_link also sets ForceUpdatingIds in the
                    // BranchAnalytics preferences. Example: params holding both pr_link and
                    // $canonical_url take pr_link.
                    if (it.has("+non_branch_link")) {
                        link = it.optString("+non_branch_link")
                    } else if (it.has("pr_link")) {
                        preferences.edit().putBoolean("ForceUpdatingIds", true).apply()
                        link = it.optString("pr_link")
                    } else if (it.has("\$deeplink_path")) {
                        preferences.edit().putBoolean("ForceUpdatingIds", true).apply()
                        link = it.optString("\$deeplink_path")
                    } else if (it.has("\$canonical_url")) {
                        preferences.edit().putBoolean("ForceUpdatingIds", true).apply()
                        link = it.optString("\$canonical_url")
                    } else if (it.has("~referring_link")) {
                        preferences.edit().putBoolean("ForceUpdatingIds", true).apply()
                        link = it.optString("~referring_link")
                    }
                    // With no matching key or an empty value, deepLinkUri keeps whatever it held
                    // before.
                    if (!link.isNullOrEmpty()) {
                        try {
                            if (link.contains("://")) {
                                activity.deepLinkUri = Uri.parse(link)
                            } else {
                                activity.deepLinkUri = Uri.parse(
                                        "${activity.getString(R.string.scheme)}://${activity.getString(R.string.deeplink_host)}/$link"
                                )
                            }
                        } catch (e: Exception) {
                            Logger2.error("DeepLink", e)
                        }
                    }
                }
        // An empty library sends the activity through initialization; otherwise the deep link,
        // which may be null, is handled with SettingsCallbackOne as its continuation.
        if (AppComponent2.current().myLibrary.getItems().isEmpty()) {
            activity.ensureInitialized()
        } else {
            // the resource packs (the HTML pages) are brought up to date as navigation starts
            activity.handleDeepLink(activity.deepLinkUri) { SettingsCallbackOne(activity).invoke() }
        }
    }

    /**
     * Clears serverUrl before routing the deep link. A deferred onboarding check runs once, with
     * its flag reset first, and the home feed load is started with a subscription that is not
     * stored.
     */
    override fun onAuthFinished(status: Boolean, user: Service?) {
        val activity = activity
        activity.serverUrl = null
        activity.handleDeepLink(activity.deepLinkUri) { SettingsCallbackOne(activity).invoke() }
        if (activity.onboardingCheckWaits) { activity.onboardingCheckWaits = false; activity.checkOnboardingStatus() }
        HomeFeedProvider(null).loadAll().subscribe()
    }

    /**
     * On cancel serverUrl is also cleared, but the deep-link continuation is startNavigation
     * rather than SettingsCallbackOne.
     */
    override fun onCancel2() {
        val activity = activity
        activity.serverUrl = null
        activity.handleDeepLink(activity.deepLinkUri) { activity.startNavigation() }
    }

    /**
     * Dismissing the dialog this listener is attached to finishes the whole activity.
     */
    override fun onDismiss() {
        activity.finish()
    }
}

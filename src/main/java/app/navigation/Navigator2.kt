/*
 * Builds screen arguments and pushes Conductor controllers, for the whole app's navigation. Most
 * methods fill a Bundle or Intent and get a controller from viewControllerFactory. They then push
 * it onto a given Router in one of three ways: as a plain screen, as a ControllerDialog through
 * pushDialog, or through pushControllerByClass, which reuses a screen of the same class and tag
 * rather than stacking a duplicate. Many entry points put the request code under
 * "requestForResult" only when it is not -1. ContextRouters walks a Context's wrapper chain to its
 * activity and NavigationHost to reach routers, and subclasses supply the home intent,
 * collections, the reader and the dialog change handler.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.article.model.Article
import app.article.model.Article2
import app.articles.ArticleDetailsController
import app.articles.BaseController
import app.articles.CategoryFragment
import app.articles.ControllerDialog
import app.articles.CreatePostController
import app.articles.NewsFeedController
import articles.PurchaseFragment
import app.articles.SettingsController
import app.articles.SimilarArticlesController
import app.auth.DeviceAuthorization
import norriria.GiftedIssueCampaignFragment
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor
import com.evsanor.dravino.android.reading.seltanix.model.Collection
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController
import com.evsanor.dravino.android.registration.BillingInfoUiData
import com.evsanor.dravino.android.registration.Subscription
import app.common.ServiceReachabilityManager
import app.common.ServiceRegistry
import app.di.AppConfig
import config.AppPaths
import translation.TranslationOptions
import app.di3.AppComponent2
import mylibrary.document.DocumentLibraryItem
import factory.PlatformProvider
import app.feed.ItemLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import logging.Logger2
import ep.odyssey.Odyssey
import app.subscription2.DeviceManagementFragment
import accounts.ChangePasswordController
import accounts.EditPersonalInfoController
import com.evsanor.dravino.android.view.model.UserInfo
import ixnotor.IxnotorController
import transition.ScaleFadeTransition
import app.ui.UiUtils
import app.store.BundleFactory

@Suppress("unused")
abstract class Navigator2(
    @JvmField val context: Context,
    @JvmField val serviceProvider: ServiceRegistry,
    @JvmField val appConfig: AppConfig,
    @JvmField val subscriptionManager: ServiceReachabilityManager,
    @JvmField val viewControllerFactory: PlatformProvider
) {
    /**
     * Static entry points for Java callers; each delegates to ContextRouters and returns null when
     * the context leads to no matching activity or host.
     */
    companion object {
        @JvmStatic
        fun <T : Activity> getActivity(context: Context?): T? {
            // T is erased at run time, so a wrong T does not fail here but where the caller uses
            // the result as that type.
            return ContextRouters.findActivity(context)
        }

        @JvmStatic
        fun getRouter(context: Context?): Router? {
            // Gives the host's currentRouter, the same router requestLogin and openForgotPassword
            // push onto.
            return ContextRouters.findRouter(context)
        }

        @JvmStatic
        fun getChildRouter(context: Context?): Router? {
            // Gives the host's rootRouter, not its currentRouter.
            return ContextRouters.findChildRouter(context)
        }
    }

    /**
     * Filled by createSharedObjectBundle under each object's hashCode. Two objects with equal hash
     * codes share one key, and the later one replaces the earlier.
     */
    @JvmField
    val sharedObjects = HashMap<Int, Any>()

    /** The banners shown on the screens onboarding returns to. */
    @JvmField
    val bannerRepository = onboarding.OnboardingBannerRepository()

    /** Whether the user has signed in, and whether the sign-in offer was skipped instead. */
    var signedIn = false
    var signInSkipped = false

    abstract fun createHomeIntent(): Intent
    abstract fun openCollection(router: Router?, collectionId: String?, collection: Collection?, name: String?)
    /**
     * pushDialog, pushController and the other dialog and home pushes call this with true; its
     * result is set on the transaction as given.
     */
    abstract fun createChangeHandler(v: Boolean): ControllerChangeHandler

    /**
     * Dialogs are pushed and popped with createChangeHandler(true), which leaves the screen below
     * in place.
     */
    fun pushDialog(router: Router, transaction: RouterTransaction) {
        // The same kind of handler is set for push and pop, so closing the dialog runs the
        // matching change and leaves the screen below as it was.
        router.pushController(transaction.pushChangeHandler(createChangeHandler(true)).popChangeHandler(createChangeHandler(true)))
    }
    /**
     * The router comes from the NavigationHost behind the context. When there is none,
     * openIssuesList still builds the controller through pushController, but nothing is pushed.
     */
    fun openIssuesForContext(
        context: Context?,
        toLocalStore: Boolean = false,
        openBookmarks: Boolean = false,
        result: GetIssuesResponse? = null
    ) {
        openIssuesList(ContextRouters.findHomeActivity(context)?.currentRouter, toLocalStore, openBookmarks, result)
    }

    fun openHome(context: Context?) {
        // Opens the issues list with every default: no local store, no bookmarks, no issues
        // response.
        openIssuesForContext(context)
    }

    fun openHomeForResult(context: Context?, requestCode: Int) {
        // args is null here. With requestCode 7, pushController creates a Bundle holding only
        // requestForResult=7. With -1, openHelp receives null.
        pushController(ContextRouters.findHomeActivity(context)?.currentRouter, null, requestCode)
    }

    fun openHomeWithIssues(context: Context?, result: GetIssuesResponse?) {
        openIssuesList(ContextRouters.findHomeActivity(context)?.currentRouter, result = result)
    }

    /**
     * A null args with a real request code gets a fresh Bundle, so the code is never lost. A
     * non-null args is changed in place by apply, so the caller's Bundle gains the key. Only a
     * push handler is set; the pop uses the router's default change.
     */
    fun pushController(router: Router?, args: Bundle?, requestCode: Int) {
        val controller = viewControllerFactory.openHelp(
            if (requestCode != -1) (args ?: Bundle()).apply { putInt("requestForResult", requestCode) } else args)
        router?.pushController(RouterTransaction.with(controller).also { it.apply { pushChangeHandler(createChangeHandler(true)) } })
    }

    /**
     * All three keys are always written, even when they are false or null, and -1 keeps
     * requestForResult out.
     */
    fun openIssuesList(
        router: Router?,
        toLocalStore: Boolean = false,
        openBookmarks: Boolean = false,
        result: GetIssuesResponse? = null
    ) {
        // putParcelable accepts a null result, so the screen sees the key with a null value rather
        // than a missing key.
        pushController(router, Bundle().apply {
            putBoolean("toLocalStore", toLocalStore)
            putBoolean("open_bookmarks", openBookmarks)
            putParcelable("get_issues_result", result)
        }, -1)
    }

    fun pushAccountController(router: Router?, args: Bundle, requestCode: Int) {
        // args is mutated in place, so the caller's Bundle keeps requestForResult after the call.
        // The controller is wrapped in a dialog and pushed only when a router is given.
        val controller = viewControllerFactory.openPreview(args.apply { if (requestCode != -1) putInt("requestForResult", requestCode) })
        val dialog = ControllerDialog(controller)
        if (router != null) pushDialog(router, RouterTransaction.with(dialog))
    }

    fun openBilling(router: Router?, result: BillingInfoUiData?, tempService: Service?, requestCode: Int) {
        // Both parcelables may be null. The account screen receives them as null entries, and the
        // request code decides whether a result is expected.
        pushAccountController(router, Bundle().apply {
            putParcelable("billing_info", result)
            putParcelable("extra_service", tempService)
        }, requestCode)
    }

    /**
     * RETAIN_DETACH keeps the controller's view while it is detached under another screen, so
     * returning does not rebuild it. No change handler is set, so the router's default change
     * runs.
     */
    fun pushRetainedController(router: Router?, args: Bundle?) {
        val controller = viewControllerFactory.openSubscriptions(args).apply {
            retainViewMode = RetainViewMode.RETAIN_DETACH
        }
        router?.pushController(RouterTransaction.with(controller))
    }

    open fun openBookmarks(router: Router?) {
        // The mode extra does not count as an argument for NewsFeedController. So if a bookmarks
        // newsfeed is already on top, its onBackPressed runs, and if it is deeper the router only
        // pops back to it.
        pushControllerByClass(router, NewsFeedController::class.java,
            Intent().apply { putExtra("mode", ArticleHtmlController.ViewMode.Bookmarks.name) })
    }

    /**
     * The filter goes straight to the factory rather than into a Bundle, and the view is retained
     * on detach like the other catalog screens.
     */
    fun openFilteredCatalog(router: Router?, filter: NewspaperFilter) {
        viewControllerFactory
            .openFilterDetails(filter).apply { retainViewMode = RetainViewMode.RETAIN_DETACH }
            .run { router?.pushController(RouterTransaction.with(this)) }
    }

    /**
     * Returns the DeviceManagementFragment itself, built and retained even when router is null and
     * nothing is pushed.
     */
    fun pushBundleController(router: Router?, args: Bundle?) = DeviceManagementFragment(args)
        .apply { retainViewMode = RetainViewMode.RETAIN_DETACH }.also { router?.pushController(RouterTransaction.with(it)) }

    /**
     * The post screen is shown as a dialog over the current screen. createPushHandler(true) gives
     * SimpleSwapChangeHandler(false), so the view below stays attached. article_id is left out
     * entirely when the id is null.
     */
    fun openArticle(router: Router?, issueArticleId: String?) {
        val transaction = RouterTransaction.with(ControllerDialog(
            CreatePostController(Bundle().apply {
                issueArticleId?.let { putString("article_id", it) }
            }))).apply { pushChangeHandler(createPushHandler(true)) }
        router?.pushController(transaction)
    }

    /**
     * The inner controller is returned, not the dialog, so the caller can wire itself to the
     * screen. wasShown is set before the push. When router is null, the controller is still built
     * and returned.
     */
    fun pushCatalogForResult(router: Router?, args: Bundle, requestCode: Int): BaseController {
        val controller = viewControllerFactory
            .openArchive(args.apply { if (requestCode != -1) putInt("requestForResult", requestCode) })
        val dialog = ControllerDialog(controller).apply { wasShown = true }
        if (router != null) pushDialog(router, RouterTransaction.with(dialog))
        return controller
    }

    fun openHotSpot(router: Router?, hotspot: String?) {
        val args = Bundle().apply {
            // Only a non-empty hotspot other than "CyveVan" resolves against hotSpotUrls. A
            // null or empty hotspot, or "CyveVan", resolves against webUrls.
            putString("WEB_URL", if (!hotspot.isNullOrEmpty() && "CyveVan" != hotspot)
                AppPaths.hotSpotUrls.resolve(hotspot) else AppPaths.webUrls.resolve(hotspot))
            // Always true here, whichever URL set the hotspot resolved against.
            putBoolean("HANDLE_AUTH", true)
        }
        router?.pushController(RouterTransaction.with(PurchaseFragment(args)))
    }

    /**
     * With NewsFeedController as providerClass, the intent carries mode=TopNews, which
     * pushControllerByClass does not count as an argument, so an existing home is reused. Any
     * other class gets IS_HOME=true, which counts, so a matching home is popped to and replaced by
     * a new instance.
     */
    fun openHome(router: Router?) {
        val intent = if (viewControllerFactory.providerClass == NewsFeedController::class.java)
            Intent().putExtra("mode", defaultHomeMode()) else Intent().putExtra("IS_HOME", true)
        pushControllerByClass(router, viewControllerFactory.providerClass, intent)
    }

    fun openSearch(router: Router?, query: String?) {
        // The flag is read from the app-wide component, not from the appConfig passed to this
        // class; when it is off, nothing is pushed.
        if (AppComponent2.current().getAppConfiguration().featureFlags.searchEnabled) {
            // An empty or null query adds no extra. The Intent's extras are then null, which
            // pushControllerByClass treats as no arguments.
            pushControllerByClass(router, viewControllerFactory.targetClass, Intent()
                .apply { if (!query.isNullOrEmpty()) putExtra("search", query) })
        }
    }

    fun openConfiguredView(contextRouter: Router?) {
        // serviceClass is nullable; when it is null, nothing happens. The null argument counts as
        // empty for the reuse rules.
        viewControllerFactory.serviceClass?.let { pushControllerByClass(contextRouter, it, null) }
    }

    fun openConfiguredViewWithIntent(contextRouter: Router?, intent: Intent?) {
        // Same as openConfiguredView, but the intent's extras travel to the screen and count as
        // arguments when any are present.
        viewControllerFactory.serviceClass?.let { pushControllerByClass(contextRouter, it, intent) }
    }

    fun openOrder(router: Router?, cid: String?, serviceHost: String?, date: String?, requestCode: Int) {
        // forceDownload is always false on this path; handleDeepLink and openViewController take
        // pushOrderController directly to set it.
        pushOrderController(router, cid, serviceHost, date, false, requestCode)
    }

    fun pushOrderController(
        router: Router?, cid: String?, serviceHost: String?, date: String?, forceDownload: Boolean,
        requestCode: Int, editionTitle: String? = null, subscribeButtonEnabled: Boolean = true, withEditionMode: Boolean = false
    ) {
        // Only new_order_cid and subscribe_button_enabled are always written. The other keys
        // appear only when their value is present or true, so the screen can test them with
        // containsKey.
        val args = Bundle().apply {
            putString("new_order_cid", cid)
            putBoolean("subscribe_button_enabled", subscribeButtonEnabled)
            serviceHost?.let { putString("service_name", it) }
            date?.let { putString("new_order_date", it) }
            if (forceDownload) putBoolean("forceDownload", true)
            if (requestCode != -1) putInt("requestForResult", requestCode)
            editionTitle?.let { putString("title", it) }
            if (withEditionMode) putBoolean("edition_mode", withEditionMode)
        }
        // newOrderEnabled picks between two factory screens that receive the same Bundle. No
        // change handler is set on either.
        val controller = if (appConfig.featureFlags.newOrderEnabled) viewControllerFactory.openDownloads(args)
            else viewControllerFactory.openBookmarks(args)
        router?.pushController(RouterTransaction.with(controller))
    }

    fun openOrderByDate(router: Router?, cid: String?, serviceHost: String?, date: Date?) {
        // The date is formatted as a four-digit year, two-digit month and two-digit day with no
        // separators, in the device's default time zone. Locale.US keeps the digits ASCII whatever
        // the device language. A null date leaves new_order_date out.
        openOrder(router, cid, serviceHost, date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }, -1)
    }

    fun openOrderWithDate(router: Router?, cid: String?, date: Date?) {
        // Same format as openOrderByDate but without a service host, so service_name is never
        // written.
        openOrder(router, cid, null, date?.run { SimpleDateFormat("yyyyMMdd", Locale.US).format(this) }, -1)
    }

    open fun createHost(activity: Activity): DeviceAuthorization {
        // Open so subclasses can build the authorization with other values for its two flags.
        return DeviceAuthorization(activity, false, false)
    }

    /**
     * Returns the controller, built even when router is null. Push uses ScaleFadeTransition and
     * pop uses FadeChangeHandler, so opening and closing animate differently.
     */
    fun pushPlainController(router: Router?, args: Bundle, requestCode: Int) = viewControllerFactory
        .openHome(args.apply { if (requestCode != -1) putInt("requestForResult", requestCode) })
        .also { controller -> router?.pushController(RouterTransaction.with(controller).apply {
            pushChangeHandler(ScaleFadeTransition(false))
            popChangeHandler(FadeChangeHandler(false))
        }) }

    /**
     * Only the push handler is set here, so the pop uses the router's default change, unlike
     * pushPlainController.
     */
    fun pushWithTransition(router: Router?, args: Bundle, requestCode: Int) = viewControllerFactory
        .openShare(args.apply { if (requestCode != -1) putInt("requestForResult", requestCode) })
        .also { router?.pushController(RouterTransaction.with(it).apply { pushChangeHandler(ScaleFadeTransition(false)) }) }

    fun createBookReaderIntent(book: Book, isSample: Boolean): Intent {
        // NEW_TASK lets the intent be started from a non-activity context such as the stored
        // context, and CLEAR_TOP brings an existing reader instance forward instead of stacking
        // another.
        return Intent(context, viewControllerFactory.dialogClass)
            .putExtra("book", book)
            .putExtra("is_sample", isSample)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Every call throws NotImplementedError, so there is no opinion intent to start.
     */
    fun createOpinionIntent(): Intent = throw NotImplementedError("Opinion trends not supported")

    fun pushDocumentPreview(router: Router?, args: Bundle, requestCode: Int) {
        // args is mutated in place with the request code before the settings screen is built, then
        // wrapped in a dialog.
        val dialog = viewControllerFactory
            .openSettings(args.apply { if (requestCode != -1) putInt("requestForResult", requestCode) })
            .run { ControllerDialog(this) }
        if (router != null) pushDialog(router, RouterTransaction.with(dialog))
    }

    fun pushSubscriptionPurchase(
        router: Router?, subscription: Subscription?, issuesResult: GetIssuesResponse?,
        billingInfo: BillingInfoUiData?, service: Service?, navigateToTrialDialog: Boolean, requestCode: Int
    ) {
        // Five keys are always written, with null parcelables stored as null entries. The request
        // code is added by pushDocumentPreview.
        pushDocumentPreview(router, Bundle().apply {
            putParcelable("selected_subscription", subscription)
            putParcelable("get_issues_response", issuesResult)
            putParcelable("extra_service", service)
            putParcelable("billing_info", billingInfo)
            putBoolean("navigate_to_trial_dialog", navigateToTrialDialog)
        }, requestCode)
    }

    fun pushSubscription(
        router: Router?, subscription: Subscription?,
        billingInfo: BillingInfoUiData?, service: Service?, navigateToTrialDialog: Boolean, requestCode: Int
    ) {
        // The issues response is always null on this path.
        pushSubscriptionPurchase(router, subscription, null, billingInfo, service, navigateToTrialDialog, requestCode)
    }

    /**
     * BaseController screens are keyed by their input arguments, others by Conductor's args
     * Bundle. A Bundle adds nothing in buildControllerTag, so only the class counts there. For a
     * NewsFeedController with an Intent, the tag is the class hash plus the mode's hash as a
     * decimal string. A missing mode hashes as TopNews, so an intent without mode and one with
     * mode TopNews get the same tag.
     */
    fun controllerKey(controller: Controller) = buildControllerTag(controller.javaClass,
        (if (controller is BaseController) controller.getInputArgs() else controller.args))

    open fun pushDefaultController(router: Router?, args: Bundle?) {
        // Open so subclasses can change it. pushPrimaryController falls back to it when
        // pelriDorEnabled is off.
        val dialog = ControllerDialog(viewControllerFactory.openIssues(args))
        if (router != null) pushDialog(router, RouterTransaction.with(dialog))
    }

    // Newsfeed screens with different modes get different tags
    open fun buildControllerTag(cls: Class<*>, args: Any?): String = (cls.hashCode() +
            if (cls == NewsFeedController::class.java && args is Intent) (args.getStringExtra("mode")
                ?: defaultHomeMode()).hashCode() else 0).toString()

    fun pushPreviewController(router: Router?, args: Bundle?, requestCode: Int) {
        // Like pushController, a null args with a request code becomes a fresh Bundle; a null args
        // with -1 reaches the factory as null.
        val dialog = ControllerDialog(viewControllerFactory.openSearchResults(
            if (requestCode != -1) (args ?: Bundle()).apply { putInt("requestForResult", requestCode) } else args))
        if (router != null) pushDialog(router, RouterTransaction.with(dialog))
    }

    /**
     * Used both for openHome's intent and for tags of newsfeed intents that carry no mode.
     */
    fun defaultHomeMode(): String = ArticleHtmlController.ViewMode.TopNews.name

    /**
     * Both flags go straight to the factory, and the view is retained on detach like the other
     * catalog screens.
     */
    fun openCatalogFilter(router: Router?, filter: NewspaperFilter, withTransition: Boolean, isPelriDorEnd: Boolean) {
        viewControllerFactory
            .openFilteredList(filter, withTransition, isPelriDorEnd).apply { retainViewMode = RetainViewMode.RETAIN_DETACH }
            .run { router?.pushController(RouterTransaction.with(this)) }
    }

    /**
     * The flag is inverted, so createPushHandler(true) builds SimpleSwapChangeHandler(false), which keeps the
     * view below in place.
     */
    fun createPushHandler(v: Boolean): ControllerChangeHandler = SimpleSwapChangeHandler(!v)

    fun pushSearchController(router: Router?, args: Bundle, requestCode: Int) {
        // Only the push handler is set. createTransitionHandler(true) gives a handler built with
        // false.
        viewControllerFactory
            .openLogin(args.apply { if (requestCode != -1) putInt("requestForResult", requestCode) })
            .run { router?.pushController(RouterTransaction.with(this).apply { pushChangeHandler(createTransitionHandler(true)) }) }
    }

    /**
     * The flag is inverted, as in createPushHandler. Large screens get ScaleFadeTransition, the
     * rest HorizontalChangeHandler; on the Conductor handler, false keeps the view below attached
     * on push.
     */
    fun createTransitionHandler(v: Boolean): ControllerChangeHandler = when {
            UiUtils.isLargeScreen() -> ScaleFadeTransition(!v)
            else -> HorizontalChangeHandler(!v)
        }

    /**
     * Open so subclasses can change it. The dialog is pushed with SimpleSwapChangeHandler(false)
     * and no pop handler.
     */
    open fun pushHomeController(router: Router?, args: Bundle?, requestCode: Int) {
        val transaction = RouterTransaction.with(ControllerDialog(viewControllerFactory.openPromo(
            if (requestCode != -1) (args ?: Bundle()).apply { putInt("requestForResult", requestCode) } else args)))
            .apply { pushChangeHandler(createPushHandler(true)) }
        router?.pushController(transaction)
    }

    fun pushTrialDialog(router: Router?, issuesResult: GetIssuesResponse?, navigateToTrialDialog: Boolean) {
        // -1 means no result is expected, and both keys are always written.
        pushHomeController(router, Bundle().apply {
            putParcelable("get_issues_result", issuesResult)
            putBoolean("navigate_to_trial_dialog", navigateToTrialDialog)
        }, -1)
    }

    fun createIssueIntent(myLibraryItem: MyLibraryItem): Intent {
        // A DocumentLibraryItem opens viewControllerFactory.viewClass and every other item opens
        // viewControllerFactory.fragmentClass; both carry only the issue id.
        return if (myLibraryItem is DocumentLibraryItem) Intent(context, viewControllerFactory.viewClass)
            .putExtra("issue_id", myLibraryItem.issueCode)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        else Intent(context, viewControllerFactory.fragmentClass)
            .putExtra("issue_id", myLibraryItem.issueCode)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * The account screen is built with null arguments and shown as a dialog over the current
     * screen.
     */
    fun pushSettingsPage(router: Router?) {
        val transaction = RouterTransaction.with(ControllerDialog(viewControllerFactory.openAccount(null)))
            .apply { pushChangeHandler(createPushHandler(true)) }
        router?.pushController(transaction)
    }

    /**
     * A null router returns at once, so unlike most methods nothing is built.
     */
    fun openCatalog(router: Router?, isTransitionEnabled: Boolean, filter: NewspaperFilter, isAllLocationFilter: Boolean) {
        if (router == null) return
        // The catalog opens when the config enables it or a favorite is connected. Otherwise the
        // newsfeed is pushed instead, with the same transition flag.
        if (appConfig.catalogFlags.useCatalog || subscriptionManager.hasConnectedFavorite()) {
            router.pushController(RouterTransaction.with(viewControllerFactory.openCatalog(filter, isAllLocationFilter)
                .apply { retainViewMode = RetainViewMode.RETAIN_DETACH }))
        } else {
            pushNewsfeed(router, isTransitionEnabled)
        }
    }

    /**
     * The receiving screen reads shared_object_key and looks the object up in sharedObjects, so
     * the object travels without being parcelled. The map entry is written here as a side effect.
     */
    fun createSharedObjectBundle(issueArticleId: String?, sharedObject: Any) = Bundle().apply {
        putString("issue_article_id", issueArticleId)
        putInt("shared_object_key", sharedObject.hashCode())
        sharedObjects[sharedObject.hashCode()] = sharedObject
    }

    fun openSectionTab(router: Router?, section: Int) {
        // open_section counts as an argument. If a SettingsController is already in the stack, the
        // router pops to it, pops it too, and pushes a new one that carries the section.
        pushControllerByClass(router, SettingsController::class.java, Bundle().apply {
            putInt("open_section", section)
        })
    }

    /**
     * The issue's radio arguments: the issue bundle without a date, plus the issue's version
     * ("issue_version").
     */
    fun createRadioArgs(title: String?, cid: String?, issueVersion: Int, serviceName: String?, backPageview: Boolean) =
        createIssueBundle(title, cid, null, serviceName, backPageview).apply { putInt("issue_version", issueVersion) }

    /**
     * "Contact us": the feedback e-mail, written from the router's activity. source tells which
     * screen asked (1: the gift campaign's error).
     */
    fun showContactUs(router: Router?, source: Int) {
        // Nothing happens when the router or its activity is null.
        router?.activity?.let { app.settings.FeedbackEmailHelper.sendFeedbackEmail(null, it) }
    }

    /**
     * putString and putBoolean store every key even when the value is null, so the reader cannot
     * use containsKey to spot a missing title, cid, date or service name.
     */
    fun createIssueBundle(title: String?, cid: String?, date: String?, serviceName: String?, backPageview: Boolean) = Bundle().apply {
        putString("issue_title", title)
        putString("issue_cid", cid)
        putString("issue_date", date)
        putString("issue_service_name", serviceName)
        putBoolean("issue_back_pageview", backPageview)
    }

    /**
     * articleOptions is cleared, so the screen shows the article with no options from an earlier
     * use. Push and pop share the same transition kind.
     */
    fun pushSimpleArticle(router: Router?, article: Article?) {
        router?.pushController(RouterTransaction.with(ArticleDetailsController().apply {
            this.article = article
            this.articleOptions = null
        }).apply {
            pushChangeHandler(createTransitionHandler(true))
            popChangeHandler(createTransitionHandler(true))
        })
    }

    /**
     * The last backstack entry is the top one. An empty backstack or a null router gives null.
     */
    fun peekTopController(router: Router?): Controller? =
        router?.run { if (backstackSize > 0) backstack[backstackSize - 1].controller else null }

    fun pushSubscriptionList(
        router: Router?, service: Service?, subscriptions: ArrayList<Subscription>?,
        selectedSid: String?, requestCode: Int
    ) {
        // requestForResult is added only when the code is not -1, and the subscription list may be
        // null.
        val args = Bundle().apply {
            putParcelable("extra_service", service)
            putString("selected_subscription", selectedSid)
            putParcelableArrayList("subscription_list", subscriptions)
            if (requestCode != -1) putInt("requestForResult", requestCode)
        }
        val dialog = ControllerDialog(viewControllerFactory.openEdition(args))
        if (router != null) pushDialog(router, RouterTransaction.with(dialog))
    }

    /**
     * True when a controller of class viewControllerFactory.receiverClass is anywhere in the child
     * router, the current router or the flow's child router, not only on top.
     */
    fun isHomeOpen(context: Context, flow: NativePelriDor): Boolean = flow.childRouter
        .let { contextRouter -> viewControllerFactory.receiverClass
        .run { containsController(this, ContextRouters.findChildRouter(context)) ||
                containsController(this, ContextRouters.findRouter(context)) ||
                containsController(this, contextRouter) } }

    /**
     * The factory receives only the transition flag; its view is retained on detach like the
     * catalog's.
     */
    fun pushNewsfeed(router: Router?, isTransitionEnabled: Boolean) {
        val controller = viewControllerFactory.openOffline(isTransitionEnabled)
            .apply { retainViewMode = RetainViewMode.RETAIN_DETACH }
        router?.pushController(RouterTransaction.with(controller))
    }

    /**
     * The class must match exactly, so a subclass of cls is not found. A null router gives false.
     */
    fun containsController(cls: Class<*>, router: Router?) = router
        ?.let { it.backstack.firstOrNull { transaction -> (transaction.controller::class.java == cls) } != null } ?: false

    /**
     * Branches are tried in order and the first equal one wins. A null type with a component
     * starts an activity directly, and a type matching no branch does nothing.
     */
    fun handleDeepLink(router: Router?, childRouter: Router?, type: String?, args: Intent) {
        when {
            type == null && args.component != null -> context.startActivity(args)
            // The intent's extras are copied into a fresh Bundle for pushController.
            type == viewControllerFactory.summary -> pushController(childRouter, Bundle().apply { putAll(args.extras) }, -1)
            type == viewControllerFactory.url -> viewControllerFactory.serviceClass
                ?.let { pushControllerByClass(router, it, args) }
            type == viewControllerFactory.hint ->
                pushControllerByClass(router, viewControllerFactory.activityClass, args)
            type == viewControllerFactory.category ->
                pushControllerByClass(router, viewControllerFactory.providerClass, args)
            // Reads the same keys pushOrderController writes, so an order intent round-trips
            // through here.
            type == viewControllerFactory.key ->
                pushOrderController(childRouter, args.getStringExtra("new_order_cid"), null,
                    args.getStringExtra("new_order_date"), args.getBooleanExtra("forceDownload", false), -1)
            // This branch requires a non-null childRouter, unlike the others, which accept null
            // routers.
            type == viewControllerFactory.subtitle -> {
                val transaction = RouterTransaction.with(
                    GiftedIssueCampaignFragment(BundleFactory.bundleOf("id", args.getStringExtra("id")))).also { route ->
                    route.pushChangeHandler(createTransitionHandler(true))
                }
                childRouter!!.pushController(transaction)
            }
            // Only the extras reach the device screen, not the intent itself.
            type == viewControllerFactory.name -> pushBundleController(childRouter, args.extras)
        }
    }

    // Builds a Custom Tabs view intent by hand and starts it
    open fun openCustomTab(context: Context?, link: String?) {
        // The Custom Tabs protocol recognizes a custom-tab intent by the presence of the session
        // extra, so the extra is added with a null binder when the intent has none.
        val intent = Intent("android.intent.action.VIEW")
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            intent.putExtras(Bundle().apply { putBinder("android.support.customtabs.extra.SESSION", null) })
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
        intent.putExtras(Bundle())
        // A null context, a null link that Uri.parse rejects, a missing browser, or a non-activity
        // context without NEW_TASK all throw inside the try and are only logged.
        try {
            val launchContext = context!!
            intent.data = Uri.parse(link)
            launchContext.startActivity(intent, null)
        } catch (e: Exception) {
            Logger2.error("launchExternalWebViewer", e)
        }
    }

    /**
     * Pushes a controller of class cls, keyed by buildControllerTag, instead of stacking a
     * duplicate. If there are no real arguments and the same screen is on top, the top controller
     * gets onBackPressed and nothing is pushed. If a matching tag is found further down, that
     * transaction is popped to by router.popToTag. A new instance is then built only when arguments were
     * given, after popping the current controller. v may be an Intent, a Bundle or anything else,
     * and only the first two contribute extras.
     */
    fun pushControllerByClass(router: Router?, cls: Class<*>, v: Any?) {
        // An Intent contributes its extras, which are null when it has none. A Bundle is its own
        // extras, and any other value gives no extras.
        val extras = if (v is Intent) v.extras else if (v is Bundle) v else null
        // The force-open flag and the newsfeed mode do not count as arguments
        val isEmpty = extras?.run { var size = size()
            if (containsKey("forceOpenViewController")) --size
            if (cls == NewsFeedController::class.java && containsKey("mode")) --size
            size == 0 } ?: true
        // Built from cls and the raw v, so a Bundle adds nothing and an Intent can add its mode.
        val controllerTag = buildControllerTag(cls, v)
        // The controller below the top one is compared when the top one is the tag controller
        val isTopSame = router?.run { val top = peekTopController(this); val topTag: String? =
                if (backstackSize > 1 && top!!.javaClass.name == viewControllerFactory.tag)
                    controllerKey(backstack[backstackSize - 2].controller) else top?.let { controllerKey(it) }
            controllerTag == topTag } ?: false
        // Reopening the screen that is already shown, without new arguments, makes it handle back
        // instead of stacking a copy.
        if (isTopSame && isEmpty) {
            (peekTopController(router) as? BaseController)?.onBackPressed()
            return
        }
        // popToTag pops down to the first transaction carrying the tag and says whether it found one
        val contains = router?.popToTag(controllerTag) ?: false
        // This covers three cases. With no match, a new controller is pushed. With a match and
        // arguments, the current controller is popped and a fresh one carrying the new arguments
        // is pushed. With a match and no arguments, the method stops after popToTag.
        if (!contains || !isEmpty) {
            // Popping the matched controller too makes room for the new instance carrying the new
            // arguments.
            if (contains) router?.popCurrentController()
            var controller: Controller? = null
            // getConstructor needs the exact runtime class of v. A constructor taking a supertype
            // or interface is not found, and the next attempt runs.
            if (v != null) try {
                controller = cls.getConstructor(v.javaClass).newInstance(v) as Controller
            } catch (e: Exception) {
                Logger2.reportExceptionOnRelease("PageController", e)
            }
            // Screens that take their arguments as a Bundle get the extras.
            if (controller == null && v is Intent) try {
                // An Intent without extras passes null to the Bundle constructor.
                controller = cls.getConstructor(Bundle::class.java).newInstance(extras) as Controller
            } catch (e: Exception) {
                Logger2.reportExceptionOnRelease("PageController", e)
            }
            // If no constructor works, controller stays null and nothing is pushed; the
            // failure is only reported.
            if (controller == null) try {
                // Last resort; the screen then starts with no arguments, whatever v held.
                controller = cls.getConstructor().newInstance() as Controller
            } catch (e: Exception) {
                Logger2.reportExceptionOnRelease("PageController", e)
            }
            // The tag set here is what a later popToTag and isTopSame look for.
            controller?.apply { retainViewMode = RetainViewMode.RETAIN_DETACH }
                ?.run { router?.pushController(RouterTransaction.with(this)
                    .tag(controllerTag)) }
        }
    }

    /**
     * Opens the screen an intent's "forceOpenViewController" names: a name with a branch in
     * handleDeepLink goes there, the issue name opens the issue's order screen, and any other name
     * is a controller's class name (ClassNotFoundException for an unknown one).
     */
    fun openViewController(router: Router?, dialogRouter: Router?, name: String?, intent: Intent) {
        // Each branch compares name with the factory's values in order. Null also goes to
        // handleDeepLink, where only an intent with a component does anything.
        val factory = viewControllerFactory
        when (name) {
            null, factory.summary, factory.url, factory.hint, factory.category, factory.key, factory.subtitle, factory.name ->
                handleDeepLink(router, dialogRouter, name, intent)
            // Unlike the key branch, this reads "cid" and "date" rather than the new_order_
            // extras, and forces the download.
            factory.description -> pushOrderController(dialogRouter, intent.getStringExtra("cid"), null,
                intent.getStringExtra("date"), true, -1)
            else -> pushControllerByClass(router, Class.forName(name), intent)
        }
    }

    /**
     * The null argument counts as empty, so a default screen already on top handles back instead,
     * and one deeper is popped to.
     */
    fun openDefaultScreen(router: Router?) {
        pushControllerByClass(router, viewControllerFactory.defaultScreen, null)
    }

    /**
     * Sign-in against the server named under SERVER_URL; the sign-in screen reads it.
     */
    fun openServerLogin(router: Router?, args: Bundle?, requestCode: Int) {
        // Delegates to pushController, so the sign-in screen comes from openHelp and keeps its
        // default push handler.
        pushController(router, args, requestCode)
    }

    /**
     * Sign-in asked for by a screen that only has its context: the sign-in screen goes onto the
     * router of the activity that holds it (nothing is pushed when there is none).
     */
    fun requestLogin(context: Context?) {
        // Nothing is pushed when the context has no NavigationHost.
        openServerLogin(getRouter(context), null, -1)
    }

    /**
     * The sign-in screen in its password-recovery mode, on the router of the activity that holds
     * the context.
     */
    fun openForgotPassword(context: Context?) {
        // Only recovery_password is set; no request code is passed.
        openServerLogin(getRouter(context), Bundle().apply { putBoolean("recovery_password", true) }, -1)
    }

    /**
     * The e-mail consent question as a dialog; its controller is returned, so the caller can
     * listen for the answer.
     */
    fun showEmailConsentDialog(router: Router?, args: Bundle, requestCode: Int): BaseController {
        // Same as pushCatalogForResult except that wasShown is left alone. The controller is
        // returned even when router is null.
        val controller = viewControllerFactory.openArchive(args.apply { if (requestCode != -1) putInt("requestForResult", requestCode) })
        if (router != null) pushDialog(router, RouterTransaction.with(ControllerDialog(controller)))
        return controller
    }

    /**
     * Sign-in for the given service: the sign-in screen gets the service's server under SERVER_URL.
     */
    fun openLogin(router: Router?, args: Bundle?, service: Service?, requestCode: Int) {
        // A null args becomes a fresh Bundle. SERVER_URL is written only when both the service and
        // its url are present, and pushController adds the request code.
        openServerLogin(router, (args ?: Bundle()).apply { service?.url?.let { putString("SERVER_URL", it) } }, requestCode)
    }

    /**
     * An account that lost its authorization signs in again to its service.
     */
    fun startEnterAccountInfo(router: Router?, serviceId: Int) {
        // The int id is widened to Long for findById. An unknown id gives a null service, so the
        // sign-in gets no SERVER_URL.
        openLogin(router, null, AppComponent2.current().getServiceManager().findById(serviceId.toLong()), -1)
    }

    /**
     * The devices activated on the account of the service.
     */
    fun startDeviceManagement(router: Router?, service: Service?) {
        // service_id is written only when a service is given, and push and pop share the same
        // transition kind.
        val args = Bundle().apply { service?.let { putLong("service_id", it.serviceId) } }
        router?.pushController(RouterTransaction.with(DeviceManagementFragment(args))
            .pushChangeHandler(createTransitionHandler(true)).popChangeHandler(createTransitionHandler(true)))
    }

    /**
     * Deletion of the service's account: the accounts screen that holds the account's details
     * asks for confirmation and deletes it (AccountsController.onAccountsChanged).
     */
    fun startDeleteAccount(router: Router?, service: Service?) {
        // Only works when the top controller's parent is an AccountsController; otherwise it
        // returns without doing anything.
        val host = router?.backstack?.lastOrNull()?.controller?.parentController as? accounts.AccountsController ?: return
        host.selectedService = service
        host.onAccountsChanged()
    }

    /**
     * The account's photo: the profile's photo menu on the details' avatar takes a new one or picks
     * one from the gallery; the result comes back to the details screen, which uploads it.
     */
    fun startEditPhoto(router: Router?) {
        // Returns without action when the top screen is not the account details or has no
        // activity. The details screen becomes the presenter's host, so the picked photo returns
        // there.
        val details = router?.backstack?.lastOrNull()?.controller as? accounts.AccountDetailsController ?: return
        val picker = com.evsanor.dravino.android.reading.seltanix.flows.ProfileView(details.activity ?: return, null)
        (picker.presenter as com.evsanor.dravino.android.reading.seltanix.flows.ProfileView.PhotoPresenter).host = details
        androidx.appcompat.widget.PopupMenu(details.activity!!, details.avatarView).apply {
            menuInflater.inflate(com.evsanor.dravino.android.china.R.menu.accounts_pick_photo, menu)
            setOnMenuItemClickListener(app.seltanix.ui.ProfileMenuHandler(picker, 2))
        }.show()
    }

    /**
     * The offline row of the account screen: the current service is kept for offline reading
     * unless it is opted out.
     */
    fun onCacheOnExternalStorageToggled(checked: Boolean) {
        // The toggle is inverted: checked means optOut false. With no current service, nothing
        // changes.
        AppComponent2.current().getServiceManager().getCurrent()?.optOut = !checked
    }

    /**
     * The payment method of the service's account, on the billing screen; loadData runs again on
     * return (request 2000). The user's bundles are not shown there.
     */
    fun startPayments(router: Router?, serviceId: Int, billingInfo: BillingInfoUiData?, products: List<purchase.UserBundleProduct>?) {
        // A missing service reaches the billing screen as a null extra_service. The products
        // argument is not passed on.
        openBilling(router, billingInfo, AppComponent2.current().getServiceManager().findById(serviceId.toLong()), 2000)
    }

    /**
     * The payment page an outside account names by its url, in a custom tab.
     */
    fun startPayments(router: Router?, url: String?, billingInfo: BillingInfoUiData?, products: List<purchase.UserBundleProduct>?) {
        // A null router gives a null context, which openCustomTab logs as an exception instead of
        // opening the tab.
        openCustomTab(router?.activity, url)
    }

    /**
     * A bundle of the account on the screen that shows a bundle product with its price
     * (selected_bundle_product).
     */
    fun startProductInfo(router: Router?, service: Service?, product: purchase.UserBundleProduct, owned: Boolean) {
        // The bundle product is unwrapped from the user's product before it is stored. No result
        // is expected.
        pushDocumentPreview(router, Bundle().apply {
            putParcelable("extra_service", service)
            putParcelable("selected_bundle_product", product.bundleProduct)
        }, -1)
    }

    /**
     * The sign-in screen as a modal dialog, returned so the caller can set it up.
     */
    fun showModal(router: Router?, args: Bundle?): Controller {
        // Unlike pushController, the args are never null here and no request code is added; the
        // controller is returned even when router is null.
        val controller = viewControllerFactory.openHelp(args ?: Bundle())
        if (router != null) pushDialog(router, RouterTransaction.with(ControllerDialog(controller)))
        return controller
    }

    /**
     * The auto-delivery subscriptions of the service.
     */
    fun startIxnoTor(router: Router?, service: Service?) {
        val args = Bundle().apply { service?.let { putLong("service_id", it.serviceId) } }
        // Same layout as startDeviceManagement: service_id only when a service is given, with the
        // same transition kind for push and pop.
        router?.pushController(RouterTransaction.with(IxnotorController(args))
            .pushChangeHandler(createTransitionHandler(true)).popChangeHandler(createTransitionHandler(true)))
    }

    /**
     * The dialog that edits the account's personal details.
     */
    fun editName(serviceId: Int, userInfo: UserInfo?, router: Router?) {
        // preferred_service holds the service id as a Long here, while editPassword stores the
        // Service object under the same key.
        val args = Bundle().apply {
            putParcelable("user_info", userInfo)
            putLong("preferred_service", serviceId.toLong())
        }
        if (router != null) pushDialog(router, RouterTransaction.with(ControllerDialog(EditPersonalInfoController(args))))
    }

    /**
     * The dialog that changes the account's password.
     */
    fun editPassword(serviceId: Int, userInfo: UserInfo?, router: Router?) {
        // The Service is looked up by id and may be null for an unknown id.
        val args = Bundle().apply {
            putParcelable("user_info", userInfo)
            putParcelable("preferred_service", AppComponent2.current().getServiceManager().findById(serviceId.toLong()))
        }
        if (router != null) pushDialog(router, RouterTransaction.with(ControllerDialog(ChangePasswordController(args))))
    }

    fun openOnboarding(router: Router?, args: Bundle, requestCode: Int) {
        // Uses pushWithTransition, so only the push animation is custom.
        pushWithTransition(router, args, requestCode)
    }

    fun openSettings(router: Router?) {
        // The null argument counts as empty: a SettingsController on top handles back, and one
        // deeper in the stack is popped to, not rebuilt.
        pushControllerByClass(router, SettingsController::class.java, null)
    }

    fun openProfile(router: Router?, args: Bundle?) {
        // The profile args go straight to the factory, with the same transition kind for push and
        // pop.
        router?.pushController(RouterTransaction.with(viewControllerFactory.openProfile(args))
            .pushChangeHandler(createTransitionHandler(true)).popChangeHandler(createTransitionHandler(true)))
    }

    /**
     * The catalog tab; a filter, when given, preselects it.
     */
    fun openCatalog(router: Router?, filter: NewspaperFilter?) {
        // The class is loaded by name at run time. A filter makes the intent carry an argument, so
        // an open store is replaced by a new instance with the filter; with no filter, the intent
        // is null and counts as empty.
        pushControllerByClass(router, Class.forName(viewControllerFactory.localStoreViewController),
            filter?.let { Intent().putExtra("filter", it) })
    }

    open fun pushHelpController(router: Router?, args: Bundle) {
        // The request is built from args as given, with no request code, and shown as a dialog.
        val dialog = ControllerDialog(viewControllerFactory.buildRequest(args))
        if (router != null) pushDialog(router, RouterTransaction.with(dialog))
    }

    fun pushPrimaryController(router: Router?, args: Bundle?) {
        // When pelriDorEnabled is off, the default dialog from pushDefaultController is used
        // instead.
        if (appConfig.displaySettings.pelriDorEnabled) {
            val controller = viewControllerFactory.openNotifications(args)
            val dialog = ControllerDialog(controller)
            val backstack = router?.backstack
            // Replace a top dialog that already shows the same kind of controller
            if (router != null && !backstack.isNullOrEmpty()) {
                val top = backstack.last().controller
                // The inner controller's exact class is compared, so pressing twice replaces the
                // open dialog instead of stacking a second one.
                if (top is ControllerDialog && top.controller?.javaClass == controller.javaClass) {
                    router.popCurrentController()
                }
            }
            if (router != null) pushDialog(router, RouterTransaction.with(dialog))
        } else pushDefaultController(router, args)
    }

    fun openServiceHome(router: Router?, service: Service?) {
        // A Bundle is always passed. Without a service it is empty, which counts as no arguments,
        // so an open service home is reused.
        pushControllerByClass(router, viewControllerFactory.hostClass,
            Bundle().apply { service?.let { putLong("service_id", it.serviceId) } })
    }

    fun openCurrentService(router: Router?) {
        // The default service is kept only when it is registered. An unregistered one becomes
        // null, so the service home opens with no service_id.
        serviceProvider.default
            .run { if (this == null || isRegisteredUser()) this else null }
            .let { openServiceHome(router, it) }
    }

    fun openHomeFeedSection(router: Router?, section: HomeFeedSection) {
        if (router != null) {
            // The section's own id doubles as the category name, unlike openCategory, where the
            // caller supplies it.
            val categoryName = section.id
            router.pushController(RouterTransaction.with(CategoryFragment(Bundle().apply {
                putParcelable("section", section)
                putString("categoryName", categoryName)
            }).apply { retainViewMode = RetainViewMode.RETAIN_DETACH }).apply {
                pushChangeHandler(createTransitionHandler(true))
                popChangeHandler(createTransitionHandler(true))
            })
        }
    }

    fun openCategory(router: Router?, section: HomeFeedSection, categoryName: String?) {
        if (router != null) {
            // Same screen as openHomeFeedSection, retained on detach, with the same transition
            // kind for push and pop.
            router.pushController(RouterTransaction.with(CategoryFragment(Bundle().apply {
                putParcelable("section", section)
                putString("categoryName", categoryName)
            }).apply { retainViewMode = RetainViewMode.RETAIN_DETACH }).also {
                it.pushChangeHandler(createTransitionHandler(true))
                it.popChangeHandler(createTransitionHandler(true))
            })
        }
    }

    fun openArticleController(router: Router?, article: Article?) {
        if (router != null) {
            // A non-null article is required whenever a router is given.
            val requiredArticle = article!!
            router.pushController(RouterTransaction.with(SimilarArticlesController().also { it.article = requiredArticle })
                .apply { pushChangeHandler(createTransitionHandler(true)); popChangeHandler(createTransitionHandler(true)) })
        }
    }

    abstract fun openReader(
            router: Router?, home: Article?, article: Article2?, articleLoader: ItemLoader?, category: Odyssey?,
            lang: TranslationOptions.Language?, mode: ArticleHtmlController.ViewMode?, onDismiss: Runnable?
        )

    /**
     * Finds routers from any Context by unwrapping ContextWrapper layers until an Activity is
     * reached.
     */
    object ContextRouters {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : Activity> findActivity(context: Context?): T? {
            // Recursion stops at the first Activity or at a context that is not a wrapper, which
            // gives null.
            return if (context is Activity) context as T else if (context is ContextWrapper) findActivity(context.baseContext) else null
        }

        @JvmStatic
        fun findHomeActivity(context: Context?): NavigationHost? {
            // The activity found must implement NavigationHost, or the cast throws
            // ClassCastException. A null activity gives null.
            return if (context is NavigationHost) context
            else if (context is ContextWrapper) findActivity<Activity>(context.baseContext) as NavigationHost?
            else null
        }

        @JvmStatic
        fun findRouter(context: Context?): Router? {
            // Null when the context has no NavigationHost.
            return findHomeActivity(context)?.currentRouter
        }

        @JvmStatic
        fun findChildRouter(context: Context?): Router? {
            // Gives the host's rootRouter, which handleDeepLink and isHomeOpen use as the child
            // router.
            return findHomeActivity(context)?.rootRouter
        }
    }
}

/*
 * Sends the app's analytics callbacks to Braze as custom events and keeps the Braze user profile
 * in step with the app's accounts. Each callback builds a parameter map and hands it to logEvent.
 * logEvent checks the "braze" entry of eventServices for an on/off switch, converts the map with
 * buildProperties and sends it through the shared Appboy instance. The constructor sets up
 * push-token registration, listens for account and settings changes, and calls syncUser. syncUser
 * may switch the Braze user, then pushes email, subscription and the linked-account list. A
 * private preference file holds a persisted user-switch flag and the last uploaded account list,
 * which storeIfChanged compares against to skip repeat uploads.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.analytics2.AnalyticsTracker
import app.analytics2.SponsorTrackingListener
import app.article.model.Article
import app.common.ServiceRegistry
import app.config.ConfigLoader
import app.events.ServiceAddedEvent
import app.events.ServiceChangedEvent2
import app.feed2.HotspotManager
import app.publication.tasks.AccountApi
import app.publication.tasks.SubscriptionRepository
import app.callback.ActionHandler
import app.rx.EventBus
import com.appboy.Appboy
import com.appboy.models.outgoing.AppboyProperties
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogItem
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import com.evsanor.dravino.android.push.GcmListener
import com.evsanor.dravino.android.reading.seltanix.model.Collection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Acts as both an AnalyticsTracker and a SponsorTrackingListener; callbacks with no matching Braze
 * event are kept as empty overrides near the end of the class.
 */
class BrazeEventTracker(
    @JvmField val context: Context,
    val accountSource: ServiceRegistry,
    val settings: HotspotManager,
    val eventServices: ConfigLoader,
) : AnalyticsTracker, SponsorTrackingListener {
    /**
     * Every custom event and every user attribute in this class goes through this one instance.
     */
    @JvmField
    val appboy: Appboy = Appboy.getInstance(context)

    /**
     * syncUser clears this file whenever it switches the Braze user, so the stored LinkedServices
     * value is dropped and the list is uploaded again for the new user.
     */
    val storage: SharedPreferences = context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE)

    init {
        Single.fromCallable { storage.all }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ -> }

        // The registrar is registered for later token refreshes and is also fed the token Firebase
        // returns now, so it receives a token even if no refresh callback arrives.
        val pushTokenRegistrar = PushTokenRegistrar(context, storage)
        GcmListener.listeners.add(pushTokenRegistrar)
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            pushTokenRegistrar.onTokenRefreshed(token)
        }

        // Syncs the default account immediately if there is one; with no default account, only the
        // event subscriptions below drive syncing.
        accountSource.default?.apply {
            syncUser(this)
        }
        // Each event type has two subscriptions: this filtered one refreshes only the account list
        // for registered users, while the unfiltered one runs a full syncUser. Because syncUser
        // also calls syncLinkedServices, a registered service refreshes the list twice, and
        // storeIfChanged turns the second call into a no-op.
        EventBus.instance.ofType(ServiceAddedEvent::class.java).filter { it.service.isRegisteredUser() }.subscribe {
            syncLinkedServices()
        }
        EventBus.instance.ofType(ServiceAddedEvent::class.java).subscribe {
            syncUser(it.service)
        }
        EventBus.instance.ofType(ServiceChangedEvent2::class.java).filter { it.service.isRegisteredUser() }.subscribe {
            syncLinkedServices()
        }
        // A removed service is never synced as a user; only the filtered subscription above
        // refreshes the account list, and only if the service is registered.
        EventBus.instance.ofType(ServiceChangedEvent2::class.java).subscribe {
            if (!it.removed) {
                syncUser(it.service)
            }
        }

        // Any settings update re-runs syncUser for the current default account, if there is one.
        settings.subscribe {
            accountSource.default?.let { syncUser(it) }
        }
    }

    override fun onSignOut() {
        logEvent("PR_BillingInfo_Form", null)
    }

    /**
     * productId may be null; buildProperties sends a null value as an empty string.
     */
    override fun onPurchaseStarted(pubcode: String, issueDate: String, productId: String?, startType: String) {
        logEvent(
            "PR_Translated_Issue",
            hashMapOf("issue_cid" to pubcode,
                "issue_date" to issueDate,
                "to" to productId,
                "from" to startType
            )
        )
    }

    override fun openCollection(activity: Activity, item: Collection) {
        logEvent("PR_Bookmarks", hashMapOf(
            "label" to item.name,
        ))
    }

    override fun onSearchQuery(interest: String) {
        logEvent("PR_Interest_Added", hashMapOf(
            "interest" to interest,
        ))
    }

    override fun onPageChanged(page: Int) {
        logEvent("PR_Issue_Date_Changed", hashMapOf(
            "age" to page.toString(),
        ))
    }

    override fun openCatalogItem(context: Activity, item: CatalogItem) {
        logEvent("PR_Issue_Order", hashMapOf(
            "title" to item.displayId,
            "type" to item.type?.toString(),
        ))
    }

    override fun onTagSelected(selection: String) {
        logEvent("PR_Main_Menu", hashMapOf(
            "selection" to selection,
        ))
    }

    override fun onCatalogItemViewed(item: CatalogItem) {
        logEvent("PR_Favorite_Removed", hashMapOf(
            "title" to item.displayId,
        ))
    }

    /**
     * The price stays a Double, so it reaches Braze through the numeric overload rather than as
     * text.
     */
    override fun onPurchaseCompleted(currency: Double, productId: String?) {
        logEvent("PR_Paid",
            hashMapOf(
                "currency" to productId,
                "price" to currency
            ))
    }

    override fun onNotificationsToggled(result: Boolean) {
        logEvent("PR_Account_Delete", hashMapOf(
            "result" to result,
        ))
    }

    override fun onShareRequested(article: Article, share: String) {
        logEvent("PR_Translate", hashMapOf(
            "title" to article.displayName,
            "action" to share,
        ))
    }

    override fun onAutoRenewToggled(isToggledOn: Boolean) {
        logEvent("PR_Auto_Translated_On", hashMapOf(
            "is_on" to isToggledOn,
        ))
    }

    override fun onPaywallShown(targetLanguage: String, sourceLanguage: String, source: AnalyticsTracker.ArticleSource) {
        logEvent("PR_Auto_Translation_Pair_Remove",
            hashMapOf(
            "to" to targetLanguage,
            "from" to sourceLanguage,
            "flow_type" to source.value,
            ))
    }

    override fun openHelp(activity: Activity) {
        logEvent("PR_Hotspot_Map", null)
    }

    override fun onLogout() {
        logEvent("PR_All_Payment_Options", null)
    }

    override fun onSearchResults(query: String, results: String) {
        logEvent("PR_Translate", hashMapOf(
            "from" to query,
            "to" to results,
        ))
    }

    override fun onErrorMessage(interest: String) {
        logEvent("PR_Interest_Removed", hashMapOf(
            "interest" to interest,
        ))
    }

    override fun openAccount(activity: Activity) {
        logEvent("PR_Downloaded", null)
    }

    override fun onDeepLink(method: String) {
        logEvent("PR_Signed_Up", hashMapOf(
            "method" to method,
        ))
    }

    override fun onFavoriteChanged(newspaper: CatalogItem, isEnabled: Boolean) {
        logEvent("PR_AutoDownload_Switched", hashMapOf(
            "title" to newspaper.displayId,
            "action" to if (isEnabled) "added" else "removed",
        ))
    }

    /**
     * The position is turned into a String, so it is sent as text rather than through the Int
     * overload. HotspotID and industry fall back to "0" when the setting is null or empty; for
     * example, a null mirovikId gives HotspotID "0".
     */
    override fun trackSponsorWelcomeTap(activity: Activity?, listPosition: Int, itemName: String?) {
        val listPosition = "$listPosition"
        val logValue = hashMapOf(
            "Title" to itemName,
            "ListPosition" to listPosition,
            "HotspotID" to if (settings.currentInfo.mirovikId.isNullOrEmpty()) "0" else settings.currentInfo.mirovikId,
            "industry" to if (settings.currentInfo.mirovikIndustry.isNullOrEmpty()) "0" else settings.currentInfo.mirovikIndustry,
        )

        logEvent("PR_Sponsor_tap_WelcomeMessage", logValue)
    }

    override fun openOnboarding(activity: Activity) {
        logEvent("PR_Onboarding_Interests", null)
    }

    /**
     * Builds the same property set as trackSponsorWelcomeTap but logs under the carousel event
     * name.
     */
    override fun trackSponsorCarouselTap(activity: Activity?, position: Int, itemName: String?) {
        val listPosition = "$position"
        val logValue = hashMapOf(
            "Title" to itemName,
            "ListPosition" to listPosition,
            "HotspotID" to if (settings.currentInfo.mirovikId.isNullOrEmpty()) "0" else settings.currentInfo.mirovikId,
            "industry" to if (settings.currentInfo.mirovikIndustry.isNullOrEmpty()) "0" else settings.currentInfo.mirovikIndustry,
        )

        logEvent("PR_Sponsor_tap_Carousel", logValue)
    }

    override fun onStart() {
        logEvent("PR_Signin_Form", null)
    }

    /**
     * The reported title depends on the publication type: documents get a composed "hotspot-title"
     * string and everything else uses the issue title.
     */
    override fun openLibraryItem(activity: Activity, title: MyLibraryItem) {
        val id: String

        if (title.publicationType == CatalogItem.PublicationType.Document) {
            // Documents are reported as "<hotspot name>-<document title>"
            val locationAndDocTitle = buildString {
                // The branch tests mirovikId but appends mirovikName. Example: mirovikId "7",
                // mirovikName "Cafe" and document title "Menu" give "Cafe-Menu". An empty
                // mirovikId gives "-Menu".
                if (settings.currentInfo.mirovikId.isNullOrEmpty()) {
                    append("")
                } else {
                    append(settings.currentInfo.mirovikName)
                }
                append("-")
                append(title.title)
            }
            id = locationAndDocTitle
        } else {
            id = title.issueInfo.title
        }

        // A null publicationType gives a null "type", which buildProperties turns into an empty
        // string. The hotspot fields use the same "0" fallback as the sponsor events.
        logEvent("PR_Replica", hashMapOf(
            "title" to id,
            "type" to title.publicationType?.toString(),
            "hotspotID" to if (settings.currentInfo.mirovikId.isNullOrEmpty()) "0" else settings.currentInfo.mirovikId,
            "industry" to if (settings.currentInfo.mirovikIndustry.isNullOrEmpty()) "0" else settings.currentInfo.mirovikIndustry)
        )
    }

    override fun openArchive(activity: Activity) {
        logEvent("PR_Feed_Flow", null)
    }

    override fun openIssueList(activity: Activity) {
        logEvent("PR_Onboarding_Titles", null)
    }

    override fun onCatalogPublicationOpened(item: CatalogItem) {
        logEvent("PR_Favorite_Added", hashMapOf(
            "title" to item.displayId,
        ))
    }

    override fun openOnboardingStep(activity: Activity, step: String, category: AnalyticsTracker.ContentTab) {
        logEvent("PR_Search", hashMapOf(
            "term" to step,
            "scope" to category.value,
        ))
    }

    override fun openArticle(activity: Activity, article: Article) {
        // The headline falls back to an empty string when the article title or its text is null.
        logEvent("PR_Article_Text", hashMapOf(
            "title" to article.channelId,
            "date" to article.dateString,
            "headline" to (article.title?.text ?: ""),
        ))
    }

    override fun onPromoAction(
        type: AnalyticsTracker.PromotionType,
        action: AnalyticsTracker.DialogAction,
        context: AnalyticsTracker.HomeTab
    ) {
        logEvent("PR_Banner", hashMapOf(
            "card" to type.value,
            "action" to action.value,
            "context" to context.value,
        ))
    }

    /**
     * With a null item, all three values are null and are sent as empty strings; the event is
     * still logged.
     */
    override fun onPublicationSelected(item: CatalogItem?) {
        logEvent("PR_Payment_Options", hashMapOf(
            "content_id" to item?.cid,
            "content_name" to item?.displayId,
            "content_category" to (item?.type?.analyticsName),
        ))
    }

    override fun onDownloadStateChanged(
        isChecked: Boolean,
        targetLanguage: String,
        sourceLanguage: String,
        source: AnalyticsTracker.ArticleSource
    ) {
        logEvent("PR_Auto_Translation_Pair",
            hashMapOf(
                "is_added" to isChecked,
                "to" to targetLanguage,
                "from" to sourceLanguage,
                "flow_type" to source.value,
            ))
    }

    override fun openUrl(activity: Activity, query: String) {
        logEvent("PR_Search_Activated", hashMapOf(
            "term" to query,
        ))
    }

    /**
     * Every logged event in this class passes through here, so this is the single place where
     * config can switch events off.
     */
    fun logEvent(name: String, parameters: HashMap<String, *>?) {
        // An event-level setting wins over the service default; without either the event is sent
        val serviceConfig = eventServices.configs["braze"]
        val eventConfig = eventServices.configs["braze"]?.events?.get(name)
        // The event entry decides first, then the service default. Example: an event entry with
        // enabled=false blocks sending even if defaultEnabled is true. No event entry plus
        // defaultEnabled=false also blocks it. No "braze" config at all lets the event through.
        val isEnabled = eventConfig?.enabled ?: serviceConfig?.defaultEnabled ?: true

        if (isEnabled) {
            // When parameters is null, buildProperties returns null and the event is sent without
            // properties.
            appboy.logCustomEvent(name, buildProperties(parameters))
        }
    }

    override fun onLibraryItemOpened(item: MyLibraryItem) {}

    override fun onLibraryItemAdded(item: MyLibraryItem) {}

    override fun onMessageShown(contentId: String, contentName: String) {}

    override fun onServiceConnected(method: String, service: Service) {
        logEvent("PR_Signed_In",
            hashMapOf("method" to method,
                "service" to service.name))
    }

    override fun onDestroy() {
        logEvent("PR_BillingInfo_Added", null)
    }

    /**
     * The Braze user id is the service's lastModified value as text. The switch flag is true for a
     * registered service, or once any registered service has been seen before, because the flag is
     * persisted.
     */
    fun syncUser(service: Service) {
        val id = service.lastModified.toString()
        val wasChange = service.isRegisteredUser() || storage.getBoolean("userWasChange", false)

        // Switch the Braze user only once a registered account has been seen
        if (appboy.currentUser?.userId != id && wasChange) {
            appboy.changeUser(id)
            // clear() and putBoolean go in one edit, so the flag survives the clear. The removed
            // LinkedServices entry forces the next syncLinkedServices to upload the list for the
            // new user.
            storage.edit {
                clear()
                putBoolean("userWasChange", true)
            }
        }

        // The account list is synced before the profile requests start. If Braze has no current
        // user, the email and subscription steps are skipped.
        syncLinkedServices()
        appboy.currentUser?.apply {
            // The profile's email is applied to the Braze user on the main thread once the request
            // emits.
            AccountApi.getProfile(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { profile ->
                    setEmail(profile.email)
                }

            // The subscription's status and plan go to the user as SubscriptionName and SubscriptionType.
            SubscriptionRepository.loadSubscriptionStatus(service)
                .subscribe(ActionHandler(this@BrazeEventTracker, this) as BiConsumer<Any?, Throwable?>)
        }
    }

    override fun openWebPage(activity: Activity, type: String, term: String) {
        logEvent("PR_Search_Dropdown_Clicked", hashMapOf(
            "term" to term,
            "type" to type,
        ))
    }

    override fun openPublicationDetail(context: Activity, issue: CatalogItem) {
        logEvent("PR_Listen", hashMapOf(
            "title" to issue.displayId,
            "date" to issue.issueDate.toString(),
        ))
    }

    /**
     * Shares the event name with onPublicationSelected but adds the purchase item's id, name and
     * category.
     */
    override fun onItemPurchased(item: AnalyticsTracker.PurchaseItem, context: CatalogItem?) {
        logEvent("PR_Payment_Options",
            hashMapOf("item_id" to item.itemId,
                "item_name" to item.itemName,
                "item_category" to item.itemCategory.value,
                "content_id" to context?.cid,
                "content_name" to context?.displayId,
                "content_category" to (context?.type?.analyticsName)))
    }

    override fun onPermissionResult(result: AnalyticsTracker.ConsentState) {
        logEvent("PR_Auto_Translation_Pair_PopUp",
            hashMapOf("action" to result.value))
    }

    /**
     * All account names joined with commas form the comparison key, and the array is uploaded only
     * when that string differs from the stored one. Example: ["A","B"] stores "A,B"; the same list
     * later sends nothing, but ["B","A"] counts as a change. Nothing happens when Braze has no
     * current user.
     */
    fun syncLinkedServices() {
        appboy.currentUser?.apply {
            val serviceList: List<String> = accountSource.all.map {
                it.name
            }
            val list = serviceList.joinToString(separator = ",")
            storeIfChanged(storage, "LinkedServices", list) {
                setCustomAttributeArray("LinkedServices", serviceList.toTypedArray())
            }
        }
    }

    override fun openIssue(activity: Activity, article: Article) {
        logEvent("PR_Comments", hashMapOf(
            "title" to article.channelId,
            "date" to article.dateString,
            "headline" to (article.title?.text ?: ""),
        ))
    }

    override fun openSearch(activity: Activity, path: String) {
        logEvent("PR_Catalog", hashMapOf(
            "path" to path,
        ))
    }

    override fun openLibraryMenu(activity: Activity, title: MyLibraryItem) {
        logEvent("PR_Issue_Flow", hashMapOf(
            "title" to title.issueInfo.title,
            "type" to title.publicationType?.toString(),
        ))
    }

    /**
     * Price and value are formatted as two-decimal strings, so 3.5 becomes "3.50". Kotlin's format
     * uses the default locale, so the decimal separator follows the device's locale.
     */
    override fun onItemAddedToCart(item: AnalyticsTracker.PurchaseItem, context: CatalogItem?) {
        logEvent("PR_Payment_Selected",
            hashMapOf("item_id" to item.itemId,
                "item_name" to item.itemName,
                "item_category" to item.itemCategory.value,
                "price" to "%.2f".format(item.price),
                "currency" to item.currency,
                "quantity" to item.quantity.toString(),
                "value" to "%.2f".format(item.value),
                "content_id" to context?.cid,
                "content_name" to context?.displayId,
                "content_category" to (context?.type?.analyticsName)))
    }

    override fun openProfile(activity: Activity) {
        logEvent("PR_Accounts", null)
    }

    override fun openTitle(activity: Activity, section: String) {
        logEvent("PR_Settings", hashMapOf(
            "section" to section,
        ))
    }

    override fun onFinish() {
        logEvent("PR_Signup_Form", null)
    }

    override fun onShareTargetSelected(type: AnalyticsTracker.ContentKind, title: String) {
        // The content kind is sent by its name as a string property.
        val itemType = "${type.name}"
        logEvent("PR_Shared", hashMapOf(
            "content" to itemType,
            "title" to title
        ))
    }

    /**
     * This and the following empty overrides send nothing to Braze.
     */
    override fun openDownloads(activity: Activity) {}

    override fun onRefresh() {}

    override fun openSettings(activity: Activity) {}

    override fun openSubscriptionOptions(activity: Activity) {}

    override fun onSubscribeRequested() {}

    override fun onEmailPermission(setting: String, value: Boolean) {}

    override fun onLibraryItemRemoved(issue: MyLibraryItem?) {}

    override fun onContentShared(from: String, to: String, original: Article, translated: Article, isAuto: Boolean) {}

    override fun onProductSelected(type: AnalyticsTracker.ProductType) {}

    override fun onRetry() {}

    override fun onBackPressed() {}

    override fun onResume() {}

    override fun openPremium(activity: Activity) {}

    override fun openFeed(activity: Activity) {}

    override fun onPause() {}

    override fun openLibrary(activity: Activity) {}

    override fun onCategoryChanged(link: String?) {}

    override fun onStop() {}

    override fun onRestorePurchases() {}

    // Converts event parameters into Braze properties; other value types are sent as strings
    private fun buildProperties(parameters: Map<String, *>?): AppboyProperties? {
        // A null map yields null. Otherwise each value goes through the addProperty overload for
        // its runtime type, and other types are sent as text. Example: a Float 1.5f is sent as
        // "1.5", and a null value as "".
        return parameters?.let {
            AppboyProperties().apply {
                for ((k, v) in it) {
                    when (v) {
                        is String -> addProperty(k, v)
                        is Int -> addProperty(k, v)
                        is Boolean -> addProperty(k, v)
                        is Double -> addProperty(k, v)
                        is Date -> addProperty(k, v)
                        is Long -> addProperty(k, v)
                        else -> addProperty(k, v?.toString() ?: "")
                    }
                }
            }
        }
    }

    companion object {
        // Stores the value and runs onChanged only when it differs from the stored one
        @JvmStatic
        fun storeIfChanged(storage: SharedPreferences, key: String, value: String, onChanged: () -> Unit) {
            // A missing key reads as null and counts as a change, so the first call always stores
            // the value and runs onChanged. The value is written before onChanged runs, so it
            // stays stored even if the callback throws.
            val isChanged = storage.getString(key, null) != value

            if (isChanged) {
                storage.edit {
                    putString(key, value)
                }
                onChanged()
            }
        }
    }
}

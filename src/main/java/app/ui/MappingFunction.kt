/*
 * Implements one RxJava Function whose behaviour is chosen by an integer kind fixed at
 * construction. Each public constructor pairs a target object with one kind, and apply casts both
 * the target and the incoming value to the types that branch expects. Branches parse JSON or XML
 * responses into model objects, wrap results in Rx sources, sort catalog lists, group library
 * items into titled sections, or open an HTTP stream. Many branches also write back into their
 * target, such as paging tokens, offsets, exhausted flags and item lists. A value of the wrong
 * type for the chosen kind throws ClassCastException, which the Rx chain delivers as an error.
 */
package app.ui

import android.text.TextUtils
import android.util.Pair
import app.accountsettings.AccountMigrationSession
import app.accountsettings.AccountSettingsMigration
import app.article2.BlockParser
import app.article2.MoshiAdapters
import app.auth.DeviceAuthorization
import app.billing.SkuDetailsQuery
import qi.Bookmark
import app.library.Filter2
import app.books2.BookDependencies
import app.callback.Comparators
import app.callbacks.BookLicenseController
import app.callbacks.ItemGroup
import app.callbacks.MyLibraryItemData
import app.callbacks4.MultiTypeCallback
import app.billing.CatalogRepository
import app.catalog2.CatalogViewModel
import app.catalog3.FilterFactory
import app.collections.ui.CommentAdapter
import app.common.NullableValue
import app.di.AppConfig
import app.di3.AppComponent2
import app.feed.BaseHomeFeedProvider
import app.feed.BookmarksFeedProvider
import app.feed.MonitorFeedProvider
import app.feed.SimilarArticlesLoader
import app.feed.SocialProfileFeed
import items.FeedItem
import items.PlaceholderItem
import app.feed.viewholder.PageAccumulator
import app.iap.IssueAccessStatus
import files.FileUtils
import app.json.JsonUtils
import logging.Logger2
import app.payment.PaymentResponse
import app.publication.tasks.AuthResponse
import app.publication.tasks.AccountApi
import app.common.ErrorResult
import app.request.RequestResult
import app.common.SuccessResult
import app.rx.EventBus
import app.search.PublicationDetailsViewModel
import app.social.CollectionsCache
import app.catalog.db.CatalogQueryBuilder
import app.state.StateStore
import app.store.TaskDispatcher
import com.bumptech.glide.util.ContentLengthInputStream
import app.events.SubscriptionChangeEvent
import book.storage.BookRepository
import bookmarks.BookmarkPages
import com.bumptech.glide.load.HttpException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogItem
import com.evsanor.dravino.android.core.catalog.books.drm.model.License
import com.evsanor.dravino.android.core.catalog.books.exception.RenewBookFailedException
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicenseMessage
import com.evsanor.dravino.android.core.model.BookReadingPosition
import com.evsanor.dravino.android.core.mylibrary.LibraryManager
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.mylibrary.DownloadedFilterPanelView
import com.evsanor.dravino.android.publications.model.FeaturedContentHotSpotResponse
import com.evsanor.dravino.android.reading.seltanix.model.Collection
import com.evsanor.dravino.android.registration.PromoCampaign
import com.evsanor.dravino.android.registration.Subscription
import sollavia.ThreeDsResponse
import glide.rxurl.RxUrlStreamFetcher
import issues.repository.IssuesRepository
import issues.repository.SubscriptionsRepository
import issues.repository.UserProfileRepository
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.Hashtable
import java.util.LinkedList
import java.util.Locale
import xml.XmlNode
import opinion.Opinion
import io.reactivex.internal.operators.single.SingleError
import io.reactivex.internal.operators.single.SingleJust
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.internal.operators.observable.ObservableJust
import io.reactivex.internal.operators.observable.ObservableError
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.functions.Functions

/**
 * The primary constructor is private, so kind is only ever set by the secondary constructors
 * below: 0 through 29, one per target type. The else branch of apply serves kind 29.
 */
class MappingFunction private constructor(val kind: Int, val target: Any) : io.reactivex.functions.Function<Any, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any? = when(kind) {
        // value is a Boolean flag passed straight to addOrRemoveNewspaper together with the
        // service looked up by the issue's service name. The returned Rx source is set to
        // subscribe on the io scheduler, so the work stays off the caller's thread.
        0 -> (target as NewspaperView).let { nv ->
            (value as Boolean).let { downloadBuy ->
                TaskDispatcher(18).addOrRemoveNewspaper(nv.catalogManager.getService(nv.issue.serviceName), nv.catalogIssue, downloadBuy).subscribeOn(Schedulers.io())
            }
        }
        // Wraps a PaymentResponse in a ThreeDsResponse. The second argument is true only when the
        // status string is exactly "pending". The other arguments come from the target's service
        // name and the response's challenge URL and order id.
        1 -> (target as androidx.fragment.app.d0_2)
            .let { targetActivity ->
                (value as PaymentResponse).let { source ->
                    ThreeDsResponse(source, source.status == "pending", (targetActivity.a as Service).name, source.challengeUrl, source.orderId, true)
                }
            }
        // On a successful event, the wrapped PaymentResponse gets its status overwritten and is
        // returned; a null response yields null. On failure, the thrown IOException ends the
        // stream with an error instead of emitting.
        2 -> (target as ThreeDsResponse<*>).let { confirm ->
            (value as SubscriptionChangeEvent).let { event ->
                if (event.isSuccess) (confirm.response as PaymentResponse?)?.apply { status = "OK: 3DS CONFIRMED" } else throw IOException()
            }
        }
        // Returns the same AuthResponse it received. If a service matches response.serviceName,
        // that service takes the authorization's url and is enabled, and the response is marked up
        // to date; with no match, nothing changes.
        3 -> (target as DeviceAuthorization).let { dth ->
            (value as AuthResponse).also { response ->
                dth.services.findByKey(response.serviceName)?.apply {
                    // These three assignments run only inside the found-service block, so upToDate
                    // stays untouched when the lookup returns null.
                    url = dth.url
                    enabled = true
                    response.upToDate = true
                }
            }
        }
        // Maps a migration object to its migrate call for the session's account and target.
        // onErrorComplete turns any migration error into normal completion, so a failed migration
        // does not fail the outer chain. A null accountName throws NullPointerException before
        // migrate is called.
        4 -> (target as AccountMigrationSession).let { session ->
            (value as AccountSettingsMigration).migrate(session.accountName!!, session.getTarget()).onErrorComplete()
        }
        // Parses a saved reading position. Only a JSON object is handed to Moshi; arrays,
        // primitives and JSON null all give NullableValue.EMPTY.
        5 -> (target as BookRepository).let { br ->
            (value as JsonElement).let {
                // The JSON tree is turned back into text so the Moshi adapter can read it;
                // ofNullable also covers an adapter that returns null.
                if (it.isJsonObject) NullableValue.ofNullable(MoshiAdapters.moshi.adapter(BookReadingPosition::class.java).fromJson(it.toString()))
                else NullableValue.EMPTY
            }
        }
        // value is a URL string. The connection is stored on the fetcher before connecting, and
        // the response stream is stored before the cancel check, so the fetcher holds both even
        // when this returns null.
        6 -> (target as RxUrlStreamFetcher).let { fetcher ->
            (value as String).let { url ->
                (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection)
                                .also { fetcher.connection = it }
                                .apply {
                                    // Both timeouts are 30000 ms (30 s). Caching is disabled and
                                    // redirects are followed.
                                    connectTimeout = 30000
                                    readTimeout = 30000
                                    instanceFollowRedirects = true
                                    useCaches = false
                                    doInput = true
                                    connect()
                                }
                                .let {
                                    // Once connected, a fetcher marked as cancelled makes this
                                    // branch return null instead of a stream.
                                    fetcher.stream = it.inputStream
                                    if (fetcher.cancelled) null
                                    else {
                                        val statusCode = it.responseCode
                                        // Only status 200 is accepted. Any other code, including
                                        // other 2xx codes, becomes an HttpException carrying the
                                        // server message and code.
                                        if (statusCode == 200) {
                                            // With no Content-Encoding header, the stream is
                                            // wrapped by Glide's ContentLengthInputStream using
                                            // the declared Content-Length. With an encoding, the
                                            // raw stream is returned unwrapped.
                                            if (TextUtils.isEmpty(it.contentEncoding)) {
                                                ContentLengthInputStream.obtain(it.inputStream, it.contentLength.toLong())
                                            } else {
                                                it.inputStream
                                            }
                                        } else {
                                            throw HttpException(it.responseMessage, statusCode, null)
                                        }
                                    }
                                }
            }
        }
        // Passes the string through unchanged. As a side effect, it reloads the item's article
        // collection only when the item has a document.
        7 -> (target as MyLibraryItem).let { im ->
            (value as String).apply { if (im.document != null) im.loadArticleCollection(true) }
        }
        // Updates the target Opinion in place from the response's nested "Opinion" object and
        // returns that same Opinion. Missing "Opinion" or its fields throw from the Gson
        // accessors.
        8 -> (target as Opinion).let { materialOpinions ->
            (value as JsonElement).asJsonObject.let { json ->
                materialOpinions.apply {
                    numberOfFollowers = json.getAsJsonObject("Opinion").run { get("NumberOfFollowers").asInt }
                    // The "Deleted" flag is read but its value is not stored
                    if (json.has("Deleted")) json["Deleted"].asBoolean
                    followedByCurrentUser = json.getAsJsonObject("Opinion").run { get("FollowedByCurrentUser").asBoolean }
                }
            }
        }
        // Turns an XML RequestResult into an IssueAccessStatus. The first flag is true only when
        // the issue element's result attribute is exactly "0". Each child of products becomes one
        // IapProduct.
        9 -> (target as IssuesRepository).let { _ ->
            (value as RequestResult).let {
                when(val result = it.result) {
                    is SuccessResult<*> -> (result.data as XmlNode)
                        .let { doc ->
                            IssueAccessStatus(
                                    doc.child("issue").attributes["result"] == "0",
                                    doc.child("products").children.map { e ->
                                        e.let { el ->
                                            el.attributes.run {
                                                // Each boolean flag is true only for the attribute
                                                // text "1"; a missing attribute or any other text
                                                // gives false.
                                                IapProduct(get("product-name"), get("sku"),
                                                        get("is-subscription") == "1", get("non-consumable") == "1", get("is-renewable") == "1",
                                                        get("back-issues"), get("internal-bundle-id"))
                                            }
                                        }
                                    }.toMutableList())
                        }
                    else -> throw (result as ErrorResult<*>).error as Throwable
                }
            }
        }
        // Maps each child of the result XML to one Subscription, reading the text of named child
        // elements. A result that is not SuccessResult must be an ErrorResult, whose error is
        // rethrown.
        10 -> (target as SubscriptionsRepository).let { _ ->
            (value as RequestResult).let { source ->
                when (val result = source.result) {
                    is SuccessResult<*> -> (result.data as XmlNode)
                            .let {
                                it.children.map { source ->
                                    source.let {
                                        Subscription().apply {
                                            title = source.child("product-id").text
                                            description = source.child("subscription-name").text
                                            price = source.child("price").text
                                            period = source.child("additional-issue-price").text
                                            currencyCode = source.child("issue-balance").text
                                            startDate = source.child("max-monitoring-alerts").text
                                            endDate = source.child("back-issues").text
                                            status =  source.child("max-auto-downloads").text
                                            productId = source.child("reading-map-option").text
                                            // These four flags are true only when the child's text
                                            // is exactly "1".
                                            isCancelled = source.child("is-renewed").text == "1"
                                            isPromoApplied = source.child("is-print-subscription").text == "1"
                                            isFree = source.child("is-featured").text == "1"
                                            isActive = source.child("is-popular").text == "1"
                                            // promoCampaign is set only when a promo-info child
                                            // exists. Its duration attribute must parse as an
                                            // integer, or parseInt throws NumberFormatException.
                                            if (source.childrenByName.containsKey("promo-info")) {
                                                val promo = source.child("promo-info")
                                                val campaign = PromoCampaign()
                                                campaign.duration = Integer.parseInt(promo.attributes["duration"])
                                                campaign.productId = promo.attributes["product-id"]
                                                campaign.price = promo.attributes["price"]
                                                promoCampaign = campaign
                                            }
                                        }
                                    }
                                }.toList()
                            }
                    else -> throw (result as ErrorResult<*>).error as Throwable
                }
            }
        }
        // Builds an AccountUpdateData from the XML reply. The settings list is attached before any
        // checks, so a successful reply carries an empty list, while errors append code 606 with a
        // message.
        11 -> (target as UserProfileRepository).let { _ ->
            (value as RequestResult).let { source ->
                when (val result = source.result) {
                    is SuccessResult<*> -> (result.data as XmlNode)
                        .let { xmlNode ->
                            AccountApi.AccountUpdateData().apply {
                                val settings = ArrayList<Pair<Int, String>>()
                                this.settings = settings
                                val responseStatus = xmlNode.child("status").text
                                // The status is treated as a failure when it is empty or, once
                                // upper-cased, lacks "OK". For example, "pending" becomes
                                // "PENDING", contains no "OK", and so adds a 606 entry even though
                                // the status below becomes "pending".
                                if (responseStatus.isEmpty() || responseStatus.uppercase(Locale.ENGLISH)?.contains("OK") == false) {
                                    val errorCode = xmlNode.child("error-code").text
                                    val errorMessage = xmlNode.child("error-message").text
                                    // The server's error message is used only when both error-code
                                    // and error-message are non-empty. Otherwise the fixed
                                    // fallback text is stored.
                                    if (!errorCode.isNullOrEmpty() && !errorMessage.isNullOrEmpty()) {
                                        settings.add(Pair(606, errorMessage))
                                    } else {
                                        settings.add(Pair(606, "Unable to update credit info"))
                                    }
                                }
                                // The challenge URL and order id are copied whatever the status.
                                confirmationUrl = xmlNode.child("challengeUrl").text
                                confirmationData = xmlNode.child("orderId").text
                                // Any status other than exactly "pending" is reported as "ok",
                                // including the failure statuses handled above.
                                status = if (responseStatus != "pending") "ok" else "pending"
                            }
                        }
                    else -> AccountApi.AccountUpdateData().apply {
                        // A failed request yields a single 606 setting holding the error's
                        // message, which may be null.
                        settings = listOf(Pair(606, ((result as ErrorResult<*>).error as Throwable).message))
                    }
                }
            }
        }
        // Parses a License from the JSON text with the license Moshi adapter. The BookDependencies
        // target is not read.
        12 -> (target as BookDependencies).let {
            (value as JsonElement).let {
                MoshiAdapters.licenseMoshi.adapter(License::class.java).fromJson(it.toString())
            }
        }
        // Builds purchase-query parameters for the "subs" product type. The SkuDetailsQuery wraps
        // the repository, these params and the incoming list.
        13 -> (target as CatalogRepository).let { repo ->
            (value as List<*>).let { inAppList ->
                val params = com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType("subs").build()
                // SingleCreate defers the query until subscription, and each subscriber runs it
                // again.
                SingleCreate(SkuDetailsQuery(repo, params, inAppList))
            }
        }
        // Builds the sectioned list for the downloaded-items panel. This runs only if the view has
        // an adapter; otherwise the branch yields null. Only MyLibraryItem entries of the input
        // list are kept.
        14 -> (target as DownloadedFilterPanelView).let {
            (value as List<*>).let { data ->
                it.adapter?.let { adapter ->
                    data.filterIsInstance<MyLibraryItem>().toMutableList()
                        .let { data ->
                            val result = ArrayList<MyLibraryItemData>()
                            // The sorted copy is used as a work list: parent items are removed
                            // from it, and whatever remains is treated as child items.
                            val clone = ArrayList<MyLibraryItem>(data)
                                    .also { clone -> Collections.sort(clone, com.appboy.ui.c_2.l) }
                            // Groups are keyed by cid: a parent's own cid, or a child's parentCid.
                            // A child whose parent is absent still creates a group under its
                            // parentCid.
                            val serviceGroups = Hashtable<String, ItemGroup>()
                            LinkedList<MyLibraryItem>().apply {
                                for (source in clone) {
                                    // An item counts as a parent when parentCid is null or equals
                                    // its own cid.
                                    if (source.parentCid != null && source.cid != source.parentCid) continue
                                    add(source)
                                }
                            } .let { parents ->
                                for (parent in parents) {
                                    clone.remove(parent)
                                    adapter.addToGroup(serviceGroups, parent.cid, parent)
                                }
                            }
                            clone.forEach { overflow ->
                                adapter.addToGroup(serviceGroups, overflow.parentCid, overflow)
                            }
                            // One catalog search covers all group keys at once. Its results are
                            // indexed by cid for the publication-type lookups below.
                            val catalogItems = Hashtable<String, CatalogItem>()
                            if (!serviceGroups.isEmpty()) {
                                val filter = FilterFactory.create()
                                filter.cids = ArrayList(serviceGroups.keys)
                                AppComponent2.current().getNewspaperProvider().search(filter, null).forEach { item ->
                                    catalogItems[item.cid] = item
                                }
                            }

                            // Split every service group into groups of items sharing the same cid
                            val clones = ArrayList<ItemGroup>()
                            // For example, a service group holding items with cids A, A, B yields
                            // two groups, [A, A] and [B]. All such groups are then sorted together
                            // with the given comparator.
                            for (service in serviceGroups.values) {
                                val byCid = Hashtable<String, ItemGroup>()
                                for (i in 0 until service.size) {
                                    val cid = service[i].item.cid
                                    if (byCid.containsKey(cid)) byCid[cid]!!.add(service[i])
                                    else byCid[cid] = ItemGroup().apply {
                                        add(service[i])
                                    }
                                }
                                clones.addAll(byCid.values)
                            }
                            Collections.sort(clones, com.appboy.ui.c_2.k)

                            // Five passes take groups out of clones. Pass 0 takes groups whose
                            // catalog item is special, passes 1 to 3 take newspapers, magazines
                            // and documents, and pass 4 takes everything still left. A group is
                            // placed in the first pass that matches it.
                            for (i in 0 until 5) {
                                val iterator = clones.iterator()
                                var mark = true
                                var marker: String? = null
                                while (iterator.hasNext()) {
                                    val item = iterator.next()
                                    val cid = item[0].item.cid
                                    val member = catalogItems[cid]
                                    // The item's own publicationType wins; the catalog entry's
                                    // type is used only when the item's type is null.
                                    var type = item[0].item.publicationType
                                    if (type == null && member != null) {
                                        type = member.type
                                    }
                                    marker = when (i) {
                                        0 -> {
                                            if (member != null && member.isSpecial) {
                                                adapter.context.getString(R.string.my_publications)
                                            } else null
                                        }
                                        1 -> {
                                            if (type == CatalogItem.PublicationType.Newspaper) {
                                                adapter.context.getString(R.string.newspapers)
                                            } else null
                                        }
                                        2 -> {
                                            if (type == CatalogItem.PublicationType.Magazine) {
                                                adapter.context.getString(R.string.magazines)
                                            } else null
                                        }
                                        3 -> {
                                            if (type == CatalogItem.PublicationType.Document) {
                                                adapter.context.getString(R.string.hotspot_content)
                                            } else null
                                        }
                                        4 -> {
                                            if (type == CatalogItem.PublicationType.Book) {
                                                adapter.context.getString(R.string.books)
                                            } else null
                                        }

                                        else -> { null }
                                    }
                                    // At pass 4 every remaining group is taken, whether or not its
                                    // marker is empty.
                                    if (i >= 4 || !TextUtils.isEmpty(marker)) {
                                        iterator.remove()
                                        adapter.addSection(result, item[0], item, false)
                                                .apply {
                                                    // Only the first section added in a pass gets that
                                                    // pass's marker as sectionTitle, so each category
                                                    // header appears once.
                                                    if (mark) {
                                                        sectionTitle = marker
                                                        mark = false
                                                    }
                                                }

                                        // Leftover items in the group are sorted by KIND_8 and
                                        // added as further sections. The while loop ends only
                                        // because addSection takes entries out of item.
                                        if (item.isNotEmpty()) {
                                            Collections.sort(item, Comparators.KIND_8)
                                            while (item.isNotEmpty()) {
                                                adapter.addSection(result, item[0], item, true)
                                            }
                                        }
                                    }
                                }
                            }

                            // Counts the sections that carry a header.
                            var count = 0
                            for (group in result) {
                                if (!group.sectionTitle.isNullOrEmpty()) {
                                    count += 1
                                }
                            }

                            // With exactly one header, it is removed, so a single category shows
                            // no header.
                            if (count == 1) {
                                for (group in result) {
                                    group.sectionTitle = null
                                }
                            }

                            // With two or more headers, every section is titled from its item's
                            // title and starts collapsed.
                            if (count > 1) {
                                for (group in result) {
                                    group.title = group.item.title
                                    group.expanded = false
                                }
                            }

                            // A result with exactly one section is emptied, so the panel shows
                            // nothing rather than a single entry.
                            if (result.size == 1) {
                                result.clear()
                            }

                            // Attaches catalog data to each section by searching again, this time
                            // limited to the stored services and the cids in the result. The
                            // search runs only when there is at least one stored service.
                            if (!serviceGroups.isEmpty() && !result.isEmpty()) {
                                AppComponent2
                                    .current()
                                    .getStorageManager()
                                    .getAll().let { services ->
                                        if (services.isNotEmpty()) {
                                            val filter = FilterFactory.create()
                                            filter.services = services
                                            filter.cids = ArrayList<String>(result.size).apply {
                                                for (group in result) {
                                                    add(group.item.cid)
                                                }
                                            }

                                            // This local table shadows the earlier catalogItems. A
                                            // section whose cid is not found gets a null
                                            // catalogItem.
                                            val catalogItems = Hashtable<String, CatalogItem>(result.size)
                                            AppComponent2
                                                .current()
                                                .getNewspaperProvider()
                                                .search(filter, null)
                                                .forEach { item ->
                                                    catalogItems[item.cid] = item
                                                }

                                            for (item in result) {
                                                item.catalogItem = catalogItems[item.item.cid]
                                            }
                                        }
                                    }
                            }
                            result
                        }
                }
            }
        }
        // Pairs the parsed License with the renew message the function was built with.
        15 -> (target as BookRenewLicenseMessage).let { message ->
            (value as License).let {
                BookLicenseController.LicenseWithMessage(it, message)
            }
        }
        // Used as an error handler for a failed renewal. It marks the item as failed, saves it,
        // announces the change, and then replaces the original error with a
        // RenewBookFailedException.
        16 -> (target as Filter2).let { myLibraryBookItem ->
            (value as Throwable).let { _ ->
                myLibraryBookItem.renewFailed = true
                // The state is saved before the change event is published, so listeners reading
                // the store see renewFailed already stored.
                StateStore.save(myLibraryBookItem)
                EventBus.instance.publisher.onNext(LibraryManager.ItemChangedEvent())
                // The returned Single errors with a new RenewBookFailedException; the original
                // Throwable is dropped.
                SingleError<Any>(Functions.justCallable<Throwable>(RenewBookFailedException()))
            }
        }
        // Keeps only the products whose title appears in the incoming list, changing the status's
        // product list in place, and returns the same status. For example, products titled A, B, C
        // with list [B] leave only B.
        17 -> (target as IssueAccessStatus).let { status ->
            (value as List<*>).let { free ->
                status.iapProducts
                        .filter { product -> free.contains(product.title) }
                        .let { list ->
                            status.iapProducts.clear()
                            // filter has already built a separate list before clear runs, so
                            // clearing the original does not empty the kept items.
                            status.iapProducts.addAll(list)
                        }
                status
            }
        }
        // Parses the hot-spot JSON string. A null parse result, as the JSON text "null" gives,
        // throws NullPointerException from the !! operator.
        18 -> (target as CatalogViewModel).let { model ->
            (value as String).let {
                model.hotSpotAdapter.fromJson(it)!! as FeaturedContentHotSpotResponse
            }
        }
        // Sorts catalog items. When the app-wide setting is enabled, the list is always sorted by
        // title and the view model's sort order is ignored.
        19 -> (target as PublicationDetailsViewModel).let { vm ->
            (value as List<CatalogItem>).run {
                if (AppComponent2.current().appConfiguration.settings.enabled) {
                    sortedWith(CatalogQueryBuilder.TitleSort())
                } else when(vm.settings) {
                    AppConfig.SortOrder.Default -> sortedWith(CatalogQueryBuilder.TitleSort())
                    // Date order keeps the first element at the head and sorts only the rest by
                    // date, then title. first() throws on an empty list, so this order needs at
                    // least one item.
                    AppConfig.SortOrder.Date -> listOf(first()) +
                            drop(1).sortedWith(CatalogQueryBuilder.DateSort().then(CatalogQueryBuilder.TitleSort()))
                    // Rank is the server's position; titles without one come last.
                    else -> sortedWith(compareBy<CatalogItem, Int?>(nullsLast()) { it.position }.then(CatalogQueryBuilder.TitleSort()))
                }
            }
        }
        // Parses feed blocks from a JSON array into at most array.size() items.
        20 -> (target as BlockParser).let { parser ->
            (value as JsonArray).let { array ->
                array.map { it as JsonElement }
                    .mapNotNullTo(ArrayList<FeedItem>(array.size())) { element ->
                        val json = element.asJsonObject
                        // Each element must already be a JSON object, because asJsonObject runs
                        // outside the try. Elements whose parse throws are logged and skipped, and
                        // null results from parse2 are dropped by mapNotNullTo.
                        try {
                            parser.parse2(json)
                        } catch (t: Throwable) {
                            Logger2.error("DataProvider", t)
                            null
                        }
                    }
            }
        }
        // Pages the monitor feed. A missing or non-array "Articles" gives an error Single, and an
        // empty page marks the provider exhausted and emits one placeholder item.
        21 -> (target as MonitorFeedProvider).let { provider ->
            (value as JsonElement).asJsonObject.let { json ->
                if (json.has("Articles")) {
                    json["Articles"].let {
                        if (it.isJsonArray) {
                            it.asJsonArray.let {
                                if (it.size() == 0) {
                                    provider.exhausted = true
                                    SingleJust(arrayListOf<FeedItem>(PlaceholderItem()))
                                } else {
                                    // The next-page token is stored before the articles are
                                    // resolved. A missing "Token" field throws here instead of
                                    // returning an error Single.
                                    provider.pageToken = json["Token"].asString
                                    provider.resolveArticles(it, HashMap())
                                }
                            }
                        } else SingleError<Any>(Functions.justCallable<Throwable>(IOException("Something went wrong")))
                    }
                } else SingleError<Any>(Functions.justCallable<Throwable>(IOException("Something went wrong")))
            }
        }
        // Observable variant for bookmarks. When "items" is present, "meta" must also be present
        // and be an object, or asJsonObject throws.
        22 -> (target as BookmarksFeedProvider).let { provider ->
            (value as JsonElement).asJsonObject.let { json ->
                if (json.has("items")) {
                    json["meta"].asJsonObject.let {
                        // The stored token changes only when lastToken is present and non-null, so
                        // the previous token survives a page without one.
                        if (it.has("lastToken") && !it["lastToken"].isJsonNull) {
                            provider.token = it.get("lastToken").asString
                        }
                    }

                    json["items"].let {
                        when {
                            // A JSON null or empty "items" marks loading as finished and emits one
                            // placeholder item. Any other non-array value becomes an error
                            // Observable.
                            it.isJsonNull -> {
                                provider.loaded = true
                                ObservableJust(arrayListOf<FeedItem>(PlaceholderItem()))
                            }
                            it.isJsonArray -> {
                                it.asJsonArray.let {
                                    if (it.size() == 0) {
                                        provider.loaded = true
                                        ObservableJust(arrayListOf<FeedItem>(PlaceholderItem()))
                                    } else {
                                        provider.resolveArticles(it, HashMap()).toObservable()
                                    }
                                }
                            }
                            else -> ObservableError<Any>(Functions.justCallable<Throwable>(IOException("Something went wrong")))
                        }
                    }
                } else ObservableError<Any>(Functions.justCallable<Throwable>(IOException("Something went wrong")))
            }
        }
        // Same paging rules as the monitor feed, using "FeedItems" and resolving with
        // social-profile params built from the provider.
        23 -> (target as SocialProfileFeed).let { provider ->
            (value as JsonElement).asJsonObject.let { json ->
                if (json.has("FeedItems")) {
                    json["FeedItems"].let {
                        if (it.isJsonArray) {
                            it.asJsonArray.let {
                                if (it.size() == 0) {
                                    provider.exhausted = true
                                    SingleJust(arrayListOf<FeedItem>(PlaceholderItem()))
                                } else {
                                    provider.pageToken = json["Token"].asString
                                    provider.resolveArticles(it, SocialProfileFeed.SocialProfileParams(provider))
                                }
                            }
                        } else {
                            SingleError<Any>(Functions.justCallable<Throwable>(IOException("Something went wrong")))
                        }
                    }
                } else {
                    SingleError<Any>(Functions.justCallable<Throwable>(IOException("Something went wrong")))
                }
            }
        }
        // Offset-based paging for similar articles. Offset 0 marks the first page, which is passed
        // to the success callback.
        24 -> (target as SimilarArticlesLoader).let { provider ->
            (value as JsonElement).asJsonObject.let { json ->
                if (json.has("Items")) {
                    json["Items"].let {
                        if (it.isJsonArray) {
                            it.asJsonArray.let {
                                if (it.size() == 0) {
                                    provider.exhausted = true
                                    SingleJust(arrayListOf<FeedItem>(PlaceholderItem()))
                                } else {
                                    provider.offset.let { offset ->
                                        val first = offset == 0
                                        // The offset advances by the page size plus one. For
                                        // example, offset 0 and 10 items give 11, and a following
                                        // page of 10 gives 22.
                                        provider.offset = it.size() + 1 + offset
                                        // MultiTypeCallback runs on the resolved list's success,
                                        // using the first-page flag computed before the offset
                                        // changed.
                                        SingleDoOnSuccess(provider.resolveArticles(it, HashMap()), MultiTypeCallback(provider, first))
                                    }
                                }
                            }
                        } else SingleError<Any>(Functions.justCallable<Throwable>(IOException("Something went wrong")))
                    }
                } else SingleError<Any>(Functions.justCallable<Throwable>(IOException("Something went wrong")))
            }
        }
        // Prepends the incoming items to the provider's list, starts region resolution for them,
        // and passes the same list on.
        25 -> (target as BaseHomeFeedProvider).let { provider ->
            (value as List<FeedItem>).also {
                provider.items.addAll(0, it)
                provider.resolveRegions(it)
            }
        }
        // Appends a collection entry to the cache file and writes the whole array back.
        // openFileInput throws if the cache file does not exist yet.
        26 -> (target as CollectionsCache).let { cache ->
            (value as Collection).let { item ->
                FileUtils.readFully(AppComponent2.current().appContext.openFileInput("collections_cache")).let {
                    val array = JsonParser().parse(it.toString()).asJsonArray
                    array.add(JsonObject().apply {
                        addProperty("type", item.type)
                        addProperty("name", item.name)
                        addProperty("isPublic", item.isPublic)
                        // A non-empty id is written as "id". Otherwise offlineId is written as
                        // "offline_id" if it is set; with neither, the entry has no identifier.
                        if (!TextUtils.isEmpty(item.id)) {
                            addProperty("id", item.id)
                        } else if (item.offlineId != null) {
                            addProperty("offline_id", item.offlineId)
                        }
                    })
                    // The file is rewritten before the updated array is emitted.
                    cache.writeCacheFile(array, "collections_cache")
                    array
                }
            }
        }
        // Returns three ints: like votes, hate votes and the list position. A vote count missing
        // from the response falls back to the comment's current count.
        27 -> (target as CommentAdapter.VoteRequest).let { request ->
            (value as JsonElement).asJsonObject.let { json ->
                intArrayOf(
                        JsonUtils.getIntOr(json, "LikeItVotes", request.comment.likeVotes),
                        JsonUtils.getIntOr(json, "HateItVotes", request.comment.hateVotes),
                        request.position
                )
            }
        }
        // Appends the page's bookmarks to the loader and emits true. The total excludes
        // OtherCount; for example, Total 50 and OtherCount 5 give 45.
        28 -> (target as BookmarkPages.Loader).let { loader ->
            (value as JsonElement).asJsonObject.let { json ->
                loader.total = json["Total"].asInt - json["OtherCount"].asInt
                json.getAsJsonArray("Items").forEach {
                    loader.items.add(Bookmark(it))
                }
                true
            }
        }
        else -> (target as PageAccumulator).let { accumulator ->
            (value as JsonElement).asJsonObject.let { json ->
                accumulator.total = json["Total"].asInt
                // Items are appended, not replaced, so earlier pages stay in the accumulator,
                // whose own list is emitted.
                json.getAsJsonArray("Items").forEach {
                    accumulator.items.add(Bookmark(it))
                }
                accumulator.items
            }
        }
    }

    /**
     * Each constructor picks the branch of apply that matches its argument's type; kind and target
     * never change afterwards.
     */
    constructor(dialog: androidx.fragment.app.d0_2) : this(1, dialog)

    constructor(myLibraryBookItem: Filter2) : this(16, myLibraryBookItem)

    constructor(request: CommentAdapter.VoteRequest) : this(27, request)

    constructor(newspaperView: NewspaperView) : this(0, newspaperView)

    constructor(message: BookRenewLicenseMessage) : this(15, message)

    constructor(item: MyLibraryItem) : this(7, item)

    constructor(view: DownloadedFilterPanelView) : this(14, view)

    constructor(repository: BookRepository) : this(5, repository)

    constructor(opinion: Opinion) : this(8, opinion)

    constructor(model: CatalogViewModel) : this(18, model)

    constructor(provider: SocialProfileFeed) : this(23, provider)

    constructor(provider: SimilarArticlesLoader) : this(24, provider)

    constructor(provider: BaseHomeFeedProvider) : this(25, provider)

    constructor(provider: MonitorFeedProvider) : this(21, provider)

    constructor(provider: BookmarksFeedProvider) : this(22, provider)

    constructor(response: ThreeDsResponse<*>) : this(2, response)

    constructor(status: IssueAccessStatus) : this(17, status)

    constructor(repository: IssuesRepository) : this(9, repository)

    constructor(repository: SubscriptionsRepository) : this(10, repository)

    constructor(repository: UserProfileRepository) : this(11, repository)

    constructor(viewModel: PublicationDetailsViewModel) : this(19, viewModel)

    constructor(cache: CollectionsCache) : this(26, cache)

    constructor(fetcher: RxUrlStreamFetcher) : this(6, fetcher)

    constructor(repository: CatalogRepository) : this(13, repository)

    constructor(loader: BookmarkPages.Loader) : this(28, loader)

    constructor(authorization: DeviceAuthorization) : this(3, authorization)

    constructor(session: AccountMigrationSession) : this(4, session)

    constructor(dependencies: BookDependencies) : this(12, dependencies)

    constructor(parser: BlockParser) : this(20, parser)

    /**
     * 29 matches no explicit case and so reaches the else branch of apply.
     */
    constructor(accumulator: PageAccumulator) : this(29, accumulator)
}

package com.evsanor.dravino.android.publications.model

import app.callbacks4.AdData
import app.catalog3.Category as CatalogCategory
import banner.CacheKey
import com.evsanor.dravino.android.core.catalog.CatalogItem
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.core.catalog.NewspaperFilter as CatalogFilter

/**
 * One entry of the publications hub. Each HubItemView row holds one or more of these.
 */
sealed class HubItem {

    /**
     * The id two items are compared by when a list is diffed; items of one kind with the same id
     * are the same entry.
     */
    abstract val id: String

    data class Newspaper(
        val newspaper: CatalogItem,
        val showDate: Boolean = false,
        val showCounts: Boolean = false,
        val showRestricted: Boolean = false,
        val isInFavorite: Boolean = false
    ) : HubItem() {
        override val id: String get() = "newspaper:" + newspaper.cid + ":" + newspaper.issueDate
    }

    data class Category(val category: CatalogCategory) : HubItem() {
        override val id: String get() = "category:" + category.categoryId
    }

    data class NewspaperFilter(val filter: CatalogFilter) : HubItem() {
        override val id: String get() = "filter:" + filter.mode + ":" + filter.title
    }

    data class Filter(val filter: CacheKey) : HubItem() {
        override val id: String get() = "cache_key:" + filter.type + ":" + filter.title
    }

    data class SingleBook(val book: Book) : HubItem() {
        override val id: String get() = "book:" + book.id
    }

    data class Text(val text: String) : HubItem() {
        override val id: String get() = "text:$text"
    }

    data class FeaturedContent(val content: com.evsanor.dravino.android.publications.model.FeaturedContent) : HubItem() {
        override val id: String get() = "featured:" + content.id
    }

    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem() {
        override val id: String get() = "document:" + document.data.id
    }

    /** The location-permission banner: asks for the permission the hotspots need. */
    data class LocationBanner(val canAsk: Boolean) : HubItem() {
        override val id: String get() = "banner:location"
    }

    /** A banner that shows loaded ad or card data. */
    data class AdBanner(val ad: AdData) : HubItem() {
        override val id: String get() = "banner:ad:" + ad.hashCode()
    }

    /** The banner that points to the books downloaded on this device. */
    data class DownloadedBooksBanner(val count: Int) : HubItem() {
        override val id: String get() = "banner:books"
    }

    /** The trailing loading cell of a list that can load more. */
    object Loader : HubItem() {
        override val id: String get() = "loader"
    }

    companion object {

        /**
         * The banners of the hub's banner strip: the location banner while the permission is
         * missing and may still be asked for, then each ad slot that holds data, then the
         * downloaded books banner when there are any.
         */
        @JvmStatic
        fun buildBannerList(
            locationGranted: Boolean,
            canAskLocation: Boolean?,
            downloadedBooks: Any?,
            topAd: AdData?,
            mediumAd: AdData?
        ): List<HubItem> {
            val items = ArrayList<HubItem>()
            if (!locationGranted && canAskLocation == true) {
                items.add(LocationBanner(true))
            }
            listOfNotNull(topAd, mediumAd).filter { it.isShown }.mapTo(items) { AdBanner(it) }
            val books = when (downloadedBooks) {
                is app.common.Resource<*> -> downloadedBooks.data
                else -> downloadedBooks
            }
            val count = (books as? Collection<*>)?.size
                ?: ((books as? com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult)?.books?.size ?: 0)
            if (count > 0) {
                items.add(DownloadedBooksBanner(count))
            }
            return items
        }
    }
}

/*
 * Models the rows of the hub lists: each subclass wraps the hub items it shows and reports a fixed
 * view type from the companion constants. Equality is set per kind: publication rows compare items
 * plus filter mode and title, headers compare their text and flags plus item ids, and item-less
 * rows equal any instance of their class. Data-class rows use generated equality. Each hash code
 * uses only fields that equals also compares, so equal rows hash alike.
 */
package com.evsanor.dravino.android.publications.model

import ads.AdUnit
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * One row of a hub list. getType() is the row's view type in the adapters; items are the hub
 * items the row shows.
 */
abstract class HubItemView<T : HubItem>(val items: List<T>) {

    /**
     * Returns one of the companion constants, fixed per class and independent of the row's
     * contents.
     */
    abstract fun getType(): Int

    /** The row's first item; rows that hold one item keep it here. */
    fun firstItem(): T = items.first()

    /** True when both rows are of one kind and hold the same items, compared by id. */
    fun equalsByIds(other: HubItemView<*>?): Boolean =
        other != null && javaClass == other.javaClass && items.map { it.id } == other.items.map { it.id }

    /** A publications row: a horizontal section, a grid or the featured strip. */
    abstract class PublicationsRow(
        items: List<HubItem.Newspaper>,
        val showCounts: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.Newspaper>(items) {
        /**
         * The javaClass check keeps a section, a grid and a featured strip with the same items
         * apart; the filter is compared by mode and title only, not by its own equals.
         */
        override fun equals(other: Any?): Boolean =
            other is PublicationsRow && javaClass == other.javaClass && items == other.items
                    && showCounts == other.showCounts && filter.mode == other.filter.mode && filter.title == other.filter.title

        /**
         * Hashes the items only, which equal rows always share.
         */
        override fun hashCode(): Int = items.hashCode()
    }

    class PublicationsHeader(
        val filter: HubItem.NewspaperFilter,
        val title: String?,
        val seeAll: Boolean,
        val isNew: Boolean,
        val standout: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(listOf(filter)) {
        override fun getType() = TYPE_PUBLICATIONS_HEADER
        /**
         * Compares the header text and flags, then the filter item's id, which is built from the
         * filter's mode and title.
         */
        override fun equals(other: Any?) = other is PublicationsHeader && title == other.title && seeAll == other.seeAll
                && isNew == other.isNew && standout == other.standout && equalsByIds(other)
        /**
         * A null title hashes like an empty one; equal headers share a title, so their hashes
         * agree.
         */
        override fun hashCode() = (title ?: "").hashCode()
    }

    class PublicationsSection(items: List<HubItem.Newspaper>, showCounts: Boolean, filter: NewspaperFilter) :
        PublicationsRow(items, showCounts, filter) {
        override fun getType() = TYPE_PUBLICATIONS_SECTION
    }

    class PublicationsGrid(items: List<HubItem.Newspaper>, showCounts: Boolean, filter: NewspaperFilter) :
        PublicationsRow(items, showCounts, filter) {
        override fun getType() = TYPE_PUBLICATIONS_GRID
    }

    class FeaturedPublications(items: List<HubItem.Newspaper>, showCounts: Boolean, filter: NewspaperFilter) :
        PublicationsRow(items, showCounts, filter) {
        override fun getType() = TYPE_FEATURED_PUBLICATIONS
    }

    class FeaturedPublicationsHeader(
        val filter: HubItem.NewspaperFilter,
        val title: String?,
        val subtitle: String?,
        val seeAll: Boolean
    ) : HubItemView<HubItem.NewspaperFilter>(listOf(filter)) {
        override fun getType() = TYPE_FEATURED_PUBLICATIONS_HEADER
        override fun equals(other: Any?) = other is FeaturedPublicationsHeader && title == other.title
                && subtitle == other.subtitle && seeAll == other.seeAll && equalsByIds(other)
        override fun hashCode() = (title ?: "").hashCode()
    }

    class FeaturedContentRow(
        items: List<HubItem.FeaturedContent>,
        val showCounts: Boolean,
        val filter: NewspaperFilter
    ) : HubItemView<HubItem.FeaturedContent>(items) {
        override fun getType() = TYPE_FEATURED_CONTENT_ROW
        /**
         * The filter is left out of equality, unlike PublicationsRow, so two strips that differ
         * only in filter are equal.
         */
        override fun equals(other: Any?) = other is FeaturedContentRow && items == other.items && showCounts == other.showCounts
        override fun hashCode() = items.hashCode()
    }

    /**
     * Data-class rows use generated equality over their constructor property, from which the base
     * items list is built.
     */
    data class TextHeader(val text: HubItem.Text) : HubItemView<HubItem.Text>(listOf(text)) {
        override fun getType() = TYPE_TEXT_HEADER
    }

    data class Filters(val filters: List<HubItem.Filter>) : HubItemView<HubItem.Filter>(filters) {
        override fun getType() = TYPE_FILTERS
    }

    data class Categories(val categories: List<HubItem.Category>) : HubItemView<HubItem.Category>(categories) {
        override fun getType() = TYPE_CATEGORIES
    }

    /** A row of books; a trailing HubItem.Loader means the next page can be loaded. */
    data class Books(
        val books: List<HubItem>,
        val filter: NewspaperFilter,
        val continuationToken: String?,
        val standout: Boolean
    ) : HubItemView<HubItem>(books) {
        override fun getType() = TYPE_BOOKS
        /**
         * Compares with the Loader singleton: [book, book, Loader] gives true, while an empty list
         * gives false because lastOrNull is null.
         */
        val hasToLoadMore: Boolean get() = books.lastOrNull() == HubItem.Loader
    }

    data class BannerSection(val banners: List<HubItem>) : HubItemView<HubItem>(banners) {
        override fun getType() = TYPE_BANNER_SECTION
    }

    /**
     * Holds no hub items, so firstItem throws on it; equality follows the ad unit.
     */
    class AdBanner(val ad: AdUnit) : HubItemView<HubItem>(emptyList()) {
        override fun getType() = TYPE_AD_BANNER
        override fun equals(other: Any?) = other is AdBanner && ad == other.ad
        override fun hashCode() = ad.hashCode()
    }

    /**
     * Publication and FeaturedContentNewspaper wrap the same item type but are different classes,
     * so equal contents still make unequal rows with different view types.
     */
    data class Publication(val publication: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(listOf(publication)) {
        override fun getType() = TYPE_PUBLICATION
    }

    data class FeaturedContentNewspaper(val publication: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(listOf(publication)) {
        override fun getType() = TYPE_FEATURED_CONTENT_NEWSPAPER
    }

    data class FeaturedContentDocument(val document: HubItem.FeaturedDocumentItem) :
        HubItemView<HubItem.FeaturedDocumentItem>(listOf(document)) {
        override fun getType() = TYPE_FEATURED_CONTENT_DOCUMENT
    }

    /**
     * Every placeholder equals every other and hashes to its view type.
     */
    class FeaturedContentPlaceholder : HubItemView<HubItem>(emptyList()) {
        override fun getType() = TYPE_FEATURED_CONTENT_PLACEHOLDER
        override fun equals(other: Any?) = other is FeaturedContentPlaceholder
        override fun hashCode() = TYPE_FEATURED_CONTENT_PLACEHOLDER
    }

    data class Book(val book: HubItem.SingleBook) : HubItemView<HubItem.SingleBook>(listOf(book)) {
        override fun getType() = TYPE_BOOK
    }

    /**
     * Always holds the one HubItem.Loader, so any two loader rows are equal.
     */
    class Loader : HubItemView<HubItem.Loader>(listOf(HubItem.Loader)) {
        override fun getType() = TYPE_LOADER
        override fun equals(other: Any?) = other is Loader
        override fun hashCode() = TYPE_LOADER
    }

    /**
     * Sorting, AutoDownloadHeader and ServiceSelectionHeader carry no items; each instance equals
     * any other of its class and hashes to its view type.
     */
    class Sorting : HubItemView<HubItem>(emptyList()) {
        override fun getType() = TYPE_SORTING
        override fun equals(other: Any?) = other is Sorting
        override fun hashCode() = TYPE_SORTING
    }

    class AutoDownloadHeader : HubItemView<HubItem>(emptyList()) {
        override fun getType() = TYPE_AUTO_DOWNLOAD_HEADER
        override fun equals(other: Any?) = other is AutoDownloadHeader
        override fun hashCode() = TYPE_AUTO_DOWNLOAD_HEADER
    }

    class ServiceSelectionHeader : HubItemView<HubItem>(emptyList()) {
        override fun getType() = TYPE_SERVICE_SELECTION_HEADER
        override fun equals(other: Any?) = other is ServiceSelectionHeader
        override fun hashCode() = TYPE_SERVICE_SELECTION_HEADER
    }

    companion object {
        // View types. 4, 14, 15, 16, 21, 22, 23, 25 and 26 are the values the adapters switch on.
        const val TYPE_PUBLICATIONS_HEADER = 1
        const val TYPE_PUBLICATIONS_SECTION = 2
        const val TYPE_PUBLICATIONS_GRID = 3
        const val TYPE_PUBLICATION = 4
        const val TYPE_FEATURED_PUBLICATIONS = 5
        const val TYPE_FEATURED_PUBLICATIONS_HEADER = 6
        const val TYPE_FEATURED_CONTENT_ROW = 7
        const val TYPE_TEXT_HEADER = 8
        const val TYPE_FILTERS = 9
        const val TYPE_CATEGORIES = 10
        const val TYPE_BOOKS = 11
        const val TYPE_BANNER_SECTION = 12
        const val TYPE_AD_BANNER = 13
        const val TYPE_AUTO_DOWNLOAD_HEADER = 14
        const val TYPE_SERVICE_SELECTION_HEADER = 15
        const val TYPE_LOADER = 16
        /**
         * Values skip from 16 to 21 and from 23 to 25; each must stay distinct, since getType
         * hands it to the adapters as the row's view type.
         */
        const val TYPE_FEATURED_CONTENT_DOCUMENT = 21
        const val TYPE_FEATURED_CONTENT_PLACEHOLDER = 22
        const val TYPE_FEATURED_CONTENT_NEWSPAPER = 23
        const val TYPE_SORTING = 25
        const val TYPE_BOOK = 26
    }
}

/** Each newspaper as a single publication cell. */
fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView<HubItem.Newspaper>> =
    map { HubItemView.Publication(it) }

/** Wraps a cached document for a featured-content cell. */
fun toFeaturedDocument(document: Document): FeaturedDocument = FeaturedDocument(document)

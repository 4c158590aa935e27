package com.evsanor.dravino.android.publications.model

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.google.gson.annotations.SerializedName

/**
 * The sections of the publications hub, top to bottom. The field names are those of the hub's
 * JSON configuration (read with Gson; CidFilter has its own codec).
 */
data class PubHubConfiguration(val items: List<Section>) {

    companion object {
        /** The hub of the regular catalog. */
        @JvmStatic
        val default = PubHubConfiguration(
            listOf(
                Section(Type.Recommended, seeAll = true),
                Section(Type.HotSpot),
                Section(Type.CommonFilterButtons, show_title = false),
                Section(Type.MyPublications, seeAll = true),
                Section(Type.RecentlyRead, seeAll = true),
                Section(Type.TopNewspapers, seeAll = true, sort = Sort.Rate),
                Section(Type.TopMagazines, seeAll = true, sort = Sort.Rate),
                Section(Type.Books, seeAll = true),
                Section(Type.Categories, seeAll = true, sort = Sort.Order, subConfig = SubConfig(Sort.Rate))
            )
        )

        /** The home screen of an OEM build: the latest issues of its main titles. */
        @JvmStatic
        val oem_home = PubHubConfiguration(
            listOf(
                Section(Type.LatestIssues, mode = Mode.Grid, cidFilter = CidFilter.Main, sort = Sort.Date),
                Section(Type.MyDownloaded, seeAll = true, sort = Sort.Date)
            )
        )

        /** The explore tab of an OEM build: every title, then the categories. */
        @JvmStatic
        val oem_explorer = PubHubConfiguration(
            listOf(
                Section(Type.All, mode = Mode.Grid, cidFilter = CidFilter.All, sort = Sort.Title),
                Section(Type.CategoryButtons, cidFilter = CidFilter.All, sort = Sort.Title)
            )
        )
    }
}

/**
 * One hub section: what it lists (type), how (mode, sort) and its header (title, title_res_key,
 * show_title, seeAll, new, standout). A combined LatestIssues section shows the issues of all its
 * cids in one row.
 */
data class Section(
    val type: Type,
    val mode: Mode = Mode.Row,
    val title: String? = null,
    val title_res_key: String? = null,
    val show_title: Boolean = true,
    val seeAll: Boolean = false,
    val new: Boolean = false,
    val standout: Boolean = false,
    val cidFilter: CidFilter? = null,
    val sort: Sort = Sort.Order,
    val subConfig: SubConfig? = null,
    @SerializedName("combined") val isCombined: Boolean = false
)

/** The sort of a category section's own rows, when it differs from the section's. */
data class SubConfig(val sort: Sort?)

enum class Type {
    All, Recommended, HotSpot, CommonFilterButtons, Categories, CategoryButtons, MyPublications,
    MyDownloaded, LinkedServices, TopMagazines, TopNewspapers, RecentlyRead, LatestIssues, Books
}

enum class Mode { Row, Grid }

enum class Sort { Date, Rate, Title, Order }

fun Sort?.toNewspaperFilterSortType(): NewspaperFilter.SortType? = when (this) {
    Sort.Date -> NewspaperFilter.SortType.Date
    Sort.Rate -> NewspaperFilter.SortType.Rate
    Sort.Title -> NewspaperFilter.SortType.Title
    Sort.Order -> NewspaperFilter.SortType.Order
    null -> null
}

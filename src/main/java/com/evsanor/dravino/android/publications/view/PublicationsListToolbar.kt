/*
 * Specializes the publications toolbar for a list screen: it fills a popup menu of sort and view
 * mode options, shows the filter's title and, for book catalogs, swaps the filter buttons for a
 * single book categories button. bindData hands everything to the superclass and then runs
 * bindFilter, which collapses an open search, sets both titles, rebuilds toolbarItems from the
 * filter and viewMode, and checks the banner. The menu items capture the filter they were built
 * with, so a new filter needs another bindFilter or buildToolbarItems call. Search visibility and
 * banner display come from this class's own state, not the superclass.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import banner.CacheKey
import app.publications.binding.ListToolbarRateSortListener
import app.publications.binding.ListToolbarViewSortListener
import app.publications.binding.ToolbarFilterClickListener
import app.catalog3.Category
import app.catalog3.CategoryList
import app.catalog3.Country
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory
import com.evsanor.dravino.android.localstore.LibraryViewMode
import com.evsanor.dravino.android.publications.model.RegionsInfo
import publications.ui.PaymentManager
import app.di3.AppComponent2
import app.popup.PopupMenu
import app.search.FavoriteStatusSource
import app.reading.view.ListPopup
import java.util.ArrayList
import java.util.Objects

class PublicationsListToolbar(
        context: Context, attrs: AttributeSet?
)  : PublicationsToolbar(context, attrs) {

    interface Listener : PublicationsToolbar.Listener {
        /**
         * The callback is fired when a sort option is changed
         *
         * @param sortFilter Contains the newly selected sort parameter
         */
        fun onSortSelected(sortFilter: NewspaperFilter)

        /**
         * The callback is fired when a view mode is changed
         */
        fun onViewModeSelected(mode: LibraryViewMode)
    }

    val toolbarItems = ArrayList<PopupMenu>()
    @JvmField
    var viewMode = LibraryViewMode.Grid
    var onBackClick: (() -> Unit)? = null

    @JvmField
    var filterState: ListPopup? = null
    /**
     * Starts false and changes only through setSearchViewVisible; isSearchViewVisible reports it.
     */
    private var searchViewVisible: Boolean = false

    /**
     * Reading while listener is null gives null, and writing null clears it.
     * A listener of another type throws ClassCastException.
     */
    var detailsListener: Listener?
        get() = listener as Listener?
        set(value) {
            listener = value
        }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClick = listener
    }

    fun setSearchViewVisible(searchViewVisible: Boolean) {
        this.searchViewVisible = searchViewVisible
    }

    override fun setupViews() {
        // Sets the title offset from a dimension and click listeners on the navigation icon and on
        // icon_tools, which buildToolbarItems later hides.
        titleOffsetX = context.resources.getDimension(R.dimen.publications_title_offset_x)
        toolbarTools.setNavigationOnClickListener(com.appboy.ui.inappmessage.views.a_2(this))
        val view = findViewById<View>(R.id.icon_tools)
        view.setOnClickListener(com.appboy.ui.widget.b_2(this, view))
    }

    override fun isSearchViewVisible() = searchViewVisible

    /**
     * This toolbar never shows the banner, whatever the feature flags say.
     */
    override fun shouldShowBanner() = false

    override fun bindData(
            model: FavoriteStatusSource,
            filter: NewspaperFilter,
            countries: List<Country>,
            categories: List<Category>,
            languages: List<CategoryList>,
            regionsInfo: RegionsInfo?,
            bannerScopes: List<CacheKey>?,
            paymentManager: PaymentManager?,
            customCategories: List<Category>?,
            bookCategories: List<BookCategory>
    ) {
        super.bindData(
                model,
                filter,
                countries,
                categories,
                languages,
                regionsInfo,
                bannerScopes,
                paymentManager,
                customCategories,
                bookCategories
        )
        // Passes an empty book category list, so a bindFilter reached from here never switches to
        // the book categories button.
        bindFilter(model, filter, emptyList(), paymentManager)
    }

    /** Shows the filter's title, in the toolbar title and in the fixed title view alike. */
    fun setFilterTitle(filter: NewspaperFilter) {
        toolbarTitle.text = filter.title
        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text = filter.title
    }

    fun bindFilter(
            model: FavoriteStatusSource,
            filter: NewspaperFilter,
            bookCategories: List<BookCategory>,
            paymentManager: PaymentManager?
    ) {
        if (isSearchExpanded) {
            collapseSearch()
        }
        setFilterTitle(filter)

        buildToolbarItems(filter)

        // With a non-empty list, the filters row gets the edge padding on its left only and the
        // five other filter buttons are hidden; an empty list changes no visibility, so the
        // buttons keep the state an earlier bind left.
        if (bookCategories.isNotEmpty()) {
            findViewById<View>(R.id.filters)
                    .setPadding(resources.getDimensionPixelOffset(R.dimen.publications_edge_padding), 0, 0, 0)
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE
            bookCategoriesButton.visibility = View.VISIBLE
            bookCategoriesButton.setOnClickListener(ToolbarFilterClickListener(model, filter, bookCategories, 0))
        }

        // When the banner feature is on and a payment manager is given, a null webViewBanner
        // throws NullPointerException here; otherwise nothing more happens.
        if (AppComponent2.current().getAppConfiguration().features.bannerEnabled && paymentManager != null) {
            Objects.requireNonNull(webViewBanner)
        }

    }

    /**
     * Clears and refills toolbarItems on each call: 4 entries when sorting is enabled, 3 when view
     * modes are, 7 with both and none with neither, each group led by an entry built with 1, no
     * drawable and no listener.
     */
    fun buildToolbarItems(currentFilter: NewspaperFilter) {
        toolbarItems.clear()
        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {
            toolbarItems.add(PopupMenu(1, 0, context.getString(R.string.sorting), null, null))
            // The checked option follows currentFilter.sortType. Any other order leaves no sort
            // option checked.
            toolbarItems.add(PopupMenu(
                    0,
                    R.drawable.am_sorting_alphabet,
                    context.getString(R.string.sort_alphabet),
                    null,
                    currentFilter.sortType == NewspaperFilter.SortType.Title,
                    ListToolbarViewSortListener(this, currentFilter, 0)
            ))
            // Like the alphabet option above, each option gets the toolbar, the filter as it stood
            // at build time and an index for its listener class.
            toolbarItems.add(PopupMenu(
                    0,
                    R.drawable.am_sorting_popular,
                    context.getString(R.string.most_popular),
                    null,
                    currentFilter.sortType == NewspaperFilter.SortType.Rate,
                    ListToolbarRateSortListener(this, currentFilter, 0)
            ))
            toolbarItems.add(PopupMenu(
                    0,
                    R.drawable.ic_sorting_recent_black_24dp,
                    context.getString(R.string.most_current),
                    null,
                    currentFilter.sortType == NewspaperFilter.SortType.Date,
                    ListToolbarViewSortListener(this, currentFilter, 1)
            ))
        }
        // View mode checks follow the viewMode field, not the filter; with the default Grid, only
        // the grid entry is checked.
        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {
            toolbarItems.add(PopupMenu(1, 0, context.getString(R.string.view), null, null))
            toolbarItems.add(PopupMenu(
                    0,
                    R.drawable.am_view_list,
                    context.getString(R.string.list),
                    null,
                    viewMode == LibraryViewMode.List,
                    ListToolbarViewSortListener(this, currentFilter, 2)
            ))
            toolbarItems.add(PopupMenu(
                    0,
                    R.drawable.am_view_grid,
                    context.getString(R.string.grid),
                    null,
                    viewMode == LibraryViewMode.Grid,
                    ListToolbarRateSortListener(this, currentFilter, 1)
            ))
        }
        // icon_tools is hidden after every build, whether or not any items were added.
        findViewById<View>(R.id.icon_tools).setVisibility(View.GONE)
    }

    companion object {
        /** A new toolbar shows the grid (the first view mode). */
        @JvmField
        val DEFAULT_VIEW_MODE = LibraryViewMode.Grid.ordinal
    }
}

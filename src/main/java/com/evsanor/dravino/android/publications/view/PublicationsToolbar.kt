package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.catalog3.Category
import app.catalog3.CategoryList
import app.catalog3.Country
import app.publications.binding.ToolbarFilterClickListener
import app.publications.binding.ToolbarOffsetListener
import app.search.FavoriteStatusSource
import app.ui.UiUtils
import banner.CacheKey
import catalog.filters.RegionFilterItem
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory
import com.evsanor.dravino.android.publications.model.RegionsInfo
import publications.ui.PaymentManager
import com.evsanor.dravino.android.view.SearchView
import com.evsanor.dravino.android.view.ToolbarSection
import com.google.android.material.appbar.AppBarLayout

/**
 * App bar of the publication lists and the hub: a toolbar with the list's title and a row of
 * filter buttons (categories, countries, languages, regions, custom categories and book
 * categories). A button is shown only when its list has entries; a tap hands the list to the
 * model's favoriteStatus, which opens the filter panel. The title shrinks and slides while the
 * bar collapses (ToolbarOffsetListener).
 */
open class PublicationsToolbar(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {

    interface Listener {
        fun onFilterClicked(filter: NewspaperFilter)
    }

    var listener: Listener? = null

    var titleOffsetX = 0f
    var titleOffsetY = 0f
    var isTitleCentered = false

    /** While set, collapsing leaves the title as it is. */
    @JvmField
    var skipTitleAnimation = false

    var isSearchExpanded = false
        protected set

    val toolbarTools: Toolbar = Toolbar(context)
    private val titleText: TextView = TextView(context)

    /** The title the bar binds and slides; a subclass whose layout holds its own title returns that one. */
    open val toolbarTitle: TextView get() = titleText

    val categoriesButton: TextView = filterButton(R.string.categories)
    val countriesButton: TextView = filterButton(R.string.countries)
    val languagesButton: TextView = filterButton(R.string.languages)
    val regionsButton: TextView = filterButton(null)
    val customCategoriesButton: TextView = filterButton(null)
    val bookCategoriesButton: TextView = filterButton(R.string.genres)

    /** The banner slot; set by screens that show one (see shouldShowBanner). */
    var webViewBanner: View? = null

    /** The search field of the bar's layout (R.id.search), if it holds one. */
    val searchView: SearchView? get() = findViewById(R.id.search)

    init {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        titleText.gravity = Gravity.CENTER_VERTICAL
        toolbarTools.addView(titleText, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT))
        addView(toolbarTools, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            scrollFlags = LayoutParams.SCROLL_FLAG_SCROLL or LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        })
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        for (button in listOf(categoriesButton, countriesButton, languagesButton, regionsButton,
                customCategoriesButton, bookCategoriesButton)) {
            row.addView(button)
        }
        val scroller = HorizontalScrollView(context)
        scroller.isHorizontalScrollBarEnabled = false
        scroller.addView(row)
        addView(scroller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleOffsetY = UiUtils.dpToPx(TITLE_SPACING).toFloat()
        addOnOffsetChangedListener(ToolbarOffsetListener(this))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun filterButton(titleId: Int?): TextView {
        val button = TextView(context)
        val padding = UiUtils.dpToPx(12)
        button.setPadding(padding, padding, padding, padding)
        titleId?.let { button.setText(it) }
        button.visibility = View.GONE
        return button
    }

    /** Wires the subclass's own views once they are inflated. */
    open fun setupViews() {
    }

    open fun isSearchViewVisible() = true

    open fun shouldShowBanner() = true

    fun setSearchIconVisible(visible: Boolean) {
        searchView?.visibility = if (visible && isSearchViewVisible()) View.VISIBLE else View.GONE
    }

    fun collapseSearch() {
        isSearchExpanded = false
        toolbarTitle.visibility = View.VISIBLE
    }

    /**
     * Binds a screen's filter choices: the title and the buttons. Top-level filters are passed
     * on as banner scopes; the section is where the bar is shown (home or explore).
     */
    fun bindFilters(
            model: FavoriteStatusSource,
            filter: NewspaperFilter,
            categories: List<Category>?,
            languages: List<CategoryList>?,
            countries: List<Country>?,
            regionsInfo: RegionsInfo?,
            filterItems: List<CacheKey>?,
            section: ToolbarSection,
            bookCategories: List<BookCategory>
    ) {
        bindData(model, filter, countries.orEmpty(), categories.orEmpty(), languages.orEmpty(), regionsInfo,
                filterItems, null, null, bookCategories)
    }

    open fun bindData(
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
        toolbarTitle.text = filter.title
        // a screen without a title (the hub) shows no empty title row
        toolbarTools.visibility = if (filter.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        bindButton(categoriesButton, categories, ToolbarFilterClickListener(model, filter, categories, 1))
        bindButton(countriesButton, countries, ToolbarFilterClickListener(model, filter, countries, 2))
        bindButton(languagesButton, languages, ToolbarFilterClickListener(model, filter, languages, 3))
        bindButton(customCategoriesButton, customCategories.orEmpty(),
                ToolbarFilterClickListener(customCategories.orEmpty(), model, filter))
        bindButton(bookCategoriesButton, bookCategories, ToolbarFilterClickListener(model, filter, bookCategories, 0))
        val regions = regionsInfo?.regions.orEmpty()
        regionsButton.text = regionsInfo?.title
        bindButton(regionsButton, regions, OnClickListener { view ->
            model.favoriteStatus().value = RegionFilterItem(filter, regionsInfo, view)
            model.favoriteStatus().value = null
        })
        webViewBanner?.visibility = if (shouldShowBanner() && !bannerScopes.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindButton(button: TextView, items: List<*>, onClick: OnClickListener) {
        button.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        button.setOnClickListener(if (items.isEmpty()) null else onClick)
    }

    companion object {
        /** The collapsed title's distance from its expanded place, in dp. */
        const val TITLE_SPACING = 16

        /** The filter panel opens on its first item. */
        const val DEFAULT_POSITION = 0
    }
}

/*
 * Shows one section of publications, by default as a horizontal carousel, while subclasses can
 * override isCarousel and the open size and layout members to get a grid. The constructor inflates
 * layoutId and sets up the layout manager, decoration and padding from those open members.
 * showPublications builds a new adapter on every call, with cells capped to a width based on the
 * display on screens that are not large, and it restores a layout state that callers can save
 * earlier through recyclerState. updateItems only replaces the list of an adapter that already
 * exists.
 */
package com.evsanor.dravino.android.publications.view

import adapters.PublicationGridAdapter
import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItemView
import ui.decoration.BottomSpacingDecoration
import ui.decoration.StartSpacingDecoration
import io.reactivex.disposables.CompositeDisposable
import app.ui3.AppUtils.countItemsAfterLastVisible
import app.publications.binding.PublicationsSectionScrollListener
import app.ui.UiUtils

open class PublicationsSectionView : FrameLayout {

    lateinit var itemsRecycler: RecyclerView
    /**
     * Not read in this class; it is kept for callers.
     */
    var idObject: Any? = null
    var haveIssues = false
    var linkedService = false

    var scrollListener: Listener? = null

    /**
     * Exposed to Java as a plain field and shared by every adapter createAdapter builds.
     */
    @JvmField
    val subscription = CompositeDisposable()

    interface Listener {
        fun onScrolledToEnd(section: PublicationsSectionView)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // layoutId, isCarousel, gridSpanCount, cellSpacing and gridEdgePadding are read while the
        // base constructor runs, before a subclass's own properties are initialized, so overrides
        // must not depend on them.
        val view = LayoutInflater.from(context).inflate(layoutId, this)
        if (view != null) {
            itemsRecycler = view.findViewById(R.id.publications_carousel_items_view)
            if (isCarousel) {
                itemsRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(StartSpacingDecoration(cellSpacing))
            } else {
                itemsRecycler.layoutManager = GridLayoutManager(context, gridSpanCount)
                itemsRecycler.addItemDecoration(BottomSpacingDecoration(cellSpacing))
                val edgePadding = gridEdgePadding
                // This local reads the dimen directly and shadows the open cellSpacing, so an
                // override of cellSpacing changes the decoration but not this padding subtraction.
                val cellSpacing = view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
                itemsRecycler.setPadding(edgePadding, itemsRecycler.paddingTop, edgePadding - cellSpacing, itemsRecycler.paddingBottom)
            }
            // Turns off nested scrolling for the recycler, so it does not pass its scrolls to a
            // parent that supports nested scrolling.
            itemsRecycler.isNestedScrollingEnabled = false
            itemsRecycler.addOnScrollListener(PublicationsSectionScrollListener(this))
        }
    }

    open fun showPublications(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?, mode: NewspaperFilter.Mode) {
        val pageSize = calculatePageSize(cellWidth, cellHeight)
        val adapter = createAdapter(baseUrl, pageSize, mode)

        // The list is submitted before the new adapter is attached, and any previous adapter is
        // replaced.
        adapter.submitList(newspapers)
        itemsRecycler.adapter = adapter
        itemsRecycler.layoutManager?.onRestoreInstanceState(state)
    }

    open fun calculatePageSize(width: Int, height: Int): Point {
        if (UiUtils.isLargeScreen()) {
            return Point(width, height)
        }
        val realDisplaySize = UiUtils.getRealDisplaySize(context)
        // With a 1080x2340 display and a spacing of 16 this is (1080 - 64) / 2 = 508; a 600x800
        // cell then becomes 508 by 800*508/600 = 677.
        val cappedNativeWidth = (Math.min(realDisplaySize.x, realDisplaySize.y) - cellSpacing * 4) / 2
        val cappedWidth = Math.min(width, cappedNativeWidth)
        val cappedHeight = height * cappedWidth / width
        return Point(cappedWidth, cappedHeight)
    }

    open val isCarousel: Boolean
        get() = true

    open fun createAdapter(urlPrefix: String, pageSize: Point, filterMode: NewspaperFilter.Mode): PublicationGridAdapter {
        val adapter = PublicationGridAdapter(urlPrefix, pageSize, isCarousel, subscription, filterMode)
        adapter.showDate = haveIssues
        adapter.showDownload = linkedService
        return adapter
    }

    /**
     * Only used when isCarousel is false.
     */
    open val gridSpanCount: Int
        get() = 2

    open val layoutId: Int
        get() = R.layout.publications_carousel_view

    open val cellHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

    open val cellSpacing: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    open val gridEdgePadding: Int
        get() = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

    /**
     * A value saved here can be passed back to showPublications as state to restore the scroll
     * position.
     */
    val recyclerState: Parcelable?
        get() = itemsRecycler.layoutManager?.onSaveInstanceState()

    open val cellWidth: Int
        get() {
            val adjustItemWidth = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
            val cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
            // The base dimen is returned unless the resource flag is set and the screen is large.
            if (!adjustItemWidth || !UiUtils.isLargeScreen()) {
                return cellWidth
            }
            val width = UiUtils.getRealDisplayWidth(context) - context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
            val cellSize = cellWidth + cellSpacing
            // These are the pixels left after fitting whole cell-plus-spacing units: a width of
            // 990 with a cell of 150 and a spacing of 10 gives 990 % 160 = 30, which is below 32,
            // so the width becomes 135; a leftover above 152 gives 157 instead.
            val empty = (width % cellSize).toDouble()
            if (empty > cellSize * 0.95) {
                return (cellWidth * 1.05).toInt()
            }
            return if (empty < cellSize * 0.2) {
                (cellWidth * 0.9).toInt()
            } else cellWidth
        }

    fun updateItems(items: List<HubItemView<*>>) {
        (itemsRecycler.adapter as PublicationGridAdapter).submitList(items)
    }

    companion object {
        @JvmStatic
        fun checkNearEnd(sectionView: PublicationsSectionView, recyclerView: RecyclerView) {
            val remainingItemCount = recyclerView.countItemsAfterLastVisible()
            // Same threshold as the list view: the listener is called when 0 to 4 items remain
            // after the last visible one.
            if (remainingItemCount in 0..4) {
                sectionView.scrollListener?.onScrolledToEnd(sectionView)
            }
        }
    }
}

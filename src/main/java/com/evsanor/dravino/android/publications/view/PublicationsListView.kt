/*
 * Shows publication cells in a RecyclerView that can switch between a grid, a vertical list and a
 * horizontal carousel, and tells a listener when scrolling nears the end. The init block inflates
 * the layout, starts in grid mode and attaches a scroll listener built with this view.
 * showPublications defers adapter creation to a doOnMeasured block, because cell size is computed
 * from measuredWidth; later calls reuse that adapter. setMode replaces decorations and the layout
 * manager and rebuilds any current adapter for the new mode. The adapter gets the shared
 * CompositeDisposable, which is cleared on detach, and the cells are rebound on attach.
 */
package com.evsanor.dravino.android.publications.view

import adapters.PublicationGridAdapter
import app.hub.adapters.PublicationGridBaseAdapter
import app.hub.adapters.PublicationListAdapter
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.BookLicenseController
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.localstore.LibraryViewMode
import com.evsanor.dravino.android.publications.model.HubItemView
import ui.decoration.BottomSpacingDecoration
import ui.decoration.StartSpacingDecoration
import app.di3.AppComponent4
import grid.GridColumnCalculator
import io.reactivex.disposables.CompositeDisposable
import app.ui3.AppUtils.countItemsAfterLastVisible
import app.publications.binding.PublicationsListScrollListener
import views.doOnMeasured

class PublicationsListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var itemsRecycler: RecyclerView
    /**
     * Copied into the adapter's showDate only when showPublications creates an adapter, so
     * changing it later leaves the current adapter unchanged.
     */
    var haveIssues = false

    var listener: Listener? = null

    /**
     * Handed to every adapter built in showPublications, and cleared rather than disposed in
     * onDetachedFromWindow.
     */
    val subscription = CompositeDisposable()
    val verticalItemSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    val horizontalItemSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    lateinit var openBookHelper: BookLicenseController

    constructor(context: Context): this(context, null)

    interface Listener {
        fun onScrolledToEnd(listView: PublicationsListView)
    }

    init {
        // The scope AppInitializer built at start.
        openBookHelper = AppComponent4.component.getBookLicenseController()
        // itemsRecycler is only assigned inside this branch, and setMode reads it, so the
        // assignment must come first.
        val view = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        if (view != null) {
            itemsRecycler = view.findViewById(R.id.publications_detailed_items_view)
            // Grid is the starting mode; no adapter exists yet, so setMode skips its adapter
            // rebuild here.
            setMode(LibraryViewMode.Grid)
            itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this))
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
        @JvmStatic
        fun checkNearEnd(publicationsListView: PublicationsListView, recyclerView: RecyclerView) {
            val remainingItemCount = recyclerView.countItemsAfterLastVisible()

            // DEFAULT_INDEX is 0, so this is 0..4: with 3 items left after the last visible one
            // the listener is called, but with 5 it is not; nothing here stops repeated calls
            // while still in range.
            if (remainingItemCount in DEFAULT_INDEX until DEFAULT_INDEX + 5) {
                publicationsListView.listener?.onScrolledToEnd(publicationsListView)
            }
        }
    }

    fun showPublications(items: List<HubItemView<*>>, baseUrl: String, mode: NewspaperFilter.Mode) {
        // Dropping the adapter on an empty list makes the block below build a fresh one, which
        // picks up the current baseUrl, mode and haveIssues.
        if (items.isEmpty()) {
            itemsRecycler.adapter = null
        }

        doOnMeasured {
            // An existing adapter is reused as is, so baseUrl and mode from this call only matter
            // when a new adapter is built.
            val adapter = itemsRecycler.adapter as? PublicationGridBaseAdapter
                    ?: run {
                        val columnCount = resources.getInteger(R.integer.publications_column_count)
                        // The recycler's padding is excluded; in grid mode setMode sets it to
                        // edgePadding on the left and edgePadding minus horizontalItemSpacing on
                        // the right.
                        val carouselViewWidth = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
                        val cellWidth = GridColumnCalculator
                            .calculate(horizontalItemSpacing, columnCount, carouselViewWidth, columnCount)
                        // Height is 1.29 times the width, truncated, so a 200 px cell is 258 px
                        // tall.
                        val cellHeight = (cellWidth * 1.29f).toInt()
                        PublicationGridAdapter(
                            baseUrl,
                            Point(cellWidth, cellHeight),
                            matchParentHeight = false,
                            subscription = subscription,
                            filterMode = mode,
                            dataSource = openBookHelper
                        ).apply {
                            showDate = haveIssues
                            itemsRecycler.adapter = this
                        }
                    }
                // Runs for both a reused and a newly built adapter.
                adapter.submitList(items)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cells bound before a detach lost their loads there, so they are bound again.
        itemsRecycler.adapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing cancels the running loads but keeps the container usable, so subscriptions added
        // after reattach still run.
        subscription.clear()
    }

    fun setMode(mode: LibraryViewMode) {
        // All decorations are removed first so that switching modes repeatedly does not stack
        // spacing decorations.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
        when (mode) {
            LibraryViewMode.Grid -> {
                val columnCount = resources.getInteger(R.integer.publications_column_count)
                val layoutManager = GridLayoutManager(context, columnCount).apply {
                    orientation = GridLayoutManager.VERTICAL
                    // The lookup reads itemsRecycler.adapter on each call, so it follows adapters
                    // swapped in later, including the rebuild at the end of this method.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // items of view type 16 take the whole row
                            return when (itemsRecycler.adapter?.getItemViewType(position)) {
                                16 -> columnCount
                                else -> 1
                            }
                        }
                    }
                }
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(BottomSpacingDecoration(verticalItemSpacing))
                val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // The right side is reduced by the cell spacing: with edge padding 32 and spacing
                // 8, left becomes 32 and right 24, while top and bottom are kept.
                itemsRecycler.setPadding(
                    edgePadding,
                    itemsRecycler.paddingTop,
                    edgePadding - horizontalItemSpacing,
                    itemsRecycler.paddingBottom
                )
            }
            // List and Carousel do not reset padding, so the padding from an earlier Grid mode
            // stays in place.
            LibraryViewMode.List -> {
                val layoutManager = LinearLayoutManager(context)
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(BottomSpacingDecoration(horizontalItemSpacing))
            }
            LibraryViewMode.Carousel -> {
                val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                itemsRecycler.layoutManager = layoutManager
                itemsRecycler.addItemDecoration(StartSpacingDecoration(horizontalItemSpacing))
            }
            else -> Unit
        }
        (itemsRecycler.adapter as? PublicationGridBaseAdapter)?.let { adapter ->

            itemsRecycler.adapter = when (mode) {
                // Only an adapter of the PublicationGridBaseAdapter type is rebuilt; a new one is
                // made from the current adapter, as a grid adapter for Grid and a list adapter for
                // every other mode.
                LibraryViewMode.Grid -> PublicationGridAdapter(adapter)
                else -> PublicationListAdapter(adapter)
            }
        }
    }

    /**
     * Only the top padding changes, and setMode keeps paddingTop, so the offset survives a mode
     * switch.
     */
    fun setTopOffset(topOffset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            topOffset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }
}

/*
 * Places items from a cached list of rectangles, one per adapter position, instead of measuring
 * during scroll. On each layout, onLayoutChildren rebuilds the rectangles through computeRects
 * when they are missing, stale or uncached, clamps scrollOffset, then calls fill. fill attaches
 * only the items whose rectangle meets the viewport after shifting by scrollOffset and recycles
 * the rest. scrollVerticallyBy and scrollToPosition only change scrollOffset and lay out again.
 * Any adapter change empties rects, so the next layout measures every item afresh.
 */
package com.evsanor.dravino.android.onboarding.layout

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out in lines, each item keeping its measured size: a line ends when the next item
 * does not fit in the width or the line already holds [maxItemsPerLine] items. With [centered],
 * each line is centered in the width. The list scrolls vertically.
 */
class AlignedFlowLayoutManager(val orientation: Orientation) : RecyclerView.LayoutManager() {

    enum class Orientation { VERTICAL }

    /** Keeps the item rects between layouts until the data or the width changes. */
    var cacheRects = false
    var maxItemsPerLine = Int.MAX_VALUE
    var centered = false

    /**
     * Content coordinates relative to the padded area, indexed by adapter position, before any
     * scroll is applied.
     */
    private val rects = ArrayList<Rect>()
    /**
     * -1 never equals a real width, so the first layout always computes the rectangles.
     */
    private var rectsWidth = -1
    private var contentHeight = 0
    /**
     * Pixels of content scrolled above the top padding, kept within 0 and maxScroll().
     */
    private var scrollOffset = 0
    /**
     * Set by fill to the first and last attached positions; NO_POSITION when nothing is on screen.
     */
    private var firstVisible = RecyclerView.NO_POSITION
    private var lastVisible = RecyclerView.NO_POSITION

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun canScrollVertically(): Boolean = true

    fun getFirstVisiblePosition(): Int = firstVisible

    fun getLastVisiblePosition(): Int = lastVisible

    /**
     * With rects emptied, its size no longer matches the item count, so even with cacheRects on,
     * the next layout recomputes.
     */
    override fun onItemsChanged(recyclerView: RecyclerView) = rects.clear()

    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) = rects.clear()

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) = rects.clear()

    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) = rects.clear()

    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) = rects.clear()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (state.itemCount == 0) {
            rects.clear()
            contentHeight = 0
            scrollOffset = 0
            firstVisible = RecyclerView.NO_POSITION
            lastVisible = RecyclerView.NO_POSITION
            return
        }
        val width = width - paddingLeft - paddingRight
        if (!cacheRects || rects.size != state.itemCount || rectsWidth != width) {
            computeRects(recycler, state.itemCount, width)
        }
        // Content may have shrunk since the last scroll: with contentHeight 500, height 400 and no
        // padding, an offset of 300 becomes 100.
        scrollOffset = scrollOffset.coerceIn(0, maxScroll())
        fill(recycler)
    }

    private fun computeRects(recycler: RecyclerView.Recycler, count: Int, width: Int) {
        rects.clear()
        rectsWidth = width
        var x = 0
        var y = 0
        var lineHeight = 0
        var lineStart = 0
        for (position in 0 until count) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view) + margins(view, true)
            val h = getDecoratedMeasuredHeight(view) + margins(view, false)
            // back to the scrap, not the pool: a cell taken off the window drops its pending click
            detachAndScrapView(view, recycler)
            // position > lineStart puts at least one item on each line, even one wider than the
            // width. Example: width 300 with items 120 wide: x reaches 240, and 240 + 120 > 300
            // starts a new line at the third item.
            if (position > lineStart && (x + w > width || position - lineStart >= maxItemsPerLine)) {
                alignLine(lineStart, position, x, width)
                x = 0
                y += lineHeight
                lineHeight = 0
                lineStart = position
            }
            rects.add(Rect(x, y, x + w, y + h))
            x += w
            lineHeight = Math.max(lineHeight, h)
        }
        // The last line never meets the break test inside the loop, so it is aligned here, and its
        // height completes contentHeight.
        alignLine(lineStart, count, x, width)
        contentHeight = y + lineHeight
    }

    private fun margins(view: View, horizontal: Boolean): Int {
        val params = view.layoutParams as RecyclerView.LayoutParams
        return if (horizontal) params.leftMargin + params.rightMargin else params.topMargin + params.bottomMargin
    }

    private fun alignLine(from: Int, to: Int, lineWidth: Int, width: Int) {
        if (!centered || lineWidth >= width) return
        val shift = (width - lineWidth) / 2
        for (i in from until to) rects[i].offset(shift, 0)
    }

    private fun maxScroll(): Int = Math.max(0, contentHeight + paddingTop + paddingBottom - height)

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        firstVisible = RecyclerView.NO_POSITION
        lastVisible = RecyclerView.NO_POSITION
        for (position in rects.indices) {
            val rect = rects[position]
            // Turns content coordinates into view coordinates. A rectangle that only touches an
            // edge counts as off screen below.
            val top = paddingTop + rect.top - scrollOffset
            val bottom = paddingTop + rect.bottom - scrollOffset
            if (bottom <= 0 || top >= height) continue
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, paddingLeft + rect.left, top, paddingLeft + rect.right, bottom)
            if (firstVisible == RecyclerView.NO_POSITION) firstVisible = position
            lastVisible = position
        }
        // Copied first because removing views changes the scrap list; items scrapped and not
        // attached again go back to the pool.
        for (holder in ArrayList(recycler.scrapList)) {
            removeAndRecycleView(holder.itemView, recycler)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (rects.isEmpty()) return 0
        // Returning only the consumed part lets RecyclerView know the list reached an edge.
        val target = (scrollOffset + dy).coerceIn(0, maxScroll())
        val consumed = target - scrollOffset
        if (consumed == 0) return 0
        scrollOffset = target
        fill(recycler)
        return consumed
    }

    override fun scrollToPosition(position: Int) {
        if (position in rects.indices) {
            // Puts the top of the item's line at the top, clamped; the layout it requests applies
            // the offset through fill.
            scrollOffset = rects[position].top.coerceIn(0, maxScroll())
            requestLayout()
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = scrollOffset

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int = height - paddingTop - paddingBottom

    /**
     * The range leaves out the padding, which the extent subtracts from the height.
     */
    override fun computeVerticalScrollRange(state: RecyclerView.State): Int = contentHeight
}

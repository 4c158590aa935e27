package com.evsanor.dravino.android.viewcontroller

import android.view.View

/**
 * Slides a phone screen's bars out of the way as its page scrolls down and back as it scrolls up:
 * the toolbar (toolbarHeight tall) on top, below it the search field and the filters, which go
 * with the toolbar and then on by searchHeight. A header, if any, moves along with the toolbar.
 */
class ToolbarAnimator {

    fun onScroll(
        animate: Boolean,
        toY: Float,
        toolbarHeight: Int,
        searchHeight: Int,
        header: View?,
        toolbar: View?,
        searchView: View?,
        filtersView: View?
    ) {
        // The bars never go further than their own height, however far the page scrolls.
        val offset = Math.min(Math.max(toY, 0f), (toolbarHeight + searchHeight).toFloat())
        val toolbarY = -Math.min(offset, toolbarHeight.toFloat())
        move(header, toolbarY, animate)
        move(toolbar, toolbarY, animate)
        move(searchView, -offset, animate)
        move(filtersView, -offset, animate)
    }

    /**
     * Brings the bars back for a page scrolled to toY; 0 shows them whole.
     */
    fun showToolbars(
        animate: Boolean,
        toY: Float,
        toolbarHeight: Int,
        searchHeight: Int,
        toolbar: View?,
        searchView: View?
    ) {
        onScroll(animate, toY, toolbarHeight, searchHeight, null, toolbar, searchView, null)
    }

    private fun move(view: View?, translationY: Float, animate: Boolean) {
        if (view == null) {
            return
        }
        view.animate().cancel()
        if (animate) {
            view.animate().translationY(translationY).setDuration(DURATION_MS).start()
        } else {
            view.translationY = translationY
        }
    }

    companion object {
        const val DURATION_MS = 200L
    }
}

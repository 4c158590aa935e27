/*
 * A horizontally scrolling RecyclerView for promo banners. Its init installs a horizontal linear
 * layout and pads the left and right by the edge padding and the top and bottom by the top
 * spacing. It also gives items a gap through StartSpacingDecoration. No adapter is set here, so
 * callers supply one.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.china.R
import ui.decoration.StartSpacingDecoration

class BannersView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    var listener: BannerClickListener? = null

    interface BannerClickListener {

        fun onBannerClick()
    }

    init {
        // The manager is built vertical and then switched to horizontal in apply, so it ends up
        // scrolling sideways with no reverse layout.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
        val topPadding = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)

        setPadding(edgePadding, topPadding, edgePadding, topPadding)
        // Items scroll into the padded area instead of being clipped at the padding edge, so the
        // edge padding acts as an inset before the first item and after the last.
        clipToPadding = false

        addItemDecoration(StartSpacingDecoration(cellSpacing))
    }
}

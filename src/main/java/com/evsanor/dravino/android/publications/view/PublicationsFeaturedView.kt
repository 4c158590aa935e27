/*
 * A PublicationsSectionView variant for the featured section, where each page takes the full given
 * size. Its adapter is a FeaturedCatalogAdapter that shares the section's subscription and shows
 * dates only when haveIssues is set. Cell sizes come from the featured dimensions and are
 * recomputed from resources on every read.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import adapters.PublicationGridAdapter
import app.hub.adapters.FeaturedCatalogAdapter
import app.ui.UiUtils
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import kotlin.math.max
import kotlin.math.min

class PublicationsFeaturedView(
        context: Context,
        attrs: AttributeSet?
) : PublicationsSectionView(context, attrs) {

    override fun calculatePageSize(width: Int, height: Int) = Point(width, height)

    override fun createAdapter(urlPrefix: String, pageSize: Point, filterMode: NewspaperFilter.Mode): PublicationGridAdapter {
        return FeaturedCatalogAdapter(
                urlPrefix,
                pageSize,
                subscription).apply {
            // The value is copied once when the adapter is created, so later changes to haveIssues
            // do not reach this adapter.
            showDate = this@PublicationsFeaturedView.haveIssues
        }
    }

    override val cellHeight: Int get() {
        val largeFeaturesSection = context.resources.getBoolean(R.bool.publication_large_featured_section_for_tablets)

        var height = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)

        // On a large screen with the flag on, the height grows to 40% of the shorter display side
        // when that is larger. For example, a 1600 x 2560 display gives 640, so a 400 px dimension
        // becomes 640.
        if (largeFeaturesSection && UiUtils.isLargeScreen()) {
            val side = UiUtils.getRealDisplaySize(context).let {
                min(it.x, it.y) * 0.4
            }
            height = max(height, side.toInt())
        }

        return height
    }

    override val cellWidth: Int get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)

    override val cellSpacing: Int get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
}

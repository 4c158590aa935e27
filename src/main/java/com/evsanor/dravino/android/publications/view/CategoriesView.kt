/*
 * A horizontal RecyclerView that lists hub categories and passes taps out through its own
 * listener. showCategories builds a fresh CategoryAdapter on each call and wires the adapter's
 * click callback to this view's CategorySelectionListener. That listener is read only at tap time,
 * so it may be set before or after showCategories. The init block sets up the layout, padding and
 * spacing once, with zero bottom padding.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog3.Category
import app.hub.adapters.CategoryAdapter
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import ui.decoration.StartSpacingDecoration

class CategoriesView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    var listener: CategorySelectionListener? = null

    /**
     * Each call replaces any previous adapter. If the listener is null when a tap arrives, the
     * safe call makes the tap do nothing.
     */
    fun showCategories(categories: List<HubItem.Category>, baseUrl: String?) {
        // Mask 0x38: the default 250 x 90 dp tiles with no padding; the rows carry no filter.
        val adapter = CategoryAdapter(categories, baseUrl, null, 0, 0, 0, 0x38)
                .apply {
                    // Inside apply, the name listener refers to the adapter's property. The
                    // qualified this@CategoriesView below is needed to reach the view's own
                    // listener instead.
                    listener = object : CategoryAdapter.OnCategoryClickListener {

                        override fun onCategoryClick(category: Category, filter: NewspaperFilter) {
                            this@CategoriesView.listener?.onCategorySelected(category, filter)
                        }
                    }
                }

        this.adapter = adapter
    }

    interface CategorySelectionListener {

        fun onCategorySelected(category: Category, filter: NewspaperFilter)
    }

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val topPadding = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)

        // Top padding uses the vertical cell spacing, while the bottom is left at zero.
        setPadding(edgePadding, topPadding, edgePadding, 0)
        clipToPadding = false

        addItemDecoration(StartSpacingDecoration(cellSpacing))
    }
}

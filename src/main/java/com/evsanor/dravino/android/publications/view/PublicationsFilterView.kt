/*
 * A full-size overlay that shows a titled vertical list. init inflates publications_filter_view
 * into this view, stores the container and background views, and makes both the close icon and a
 * tap on the background call the listener's onClose. showItems sets the title and swaps the list's
 * item decoration. This class itself fires only onClose on the FilterListener. isNotFullSize
 * reports whether the container is stretched in neither direction.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog3.Category
import app.catalog3.CategoryList
import app.catalog3.Country
import app.ui.UiUtils
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory
import com.evsanor.dravino.android.publications.model.Region

class PublicationsFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var container: ViewGroup? = null
    var backgroundView: View? = null

    var listener: FilterListener? = null

    interface FilterListener {

        fun onPublicationSelected(category: Category, filter: NewspaperFilter)

        fun onRegionSelected(region: Region)

        fun onServiceSelected(country: Country, filter: NewspaperFilter)

        fun onCollectionSelected(category: CategoryList, filter: NewspaperFilter)

        fun onClose()

        fun onBookCategorySelected(category: BookCategory, filter: NewspaperFilter)
    }

    /**
     * Returns true only when neither the width nor the height is MATCH_PARENT. For example, width
     * MATCH_PARENT with height WRAP_CONTENT gives false. A null container makes both comparisons
     * false, so the result is true.
     */
    fun isNotFullSize(): Boolean {
        val isFullWidth = container?.layoutParams?.width == LayoutParams.MATCH_PARENT
        val isFullHeight = container?.layoutParams?.height == LayoutParams.MATCH_PARENT

        return !(isFullWidth || isFullHeight)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_filter_view, this)?.also {
            container = it.findViewById(R.id.publications_filter_view_container)
            backgroundView = it.findViewById(R.id.publications_filter_view_background)

            // inflate with a root returns this view itself, so these params are applied to the
            // filter view, making it fill its parent.
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            it.layoutParams = lp
            it.findViewById<View>(R.id.close_icon).setOnClickListener {
                listener?.onClose()
            }

            backgroundView?.setOnClickListener {
                listener?.onClose()
            }

            with(it.findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
                layoutManager = LinearLayoutManager(context,
                        RecyclerView.VERTICAL, false)
            }
        }
    }

    fun showItems(
            title: String?,
            itemDecoration: RecyclerView.ItemDecoration?
    ) {
        findViewById<TextView>(R.id.title).text = title

        with(findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
            // Index 0 is removed first, which keeps the list at no more than one decoration as
            // long as showItems is what adds them.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }

            // On large screens the decoration is skipped, so the list ends up with none. A null
            // decoration likewise just clears the old one.
            if (itemDecoration != null && !UiUtils.isLargeScreen()) {
                addItemDecoration(itemDecoration)
            }
        }
    }

    companion object {

        const val DEFAULT_STYLE = 0
    }
}

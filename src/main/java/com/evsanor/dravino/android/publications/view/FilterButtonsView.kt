/*
 * A horizontal RecyclerView of newspaper filter buttons. init pulls the BookRepository from
 * AppComponent4's component, so that component must exist before the view is inflated. The usual
 * row setup follows, with zero top and bottom padding. showFilters maps each HubItem.Filter to its
 * CacheKey and hands the list, a PageLayout and the repository to a new NewspaperFilterAdapter.
 * That adapter's callback is a CallbackDispatcher over this view.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookRepository
import app.callbacks.CallbackDispatcher
import app.di3.AppComponent4
import banner.CacheKey
import banner.NewspaperFilterAdapter
import banner.PageLayout
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.publications.model.HubItem
import ui.decoration.StartSpacingDecoration

class FilterButtonsView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Although declared lateinit, it is assigned in init, so it is set before showFilters can run.
     * Reassigning it only affects adapters built afterwards.
     */
    lateinit var booksRepository: BookRepository

    var listener: FilterSelectionListener? = null

    fun showFilters(filters: List<HubItem.Filter>) {
        // For example, three filters give an ArrayList of three CacheKeys in the same order,
        // presized to filters.size.
        val adapter = NewspaperFilterAdapter(
                context,
                filters.mapTo(ArrayList<CacheKey>(filters.size)) { it.filter },
                PageLayout(context, true),
                booksRepository)
                .apply {
                    callback = CallbackDispatcher(this@FilterButtonsView)
                }

        this.adapter = adapter
    }

    interface FilterSelectionListener {

        fun onFilterSelected(filter: CacheKey, view: View)
    }

    init {
        // The scope AppInitializer built at start.
        booksRepository = AppComponent4.component.booksRepositoryProvider.get()

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)

        // DEFAULT_OFFSET is 0, so only the left and right sides get the edge padding.
        setPadding(edgePadding, DEFAULT_OFFSET, edgePadding, DEFAULT_OFFSET)
        clipToPadding = false

        addItemDecoration(StartSpacingDecoration(cellSpacing))
    }

    companion object {

        const val DEFAULT_OFFSET = 0
    }
}

package com.evsanor.dravino.android.publications.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.interests.model.Category
import app.publications.binding.BitmapLoaderHolder
import app.publications.binding.CellPreDrawListener
import app.ui.UiUtils
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.publications.view.SearchResultsInterestCell

/**
 * The interests a search found: one [SearchResultsInterestCell] per category, its image asked for
 * through [delegate] once the cell is measured, a tap handed to the delegate's listener. A loading
 * row closes the list while more pages load, an error row when the last page failed. In a
 * [carousel] every cell is [cellWidth] wide; in a grid a cell fills its column.
 */
class InterestsAdapter(val delegate: BitmapLoaderHolder, val carousel: Boolean) :
    RecyclerView.Adapter<InterestsAdapter.ViewHolder>() {

    var cellWidth = 0

    private val items = ArrayList<Category>()
    private var loadingMore = false
    private var failed = false

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    /** Replaces the shown interests; [onCommitted] runs once the list shows them. */
    fun submitItems(list: List<Category>, loadingMore: Boolean, failed: Boolean, onCommitted: () -> Unit) {
        items.clear()
        items.addAll(list)
        this.loadingMore = loadingMore
        this.failed = failed
        notifyDataSetChanged()
        onCommitted()
    }

    override fun getItemCount(): Int = items.size + if (loadingMore || failed) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        position < items.size -> TYPE_INTEREST
        failed -> TYPE_ERROR
        else -> TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val view = when (viewType) {
            TYPE_INTEREST -> SearchResultsInterestCell(context)
            TYPE_LOADING -> LayoutInflater.from(context).inflate(R.layout.pr_loading_cell, parent, false)
            else -> TextView(context).apply {
                setText(R.string.error_network_error)
                val padding = UiUtils.dpToPx(16)
                setPadding(padding, padding, padding, padding)
            }
        }
        val width = if (viewType == TYPE_INTEREST && carousel && cellWidth > 0) cellWidth else ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cell = holder.itemView as? SearchResultsInterestCell ?: return
        val item = items[position]
        cell.resetImage()
        cell.setName(item.displayName)
        cell.description?.text = item.description
        cell.setOnClickListener { delegate.listener?.onItemSelected(item) }
        // The image is asked for once the cell is laid out and its width is known; the tag tells
        // a recycled cell from one that still shows this item.
        cell.tag = item.id
        cell.viewTreeObserver.addOnPreDrawListener(CellPreDrawListener(cell, item.id, delegate, item))
    }

    companion object {
        private const val TYPE_INTEREST = 0
        private const val TYPE_LOADING = 1
        private const val TYPE_ERROR = 2
    }
}

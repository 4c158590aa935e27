package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.books.BookRepository
import app.callbacks.BookLicenseController
import app.catalog.cell.RoundedCornerCell
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * The grid of books a search found: HubItem.SingleBook as a cover, HubItem.Loader as a loading
 * row. Each bound position is reported to the listener, which loads the next page near the end;
 * a tap on a cover opens the book through the listener.
 */
class BooksAdapter(
        private val thumbnailSize: Point,
        private val matchParentHeight: Boolean,
        private val listener: Listener,
        private val subscription: CompositeDisposable,
        private val dataSource: BookLicenseController,
        private val clickHandler: BookRepository?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onScrolledNearEnd(itemPosition: Int, totalItemCount: Int)

        fun openBook(book: Book)
    }

    private val items = ArrayList<HubItem>()

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The cover cell of one book; its tap goes to the listener. */
    private inner class GridBookCell(private val book: Book) :
            RoundedCornerCell(book, subscription, "", thumbnailSize.x, thumbnailSize.y) {

        override fun onClick(context: Context, targetView: View, isDithered: Boolean) {
            listener.openBook(book)
        }

        override fun getItemActions(): BookRepository? = clickHandler

        override fun getDownloadManager(): BookLicenseController = dataSource
    }

    /** Replaces the shown items; null empties the grid. */
    fun setItems(list: List<HubItem>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
            if (items[position] is HubItem.SingleBook) HubItemView.TYPE_BOOK else HubItemView.TYPE_LOADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HubItemView.TYPE_LOADER) {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.pr_loading_cell, parent, false))
        }
        val view = ThumbnailView(parent.context, null)
        // a grid's cells fill their column; a carousel's (the search's All tab) keep their cover's width
        val carousel = (parent as? RecyclerView)?.layoutManager?.canScrollHorizontally() == true
        view.layoutParams = RecyclerView.LayoutParams(
                if (carousel) RecyclerView.LayoutParams.WRAP_CONTENT else RecyclerView.LayoutParams.MATCH_PARENT,
                if (matchParentHeight) RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        listener.onScrolledNearEnd(position, itemCount)
        val item = items[position] as? HubItem.SingleBook ?: return
        val view = holder.itemView as ThumbnailView
        view.setShowTitle(true)
        view.setShowDate(false)
        view.setShowAuthor(true)
        view.setFakeThumbnailBackground(R.drawable.books_placeholder)
        view.setFakeThumbnailName(true)
        view.setFakeThumbnailAuthor(true)
        view.setThumbnailFitXy(true)
        view.bind(GridBookCell(item.book))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder.itemView as? ThumbnailView)?.unbind()
    }
}

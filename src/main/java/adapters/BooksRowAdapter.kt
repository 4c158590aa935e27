/*
 * Shows hub items in a list adapter diffed by DIFF, choosing per view type between an inflated
 * loading layout and a ThumbnailView built in code. On bind, a book item gets a new RowBookCell
 * that sends taps to listener and gives the thumbnail clickHandler and dataSource. Recycling
 * unbinds the ThumbnailView before the holder is reused. Every cell the adapter builds shares the
 * same subscription.
 */
package adapters

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.books.BookRepository
import app.callbacks.BookLicenseController
import app.catalog.cell.RoundedCornerCell
import app.reading.view.SafeListAdapter
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * A horizontal row of book covers: HubItem.SingleBook as a cover, HubItem.Loader as the loading
 * cell at the end of a paged row. A tap on a cover goes to the listener.
 */
class BooksRowAdapter(
        private val thumbnailSize: Point,
        private val matchParentHeight: Boolean,
        @JvmField val listener: Listener,
        private val subscription: CompositeDisposable,
        @JvmField val dataSource: BookLicenseController,
        @JvmField val clickHandler: BookRepository
) : SafeListAdapter<HubItem, RecyclerView.ViewHolder>(DIFF) {

    interface Listener {
        fun onBookClick(book: Book)

        fun onPositionsChanged(from: Int, to: Int)
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The cover cell of one book; its tap goes to the row's listener. */
    private inner class RowBookCell(private val book: Book) :
            RoundedCornerCell(book, subscription, "", thumbnailSize.x, thumbnailSize.y) {

        override fun onClick(context: Context, targetView: View, isDithered: Boolean) {
            listener.onBookClick(book)
        }

        override fun getItemActions(): BookRepository = clickHandler

        override fun getDownloadManager(): BookLicenseController = dataSource
    }

    /**
     * Any item that is not a SingleBook, such as HubItem.Loader, gets the loader type, so other
     * HubItem kinds need no case of their own.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is HubItem.SingleBook) TYPE_BOOK else TYPE_LOADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_LOADER) {
            // The loader cell is inflated with attachToRoot false because RecyclerView attaches
            // the holder's view itself.
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.pr_loading_cell, parent, false))
        }
        val view = ThumbnailView(parent.context, null)
        // The width wraps the cover; the height fills the row only when matchParentHeight is set,
        // and wraps otherwise.
        view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                if (matchParentHeight) RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A loader holder's view is not a ThumbnailView, so non-book items must return here,
        // before the cast below.
        val item = getItem(position) as? HubItem.SingleBook ?: return
        val view = holder.itemView as ThumbnailView
        view.setShowTitle(true)
        view.setShowDate(false)
        view.setShowAuthor(true)
        view.setFakeThumbnailBackground(R.drawable.books_placeholder)
        view.setFakeThumbnailName(true)
        view.setFakeThumbnailAuthor(true)
        view.setThumbnailFitXy(true)
        // A new cell is built on every bind, so a reused holder's tap reports the book now at this
        // position.
        view.bind(RowBookCell(item.book))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder.itemView as? ThumbnailView)?.unbind()
    }

    companion object {
        private const val TYPE_BOOK = 0
        private const val TYPE_LOADER = 1

        private val DIFF = object : DiffUtil.ItemCallback<HubItem>() {
            // Matching by id lets DiffUtil treat an item as moved; equals then decides whether an
            // item with the same id must be rebound.
            override fun areItemsTheSame(oldItem: HubItem, newItem: HubItem) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: HubItem, newItem: HubItem) = oldItem == newItem
        }
    }
}

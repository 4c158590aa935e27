/*
 * Lists bookmarks with a title, a shortened text snippet and a page number, and calls onClick with
 * the tapped bookmark. The page number comes from the locationCalculator using the bookmark's
 * first location.
 */
package app.bookreader2

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.swipe.BookReaderLocationCalculator
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark
import com.evsanor.dravino.android.publications.books.view.BookmarkView

class BookmarkAdapter(
    bookmarks: List<BookSingleBookmark>,
    private val locationCalculator: BookReaderLocationCalculator,
    private val onClick: (BookSingleBookmark) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and reassignable, so the shown list can be swapped from outside; RecyclerView only
     * redraws after a notify call on this adapter.
     */
    var bookmarks = bookmarks

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookmarkViewHolder(BookmarkView(parent.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        })

    override fun getItemCount() = bookmarks.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as BookmarkView
        val bookmark = bookmarks[position]
        view.bookmarkTitleTextView.text = bookmark.title
        // The trimmed text is cut to 100 characters when longer, and "..." is added either way:
        // 150 characters become 103, and 40 become 43.
        view.bookmarkSubtitleTextView.text = bookmark.text.trim().let {
            if (it.length > 100)
                it.substring(0, 100) + "..."
            else
                it + "..."
        }
        // first() throws on a bookmark with no locations, so each bookmark needs at least one. A
        // missing position or publication size counts as 0, and the page shown is the first
        // component of the result as an Int.
        view.bookmarkPageTextView.text = locationCalculator.calculatePage(
            bookmark.locations.first().locations?.position ?: 0,
            bookmark.locations.first().publicationSize ?: 0
        ).first.toInt().toString()
        view.setOnClickListener { onClick(bookmark) }
    }

    class BookmarkViewHolder(view: BookmarkView) : RecyclerView.ViewHolder(view)
}

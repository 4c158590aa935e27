/*
 * Lists search hits in a RecyclerView, with one BookSearchEntityView for each entry of
 * searchResult.result. Binding fills the view with the linked title and with a lowercased snippet
 * whose first query match gets a background colour span. It also fills in a page value that the
 * location calculator derives from the hit's absolute position and the publication size. A tap
 * forwards the bound entity to clickListener.
 */
package app.bookreader2

import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.book.BookSearchEntity
import app.book.BookSearchResult
import app.swipe.BookReaderLocationCalculator

import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.publications.books.view.BookSearchEntityView

import java.util.Locale

internal class BookSearchAdapter (
        private val bookReaderLocationCalculator: BookReaderLocationCalculator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class BookSearchViewHolder(
            bookSearchEntityView: BookSearchEntityView
    ) : RecyclerView.ViewHolder(
            bookSearchEntityView
    )

    var clickListener: OnItemClickListener? = null

    /**
     * Holds the query, the hits and the publication size that every bind reads. Assigning a new
     * value sends no change notification from this class, so RecyclerView keeps showing the old
     * rows until it is notified.
     */
    var searchResult = BookSearchResult()

    override fun getItemCount(): Int {
        return searchResult.result.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BookSearchViewHolder(BookSearchEntityView(parent.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bookSearchEntityView = holder.itemView as BookSearchEntityView
        val bookSearchEntity = searchResult.result[position]
        val query = searchResult.query
        val publicationSize = searchResult.publicationSize

        bookSearchEntityView.searchResultTitleTextView.text = bookSearchEntity.bookLink.link.title

        // Highlight the first occurrence of the query in the lowercased snippet
        val spannable = SpannableString("..." + bookSearchEntity.text.lowercase(Locale.getDefault()).trim())
        // The "..." prefix is part of the searched string, so the index already counts it. For
        // example, snippet "Hello World " with query "World" gives "...hello world", start 9, and
        // a span from 9 to 14.
        val start = spannable.toString().indexOf(query.lowercase())
        // indexOf returns -1 when the query is absent, and then no span is set.
        if (start >= 0) spannable.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(bookSearchEntityView.context, R.color.dravino_main_green)),
                start,
                query.length + start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        bookSearchEntityView.searchResultSubtitleTextView.text = spannable

        // The link start plus the relative position gives the hit's absolute position in the publication. Only the
        // first value of the returned pair is shown.
        bookSearchEntityView.searchResultPageTextView.text = bookReaderLocationCalculator.calculate(
                bookSearchEntity.bookLinkStartPosition + bookSearchEntity.searchQueryRelativePosition,
                publicationSize
        ).first.toString()

        // The listener is set again on every bind, so a recycled view reports its current entity.
        // clickListener is read at click time, so while it is null, taps do nothing.
        bookSearchEntityView.setOnClickListener { clickListener?.onItemClick(bookSearchEntity) }
    }

    interface OnItemClickListener {
        fun onItemClick(entity: BookSearchEntity)
    }
}

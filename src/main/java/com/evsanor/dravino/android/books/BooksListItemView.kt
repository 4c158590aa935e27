/*
 * Shows one book catalog section: a header, a see-all label and a horizontal BooksRowView, all
 * inflated into this LinearLayout. Both bind methods turn a BookListState into hub items and
 * attach a visibility listener to the row. They also pass the row the cell size, the items and a
 * book click callback. Book clicks and section events reach the host only through listener, so
 * none are reported while it is null.
 */
package com.evsanor.dravino.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.books.state.BookListState
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.view.BooksRowView

class BooksListItemView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Callbacks for the host: row clicks invoke onBookClick, and the row visibility listeners
     * invoke onSectionClick.
     */
    interface BooksListItemListener {
        fun onBookClick(book: Book)
        fun onFilterClick(filter: NewspaperFilter)
        fun onSectionClick(state: BookListState)
    }

    val sectionName: TextView
    val seeAll: TextView
    val booksRowView: BooksRowView

    var listener: BooksListItemListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        sectionName = view.findViewById<TextView>(R.id.section_name).apply {
            typeface = null
            setTextAppearance(
                context,
                com.facebook.R.style.TextAppearance_AppCompat_Title
            )
        }
        seeAll = view.findViewById(R.id.see_all)
        booksRowView = view.findViewById<BooksRowView>(R.id.books_row_view).apply {
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Point takes x first, so the width goes in before the height even though the height is read
     * first.
     */
    private fun getThumbnailSizePoint(): Point {
        val tcHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        val tcWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        return Point(tcWidth, tcHeight)
    }

    fun bindBooks(bookListState: BookListState, recyclerState: Parcelable?) {
        booksRowView.booksRowListener = SectionRowListener(bookListState, this)

        val books = bookListState.books

        // Three books with a query give three SingleBook items followed by one Loader. A null book
        // list with no query gives an empty list.
        val hubItems: List<HubItem> =
            books.orEmpty().map { HubItem.SingleBook(it) } + if (bookListState.hasQuery()) listOf(HubItem.Loader) else emptyList()

        booksRowView.bindItems(
            getThumbnailSizePoint(),
            hubItems,
            false,
            { listener?.onBookClick(it) },
            recyclerState
        )
    }

    fun bindBooksRestoringState(bookListState: BookListState) {
        // This passes back the row's current recycler state. The state is read as an argument
        // before the items are rebound, so the existing state is handed back in.
        booksRowView.booksRowListener = SeeAllRowListener(bookListState, this)

        val books = bookListState.books
        val hubItems: List<HubItem> =
            books.orEmpty().map { HubItem.SingleBook(it) } + if (bookListState.hasQuery()) listOf(HubItem.Loader) else emptyList()

        booksRowView.bindItems(getThumbnailSizePoint(), hubItems, false, { listener?.onBookClick(it) }, getRecyclerState())
    }

    fun getRecyclerState(): Parcelable? = booksRowView.getRecyclerState()

    /**
     * Calls onSectionClick only when the state has a query. It reads view.listener at call time,
     * so a listener set after binding is still used.
     */
    class SectionRowListener(private val state: BookListState, private val view: BooksListItemView) : BooksRowView.VisibilityListener {
        override fun onRowVisible() {
            if (state.hasQuery()) {
                view.listener?.onSectionClick(state)
            }
        }
    }

    /**
     * Same logic as SectionRowListener; the two differ only in which bind method attaches them.
     */
    class SeeAllRowListener(private val state: BookListState, private val view: BooksListItemView) : BooksRowView.VisibilityListener {
        override fun onRowVisible() {
            if (state.hasQuery()) {
                view.listener?.onSectionClick(state)
            }
        }
    }
}

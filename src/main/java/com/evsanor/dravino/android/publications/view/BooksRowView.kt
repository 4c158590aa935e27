/*
 * Shows one horizontally scrolling row of books built from hub items, and reports through
 * VisibilityListener when few items remain after the last visible one. Construction sets the
 * layout manager, padding, spacing and scroll listener, and takes the license controller and book
 * repository from the app component; bindItems then builds a fresh adapter from those, the shared
 * disposables and the caller's click callback. The pendingImpression flag links the two paths:
 * bindItems arms it and checkImpression fires the listener once and disarms it. getRecyclerState
 * pairs with the recyclerState argument of bindItems to carry a scroll position from one binding
 * to the next.
 */
package com.evsanor.dravino.android.publications.view

import adapters.BooksRowAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.binding.BooksRowScrollListener
import app.books.BookRepository
import app.callbacks.BookLicenseController
import io.reactivex.disposables.CompositeDisposable
import androidx.core.content.ContextCompat
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.publications.model.HubItem
import ui.decoration.StartSpacingDecoration
import app.di3.AppComponent4
import app.ui3.AppUtils

class BooksRowView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun interface VisibilityListener {
        fun onRowVisible()
    }

    /**
     * Adapts a plain Book lambda to the adapter's listener: clicks are forwarded and position
     * changes are ignored.
     */
    private class BookClickListener(private val callback: (Book) -> Unit) : BooksRowAdapter.Listener {
        override fun onBookClick(book: Book) {
            callback(book)
        }

        override fun onPositionsChanged(from: Int, to: Int) = Unit
    }

    lateinit var openBookHelper: BookLicenseController
    lateinit var booksRepository: BookRepository
    var idObject: Any? = null

    var booksRowListener: VisibilityListener? = null

    @JvmField val disposables = CompositeDisposable()

    private var pendingImpression = true

    /**
     * Runs in each of the three constructors after the superclass call, so openBookHelper and
     * booksRepository are set before any bindItems call reads them.
     */
    init {
        initView()
    }

    fun getRecyclerState(): Parcelable? = layoutManager?.onSaveInstanceState()

    fun bindItems(
            thumbnailSize: Point,
            items: List<HubItem>,
            standout: Boolean,
            onBookClick: (Book) -> Unit,
            recyclerState: Parcelable?
    ) {
        val adapter = BooksRowAdapter(thumbnailSize, false, BookClickListener(onBookClick), disposables, openBookHelper, booksRepository)
        adapter.submitList(items)
        setAdapter(adapter)
        // The saved state is restored after the new adapter is attached, so the position applies
        // to the items just submitted.
        layoutManager?.onRestoreInstanceState(recyclerState)
        pendingImpression = true

        setBackgroundColor(
                if (standout) {
                    ContextCompat.getColor(context, R.color.publications_section_standout)
                } else {
                    Color.TRANSPARENT
                }
        )
    }

    companion object {
        @JvmStatic
        fun checkImpression(rv: BooksRowView, recycler: RecyclerView) {
            // Fires at most once per bindItems: 3 items after the last visible one passes the 0..4
            // check and disarms the flag, while 5, or any negative count, does nothing.
            val itemsAfterLastVisible = with(AppUtils) { recycler.countItemsAfterLastVisible() }
            if (itemsAfterLastVisible in 0..4 && rv.pendingImpression) {
                rv.pendingImpression = false
                rv.booksRowListener?.onRowVisible()
            }
        }
    }

    private fun initView() {
        // The scope AppInitializer built at start.
        val component = AppComponent4.component
        openBookHelper = component.getBookLicenseController()
        booksRepository = component.booksRepositoryProvider.get()
        val llm = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
        layoutManager = llm
        val hPadding = resources.getDimensionPixelOffset(R.dimen.books_edge_padding)
        val sPadding = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
        val bottomPadding = 0
        setPadding(hPadding, 0, hPadding, bottomPadding)
        clipToPadding = false
        addItemDecoration(StartSpacingDecoration(sPadding))
        addOnScrollListener(BooksRowScrollListener(this))
    }
}

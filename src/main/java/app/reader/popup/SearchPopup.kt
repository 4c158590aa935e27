/*
 * Shows a search field above a list of book search results in a popup window. Typing is debounced
 * through the handler before a TaskRunnable for the query is posted. The close button empties the
 * adapter, and a tap on a result goes through SearchResultHandler. On dismiss the popup reports
 * the list's vertical scroll offset and the shouldSaveScroll flag to its listener, then drops the
 * listener.
 */
package app.reader.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.view.SearchView
import app.common.Resource
import app.ui.UiUtils
import app.dispatch2.TaskRunnable
import app.swipe.BookReaderLocationCalculator
import app.bookreader2.BookSearchAdapter
import app.book.BookSearchEntity
import app.book.BookSearchResult

class SearchPopup(
    context: Context,
    private val presenter: BookReaderLocationCalculator
) :
    PopupWindow(context) {

    companion object {
        private const val NO_POSITION = 0
    }

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * popup.
     */
    private val handler: Handler = Handler()
    /**
     * Starts as a no-op so the first removeCallbacks has a runnable to remove.
     */
    private var pendingSearch: Runnable = Runnable {}

    var listener: SearchCallbacks? = null
    /**
     * SearchResultHandler sets this to false before dismissing, so the listener is told not to
     * keep the scroll position.
     */
    var shouldSaveScroll = true

    private val showBackIcon: Boolean = !UiUtils.isLargeScreen()
    private val forceBackIcon: Boolean = !UiUtils.isLargeScreen()

    val searchView: SearchView
    val resultsList: RecyclerView
    val searchListener = object : SearchView.SearchListener {
        override fun onSearchSubmitted() {

        }

        override fun onTextChanged(text: String) {
            // Debounce the search while the user is typing
            handler.removeCallbacks(pendingSearch)
            pendingSearch = TaskRunnable(this@SearchPopup, text)
            // Example: typing "a" and then "ab" within 500 ms cancels the first post, so only "ab"
            // runs, 500 ms after the last keystroke.
            handler.postDelayed(pendingSearch, 500)
        }

        override fun onCloseClicked() {
            // Replaces the results with an empty BookSearchResult and redraws the whole list; the
            // cast holds because init installs a BookSearchAdapter.
            with(resultsList.adapter as BookSearchAdapter) {
                searchResult = BookSearchResult()
                notifyDataSetChanged()
            }
        }

        override fun onBackClicked() {

        }
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.book_search_popup, null)
        UiUtils.getDisplaySize(context).apply {
            val preferredWidth = context.resources.getDimension(R.dimen.book_reader_search_popup_width).toInt()
            // Clamps to the display width; for example, a preferred 400 px on a 360 px wide
            // display gives 360 px.
            width = if (preferredWidth <= x) preferredWidth else x
        }
        height = context.resources.getDimension(R.dimen.book_reader_search_popup_height).toInt()

        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        searchView = contentView.findViewById(R.id.search)
        resultsList = contentView.findViewById(R.id.recycler_view)

        with(searchView) {
            setHint(R.string.book_reader_search_hint)
            showBackIcon = this@SearchPopup.showBackIcon
            forceShowBackIcon = forceBackIcon
            listener = searchListener
            setOnSearchIconClickListener(DismissFontPopupAction(this@SearchPopup))
            requestSearchFocus()
        }

        with(resultsList) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = BookSearchAdapter(presenter).also {
                it.clickListener = SearchResultHandler(this@SearchPopup, this)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The scroll offset is read after the window closes, and the listener is cleared next, so
        // a repeated dismiss reports nothing.
        listener?.saveScrollPosition(resultsList.computeVerticalScrollOffset(), shouldSaveScroll)
        listener = null
    }

    /**
     * Ignores drop-down placement and places the popup on the anchor's window: top-end on large
     * screens, centered otherwise, shifted by the offset dimensions.
     */
    override fun showAsDropDown(anchor: View) {
        showAtLocation(
            anchor,
            if (UiUtils.isLargeScreen()) Gravity.TOP or Gravity.END else Gravity.CENTER,
            contentView.context.resources.getDimensionPixelOffset(R.dimen.book_reader_search_popup_offset_x),
            contentView.context.resources.getDimensionPixelOffset(R.dimen.book_reader_search_popup_offset_y)
        )
    }

    interface SearchCallbacks {
        fun onQueryChanged(query: String)
        fun getSearchResults(): LiveData<Resource<BookSearchResult>>
        fun onSearchResult(entity: BookSearchEntity, result: BookSearchResult)
        fun saveScrollPosition(position: Int, save: Boolean)
    }
}

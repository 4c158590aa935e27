/*
 * Handles a tap on a search result by giving the entity and the adapter's current results to the
 * popup's listener, then closing the popup.
 */
package app.reader.popup

import androidx.recyclerview.widget.RecyclerView
import app.bookreader2.BookSearchAdapter
import app.book.BookSearchEntity

class SearchResultHandler(
    private val popup: SearchPopup,
    private val resultsList: RecyclerView
) :
    BookSearchAdapter.OnItemClickListener {

    override fun onItemClick(entity: BookSearchEntity) {
        // Cleared before dismiss, so dismiss passes false to saveScrollPosition.
        popup.shouldSaveScroll = false
        popup.listener?.let { listener ->
            val resultAdapter = resultsList.adapter as BookSearchAdapter
            listener.onSearchResult(entity, resultAdapter.searchResult)
        }
        popup.dismiss()
    }
}

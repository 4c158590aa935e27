/*
 * Shows a reader side panel whose pages are a table of contents, a bookmark list and a highlight
 * list, one page per PanelItem. Each item's viewType picks the page view built in
 * onCreateViewHolder. onBindViewHolder then gives that view a fresh inner list adapter whose
 * clicks and deletes go to BookPanelListener. The bookmark and highlight pages also get
 * swipe-to-delete through an ItemTouchHelper. The touchHelpers map lets a rebind swap out the
 * helper already on a list instead of adding a second one.
 */
package app.bookreader2

import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap
import app.annotations.BookmarkRemoveHandler
import app.annotations.HighlightRemoveHandler
import app.book.BookLink
import app.swipe.BookReaderLocationCalculator
import app.swipe.SwipeActionCallback
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.publications.books.model.BookBookmarks
import com.evsanor.dravino.android.publications.books.model.BookHighlights
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight
import com.evsanor.dravino.android.publications.books.view.BookBookmarksView
import com.evsanor.dravino.android.publications.books.view.BookHighlightsView
import com.evsanor.dravino.android.publications.books.view.BookTableOfContentView
import io.jalbetix.androidsdk.publication.Locator

class BookPanelAdapter(
    private val items: List<PanelItem>,
    private val listener: BookPanelListener,
    private val locationCalculator: BookReaderLocationCalculator,
    private val currentPage: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keyed weakly by RecyclerView, so holding a helper here does not keep a discarded list view
     * in memory.
     */
    private val touchHelpers = WeakHashMap<RecyclerView, ItemTouchHelper>()

    /**
     * Every bind of a bookmark or highlight page goes through here, so each list keeps at most one
     * active helper.
     */
    private fun attachTouchHelper(helper: ItemTouchHelper, list: RecyclerView) {
        // put returns the helper stored before for this list; detaching it first stops the old and
        // new helpers from both reacting to a swipe.
        touchHelpers.put(list, helper)?.attachToRecyclerView(null)
        helper.attachToRecyclerView(list)
    }

    override fun getItemCount() = items.size

    /**
     * The returned 1, 2 or 3 must match a case in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position].viewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other view type throws, so every new PanelItem subclass needs a case here.
        val view: ViewGroup = when (viewType) {
            1 -> BookTableOfContentView(parent.context)
            2 -> BookBookmarksView(parent.context)
            3 -> BookHighlightsView(parent.context)
            else -> throw Exception("Unsupported view type = $viewType")
        }.apply { layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT) }
        // PanelViewHolder only wraps the view; binding casts itemView back to the concrete page
        // class.
        return PanelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The when branch must agree with onCreateViewHolder: a HighlightsItem bound to a holder
        // built for another type fails its cast.
        when (item) {
            is PanelItem.TableOfContentsItem -> {
                (holder.itemView as BookTableOfContentView).run {
                    layoutManager = LinearLayoutManager(context)
                    // currentPage is passed down so the contents list can relate each link to the
                    // reader's current page.
                    adapter = BookLinkListAdapter(
                        item.links,
                        item.positions,
                        item.locator,
                        this@BookPanelAdapter.locationCalculator,
                        this@BookPanelAdapter.currentPage) { listener.onLinkClick(it) }
                }
            }
            is PanelItem.BookmarksItem -> {
                (holder.itemView as BookBookmarksView).apply {
                    val manager = LinearLayoutManager(context)
                    val bookmarkAdapter = BookmarkAdapter(item.bookmarks.bookmarks,
                        this@BookPanelAdapter.locationCalculator) { listener.onBookmarkClick(it) }
                    // The handler gets the delete callback, the bookmark data, the adapter and
                    // this view, so a swipe can remove the entry and update the page.
                    val removeHandler = BookmarkRemoveHandler({ listener.onBookmarkDelete(it) },
                        item.bookmarks, bookmarkAdapter, this)
                    // Swiping an entry reveals the delete action
                    // Swipes go right (the default direction, mask bit 8).
                    val touchHelper = ItemTouchHelper(SwipeActionCallback(context, R.drawable.ic_delete,
                        R.color.book_reader_swipe_to_delete_background, 0, removeHandler, 8))
                    bookmarksRecyclerView.layoutManager = manager
                    bookmarksRecyclerView.adapter = bookmarkAdapter
                    attachTouchHelper(touchHelper, bookmarksRecyclerView)
                    // The empty state is computed only at bind time from the list as it was then.
                    setEmptyState(item.bookmarks.bookmarks.isEmpty())
                }
            }
            is PanelItem.HighlightsItem -> {
                (holder.itemView as BookHighlightsView).apply {
                    val manager = LinearLayoutManager(context)
                    val highlightAdapter = HighlightListAdapter(item.highlights.highlights,
                        this@BookPanelAdapter.currentPage,
                        this@BookPanelAdapter.locationCalculator) { listener.onHighlightClick(it) }
                    // Built like the bookmark handler, with highlight data and adapter.
                    val removeHandler = HighlightRemoveHandler({ listener.onHighlightDelete(it) },
                        item.highlights, highlightAdapter, this)
                    // Swiping an entry reveals the delete action
                    val touchHelper = ItemTouchHelper(SwipeActionCallback(context, R.drawable.ic_delete,
                        R.color.book_reader_swipe_to_delete_background, 0, removeHandler, 8))
                    highlightsRecyclerView.layoutManager = manager
                    highlightsRecyclerView.adapter = highlightAdapter
                    attachTouchHelper(touchHelper, highlightsRecyclerView)
                    // As with bookmarks, the empty state reflects the list only as it was at bind
                    // time.
                    setEmptyState(item.highlights.highlights.isEmpty())
                }
            }
        }
    }

    /**
     * All user actions from the three pages end up here; this adapter does not change the data
     * itself.
     */
    interface BookPanelListener {
        fun onLinkClick(link: BookLink)
        fun onBookmarkClick(bookmark: BookSingleBookmark)
        fun onBookmarkDelete(bookmark: BookSingleBookmark)
        fun onHighlightClick(highlight: BookSingleHighlight)
        fun onHighlightDelete(highlight: BookSingleHighlight)
    }

    abstract class PanelItem {

        /**
         * The values 1, 2 and 3 returned by the subclasses are the view types onCreateViewHolder
         * switches on.
         */
        abstract fun viewType(): Int

        class TableOfContentsItem(
            val links: List<BookLink>,
            val positions: List<Locator>,
            val locator: Locator?) : PanelItem() {
            override fun viewType() = 1
        }

        class BookmarksItem(val bookmarks: BookBookmarks) : PanelItem() {
            override fun viewType() = 2
        }

        class HighlightsItem(val highlights: BookHighlights) : PanelItem() {
            override fun viewType() = 3
        }
    }

    class PanelViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view)
}

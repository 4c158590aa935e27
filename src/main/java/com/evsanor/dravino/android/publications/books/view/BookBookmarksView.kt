/*
 * Wraps the bookmarks layout in a frame, exposes its list and its empty-state text, and shows
 * exactly one of the two at a time.
 */
package com.evsanor.dravino.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.china.R

class BookBookmarksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : FrameLayout(context, attrs, defStyleAttr) {

    val bookmarksRecyclerView: RecyclerView
    val emptyTextView: AppCompatTextView

    init {
        // Inflates with this view as the parent, so the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_book_bookmarks, this)

        bookmarksRecyclerView = findViewById(R.id.bookmarks_recycler_view)
        emptyTextView = findViewById(R.id.empty_bookmarks_text_view)
    }

    /**
     * With true, the empty text shows and the list becomes GONE; with false, the reverse. GONE
     * also frees the hidden child's layout space.
     */
    fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            emptyTextView.visibility = VISIBLE
            bookmarksRecyclerView.visibility = GONE
        } else {
            emptyTextView.visibility = GONE
            bookmarksRecyclerView.visibility = VISIBLE
        }
    }
}

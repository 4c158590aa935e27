/*
 * Wraps the highlights layout in a frame, exposes its list and its empty-state text, and shows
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

class BookHighlightsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : FrameLayout(context, attrs, defStyleAttr) {

    val highlightsRecyclerView: RecyclerView
    val emptyTextView: AppCompatTextView

    init {
        // Because a parent is passed, inflate returns this view itself, so view.findViewById
        // searches its children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_book_highlights, this)

        highlightsRecyclerView = view.findViewById(R.id.highlights_recycler_view)
        emptyTextView = view.findViewById(R.id.empty_highlights_text_view)
    }

    /**
     * With true, the empty text shows and the list becomes GONE; with false, the reverse. GONE
     * also frees the hidden child's layout space.
     */
    fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            emptyTextView.visibility = VISIBLE
            highlightsRecyclerView.visibility = GONE
        } else {
            emptyTextView.visibility = GONE
            highlightsRecyclerView.visibility = VISIBLE
        }
    }
}

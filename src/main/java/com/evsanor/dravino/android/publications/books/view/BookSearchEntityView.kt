/*
 * A constraint-layout row for one search result. It inflates its layout and exposes title,
 * subtitle and page text views for callers to fill.
 */
package com.evsanor.dravino.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.dravino.android.china.R

class BookSearchEntityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    val searchResultTitleTextView: TextView
    val searchResultSubtitleTextView: TextView
    val searchResultPageTextView: TextView

    init {
        // Because a parent is passed, inflate returns this view, so the three lookups below search
        // its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_book_search_result, this)

        searchResultTitleTextView = view.findViewById(R.id.search_result_title_text_view)
        searchResultSubtitleTextView = view.findViewById(R.id.search_result_subtitle_text_view)
        searchResultPageTextView = view.findViewById(R.id.search_result_page_text_view)
    }
}

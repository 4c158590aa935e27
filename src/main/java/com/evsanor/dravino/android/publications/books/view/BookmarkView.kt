/*
 * A constraint-layout row for one bookmark. It inflates its layout and exposes title, subtitle and
 * page text views for callers to fill.
 */
package com.evsanor.dravino.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.dravino.android.china.R

class BookmarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    val bookmarkTitleTextView: TextView
    val bookmarkSubtitleTextView: TextView
    val bookmarkPageTextView: TextView

    init {
        // Because a parent is passed, inflate returns this view, so the lookups below search its
        // new children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_bookmark, this)

        bookmarkTitleTextView = view.findViewById(R.id.bookmark_title_text_view)
        bookmarkSubtitleTextView = view.findViewById(R.id.bookmark_subtitle_text_view)
        bookmarkPageTextView = view.findViewById(R.id.bookmark_page_text_view)
    }
}

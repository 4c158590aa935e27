/*
 * A constraint-layout row that inflates its link layout and exposes the title and page text views
 * for callers to fill.
 */
package com.evsanor.dravino.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.dravino.android.china.R

class BookLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    val linkTitleTextView: TextView
    val linkPageTextView: TextView

    init {
        // Inflates into this view, so the two lookups below search the children just added.
        LayoutInflater.from(context).inflate(R.layout.view_book_link, this)

        linkTitleTextView = findViewById(R.id.link_title_text_view)
        linkPageTextView = findViewById(R.id.link_page_text_view)
    }
}

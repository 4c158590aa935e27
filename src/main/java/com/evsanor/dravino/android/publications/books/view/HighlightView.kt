/*
 * A constraint-layout row for one highlight. It inflates its layout and exposes title, subtitle
 * and page text views for callers to fill.
 */
package com.evsanor.dravino.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.dravino.android.china.R

class HighlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,

    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    val highlightTitleTextView: TextView
    val highlightSubtitleTextView: TextView
    val highlightPageTextView: TextView

    init {
        // Inflates into this view, so the three lookups below search the children just added.
        LayoutInflater.from(context).inflate(R.layout.view_highlight, this)

        highlightTitleTextView = findViewById(R.id.highlight_title_text_view)
        highlightSubtitleTextView = findViewById(R.id.highlight_subtitle_text_view)
        highlightPageTextView = findViewById(R.id.highlight_page_text_view)
    }
}

/*
 * A book tile that inflates book_cell into itself and keeps its cover image and title text views
 * for callers to fill.
 */
package com.evsanor.dravino.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.dravino.android.china.R

class BookCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val bookCellCoverView: ImageView
    val bookCellTitleView: TextView

    init {
        // Inflating with this as root attaches the layout and returns the cell itself, so
        // findViewById searches its new children.
        bookCellCoverView = LayoutInflater.from(context)
            .inflate(R.layout.book_cell, this)
            .findViewById(R.id.book_cell_cover_view)

        bookCellTitleView = findViewById(R.id.book_cell_title_view)
    }
}

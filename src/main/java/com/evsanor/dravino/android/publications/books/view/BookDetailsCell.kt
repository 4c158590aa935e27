/*
 * A two-line cell holding a title and a subtitle. Every constructor inflates its layout and looks
 * up both text views. Then bindDetails sets their text, the title's size from a dimension
 * resource, and whether the subtitle is upper-cased.
 */
package com.evsanor.dravino.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.dravino.android.china.R

class BookDetailsCell : LinearLayout {

    constructor(context: Context) : super(context) {
        inflateViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflateViews()
    }

    /**
     * Assigned by inflateViews, which every constructor calls.
     */
    lateinit var titleTextView: TextView
    lateinit var subtitleTextView: TextView

    /**
     * titleTextSize is a dimension resource id, not a size. It defaults to the cell's default
     * title dimension.
     */
    fun bindDetails(
        title: String?,
        subtitle: String?,
        titleTextSize: Int = R.dimen.book_details_cell_title_text_size_default,
        allCaps: Boolean = false,
    ) {
        titleTextView.text = title
        // getDimension already returns pixels, so the size is applied in PX units and not scaled
        // again.
        titleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            titleTextView.context.resources.getDimension(titleTextSize)
        )
        subtitleTextView.text = subtitle
        // Set on every bind, so a reused cell drops caps unless allCaps is passed again.
        subtitleTextView.setAllCaps(allCaps)
    }

    fun inflateViews() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.book_details_cell, this)
        titleTextView = view.findViewById(R.id.title_text_view)
        subtitleTextView = view.findViewById(R.id.subtitle_text_view)
    }
}

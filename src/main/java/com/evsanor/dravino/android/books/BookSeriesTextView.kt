/*
 * Text view for a book's series line, styled in each constructor. It uses the same text
 * appearance, arrow icon and centred gravity as the author line, but with series-specific colours
 * and icon padding.
 */
package com.evsanor.dravino.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evsanor.dravino.android.china.R

class BookSeriesTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        applyStyle()
    }

    fun applyStyle() {
        setTextAppearance(context, R.style.BookDetails_Author_Title)
        // The colour is set after the text appearance so it takes precedence over any colour the
        // style carries.
        setTextColor(ContextCompat.getColor(context, R.color.book_details_series_title))
        // If the drawable is null, tinting is skipped and the right-hand slot stays empty.
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)?.apply {
            setTint(ContextCompat.getColor(context, R.color.book_details_series_compound_drawable))
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        compoundDrawablePadding =
                context.resources.getDimensionPixelOffset(R.dimen.book_details_series_compound_drawable_padding)
        gravity = Gravity.CENTER
    }

}

/*
 * Text view for a book's author line that styles itself whichever of its three constructors is
 * used, in code or by layout inflation. Each constructor calls applyStyle after the superclass
 * setup, so the fixed style, colour, trailing arrow icon and centred gravity override what the XML
 * attributes set.
 */
package com.evsanor.dravino.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evsanor.dravino.android.china.R

class BookAuthorTextView : AppCompatTextView {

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
        setTextColor(ContextCompat.getColor(context, R.color.book_details_author_title))
        // If the drawable is null, tinting is skipped and no right-hand drawable is set.
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)?.apply {
            setTint(ContextCompat.getColor(context, R.color.book_details_author_compound_drawable))
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        compoundDrawablePadding =
                context.resources.getDimensionPixelOffset(R.dimen.book_details_author_compound_drawable_padding)
        gravity = Gravity.CENTER
    }

}

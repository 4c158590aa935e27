/*
 * Text view for a book genre tag that applies its own padding, background and text appearance.
 * Every constructor calls applyStyle, so each construction path ends with the same look.
 */
package com.evsanor.dravino.android.books

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evsanor.dravino.android.china.R

class BookCategoryTextView : AppCompatTextView {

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
        // Both values go to setPadding: horizontal on left and right, vertical on top and bottom.
        // They space the text inside the genre background.
        val hMargin = context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding)
        val vMargin = context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding)
        setPadding(hMargin, vMargin, hMargin, vMargin)
        background = ContextCompat.getDrawable(context, R.drawable.background_book_details_genre)
        setTextAppearance(context, R.style.BookDetails_Genre_Title)
    }

}

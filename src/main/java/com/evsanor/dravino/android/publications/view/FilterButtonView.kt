/*
 * A FrameLayout button configured from XML attributes. The two-argument constructor reads a title
 * and an icon resource from the FilterButtonView styleable, inflates the filter_button layout into
 * itself, fills in the title and image, and fixes the root's height at 48 dp. The three-argument
 * constructor alone does none of this and leaves the view empty.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.UiUtils
import com.evsanor.dravino.android.china.R

class FilterButtonView(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
): FrameLayout(context, attrs, defStyle) {

    constructor(
            context: Context,
            attrs: AttributeSet
    ): this(context, attrs, -1) {
        var title: String? = null
        var icon: Int? = null

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FilterButtonView, 0, 0)
        try {
            // A missing attribute stays null, so the TextView receives null text and the image
            // keeps whatever its layout defines.
            title = if (a.hasValue(1)) a.getString(1) else null

            icon = if (a.hasValue(0)) {
                a.getResourceId(0, -1)
            } else null

        } finally {
            // Calling recycle in finally returns the TypedArray even if reading an attribute
            // throws.
            a.recycle()
        }

        val layout = LayoutInflater.from(context).inflate(R.layout.filter_button, this)

        layout.findViewById<TextView>(R.id.title).text = title

        icon?.let {
            // -1 is the fallback passed to getResourceId, so it is skipped just like a missing
            // attribute.
            if (it != -1) layout.findViewById<ImageView>(R.id.image).setImageResource(it)
        }

        with(layout.findViewById<View>(R.id.filter_button_root)) {
            // This changes the height on the root's existing layout params, which it has because
            // it was inflated into this view. The change happens before the first layout pass.
            layoutParams.height = UiUtils.dpToPx(48)
        }
    }
}

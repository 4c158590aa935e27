/*
 * Inflates the featured publications header layout straight into this LinearLayout during
 * construction, so its children exist as soon as the view does, and holds a settable header click
 * listener.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evsanor.dravino.android.china.R

class FeaturedPublicationsHeaderView(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    interface HeaderClickListener {
        fun onHeaderClick()
    }

    var listener: HeaderClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }
}

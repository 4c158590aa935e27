/*
 * A frame layout that inflates the more_view layout into itself, so that layout's views become its
 * children.
 */
package com.evsanor.dravino.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.dravino.android.china.R

class MoreView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.more_view, this)
    }
}

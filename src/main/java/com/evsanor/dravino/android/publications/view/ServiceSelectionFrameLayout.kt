/*
 * A FrameLayout with no added behavior. Its shorter constructors chain to the full one, passing a
 * null attribute set and a zero default style attribute.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ServiceSelectionFrameLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)
}

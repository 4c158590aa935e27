package com.evsanor.dravino.android.accounts.authorization.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A round image button, as the sign-in providers use: the icon centred on a filled circle with a
 * one-dp ring around it. Fill and ring colours are set by the owner.
 */
class OvalButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val oval = GradientDrawable().apply { shape = GradientDrawable.OVAL }

    init {
        background = oval
        scaleType = ScaleType.CENTER_INSIDE
    }

    fun setColor(color: Int) {
        oval.setColor(color)
    }

    fun setBorderColor(color: Int) {
        oval.setStroke(Math.max(1, (resources.displayMetrics.density + 0.5f).toInt()), color)
    }
}

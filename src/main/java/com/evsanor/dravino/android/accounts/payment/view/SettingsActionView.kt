package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.dravino.android.china.R
import app.ui.UiUtils

/**
 * A settings row that runs an action when tapped: a label over a divider. The click listener is
 * set on the row itself.
 */
class SettingsActionView : FrameLayout {

    private val nameView: TextView
    private val dividerView: View

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        readLabel(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readLabel(attrs)
    }

    init {
        UiUtils.getLayoutInflater(context).inflate(R.layout.settings_action_view, this)
        nameView = findViewById(R.id.name)
        dividerView = findViewById(R.id.divider)
    }

    /** A label the layout gives the row (android:text); the screen may set another. */
    private fun readLabel(attrs: AttributeSet?) {
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        values.getText(0)?.let { nameView.text = it }
        values.recycle()
    }

    fun getName(): TextView = nameView

    fun getDivider(): View = dividerView
}

package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evsanor.dravino.android.china.R
import app.ui.UiUtils

/**
 * A settings row with an on/off switch: a label, an optional description (hidden until set) and
 * the switch, over a divider. The owner handles taps on the row and flips the switch itself.
 */
class SettingsCheckBoxView : FrameLayout {

    private val nameView: TextView
    private val descriptionView: TextView
    private val checkBoxView: SwitchCompat
    private val dividerView: View

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        readLabel(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readLabel(attrs)
    }

    init {
        UiUtils.getLayoutInflater(context).inflate(R.layout.settings_check_box_view, this)
        nameView = findViewById(R.id.name)
        descriptionView = findViewById(R.id.description)
        checkBoxView = findViewById(R.id.checkbox)
        dividerView = findViewById(R.id.divider)
    }

    /** A label the layout gives the row (android:text); the screen may set another. */
    private fun readLabel(attrs: AttributeSet?) {
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        values.getText(0)?.let { nameView.text = it }
        values.recycle()
    }

    fun getName(): TextView = nameView

    fun getDescription(): TextView = descriptionView

    fun getCheckBox(): SwitchCompat = checkBoxView

    fun getDivider(): View = dividerView
}

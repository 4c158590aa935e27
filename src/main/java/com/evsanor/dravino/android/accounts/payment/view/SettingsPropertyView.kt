/*
 * Inflates settings_property_view into the row in its init block and hands out the name, value and
 * divider views so the screen can fill them.
 */
package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.dravino.android.china.R
import app.ui.UiUtils

/**
 * A read-only settings row: the property's name and its value, over a divider.
 */
class SettingsPropertyView : FrameLayout {

    private val nameView: TextView
    private val valueView: TextView
    private val dividerView: View

    constructor(context: Context) : super(context, null)

    /**
     * Unlike the action and switch rows, no constructor here reads android:text, so the name stays
     * as the layout inflated it until the screen sets it through getName.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        UiUtils.getLayoutInflater(context).inflate(R.layout.settings_property_view, this)
        nameView = findViewById(R.id.name)
        valueView = findViewById(R.id.value)
        dividerView = findViewById(R.id.divider)
    }

    fun getName(): TextView = nameView

    fun getValue(): TextView = valueView

    fun getDivider(): View = dividerView
}

/*
 * A settings row that inflates a label, a switch and a divider into itself, optionally filling the
 * label and hiding the divider from XML attributes; callers reach the switch through getSwitch().
 */
package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.attrs.ThemeAttrIds
import com.evsanor.dravino.android.china.R
import app.ui.UiUtils

class SettingsSwitchView : FrameLayout {

    lateinit var name: TextView
    lateinit var divider: View
    private val switchView: SwitchCompat

    /**
     * Built from code with no attribute set, so the label stays as inflated and the divider stays
     * visible.
     */
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(attrs)
    }

    /**
     * Runs in every constructor right after the super call and before the constructor body, so
     * name and divider are bound before applyAttributes reads them.
     */
    init {
        UiUtils.getLayoutInflater(context).inflate(R.layout.settings_switch_view, this)
        name = findViewById(R.id.name)
        switchView = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
    }

    fun applyAttributes(set: AttributeSet?) {
        if (set != null) {
            // Indices 0 and 1 follow the order of ThemeAttrIds.attrSetOne: 1 is the label
            // text and 0 the hide-divider flag. Reordering that array breaks both reads.
            val array = context.obtainStyledAttributes(set, ThemeAttrIds.attrSetOne, 0, 0)
            name.text = array.getString(1)
            val hideDivider = array.getBoolean(0, false)
            // INVISIBLE, not GONE, so the divider still takes up its layout space.
            if (hideDivider) divider.visibility = View.INVISIBLE
            array.recycle()
        }
    }

    fun getSwitch(): SwitchCompat {
        return switchView
    }
}

package app.navigation

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.UiUtils

/**
 * The overflow of the navigation bar: a dialog listing the visible entries; a click dismisses it
 * and runs the entry's listener.
 */
class NavigationPopup(private val context: Context) {

    class Item(
        @JvmField val id: Int,
        @JvmField val itemName: NavigationBarHelper.NavigationItem,
        @JvmField val titleResId: Int,
        @JvmField val iconResId: Int,
        @JvmField val listener: View.OnClickListener
    ) {
        @JvmField
        var visible = true
        @JvmField
        var enabled = true
        @JvmField
        var showBadge = false
    }

    @JvmField
    val items = ArrayList<Item>()

    /**
     * The dialog while it is shown, else null.
     */
    @JvmField
    var dialog: Dialog? = null

    fun show(anchor: View) {
        val padding = UiUtils.dpToPx(16)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val shown = Dialog(context)
        for (item in items) {
            if (!item.visible) continue
            val row = TextView(context).apply {
                id = item.id
                setText(item.titleResId)
                // A badge shows as a dot after the title.
                if (item.showBadge) append(" \u2022")
                setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0)
                compoundDrawablePadding = padding
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                isEnabled = item.enabled
                alpha = if (item.enabled) 1f else 0.5f
                setOnClickListener {
                    shown.dismiss()
                    item.listener.onClick(anchor)
                }
            }
            list.addView(row)
        }
        shown.setContentView(list)
        shown.setOnDismissListener { if (dialog === shown) dialog = null }
        dialog = shown
        shown.show()
    }
}

/*
 * A section header row that inflates publications_header into itself. setHeader fills it in: it
 * sets the background to a standout color or transparent, sets the section name, and toggles the
 * see-all and new labels. The title getter reads back the section name text.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.evsanor.dravino.android.china.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface HeaderListener {
        fun onSeeAllClick()
    }

    var listener: HeaderListener? = null

    val layoutId
        get() = R.layout.publications_header

    var title: String?
        get() = findViewById<TextView>(R.id.section_name).text?.toString()
        // Assigning the title has no effect; the section name is shown through setHeader.
        set(value) {}

    init {
        LayoutInflater.from(context).inflate(layoutId, this)
    }

    /**
     * The defaults hide both the see-all and new labels and keep a transparent background. The
     * see-all click handler is set on every call, even while hidden, and it reads listener only at
     * click time.
     */
    fun setHeader(title: String, showSeeAll: Boolean = false, isNew: Boolean  = false, isStandout: Boolean = false) {
        val backgroundColor = if (isStandout) {
            ContextCompat.getColor(context, R.color.publications_section_standout)
        } else {
            Color.TRANSPARENT
        }

        findViewById<View>(R.id.header_container).setBackgroundColor(backgroundColor)

        findViewById<TextView>(R.id.section_name).text = title

        findViewById<View>(R.id.see_all).apply {
            isVisible = showSeeAll

            setOnClickListener {
                listener?.onSeeAllClick()
            }
        }

        findViewById<View>(R.id.new_text_view).apply {
            isVisible = isNew
        }
    }

    companion object {

        const val DEFAULT_STYLE = 0
    }
}

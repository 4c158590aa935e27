/*
 * Builds a single-line text interest tile in code, made of a white name label and an optional
 * subscribe icon pinned to the right edge. The cell and each child are forced to left-to-right
 * layout, so the right-hand gravity and paddings stay the same in right-to-left locales.
 */
package com.evsanor.dravino.android.onboarding.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsanor.dravino.android.china.R
import app.onboarding6.PressScaleAnimator
import app.ui.UiUtils
import androidx.core.content.ContextCompat

@SuppressLint("ViewConstructor")
class TextInterestCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val showSubscribeButton: Boolean = true
) : InterestCell(context, attrs) {

    /**
     * Pressing scales the cell to 90% of its size.
     */
    override var pressAnimationHandler = PressScaleAnimator(this, 0.9f)

    init {
        // The setter's resize does nothing here because name is still null, which is why
        // applyNameSize is called after name is built.
        nameSizeResource = R.dimen.interest_text_cell_name_size
        setLTRLayoutDirection(this)
        setBackgroundResource(R.drawable.interest_text_cell_background_selector)
        foreground = ContextCompat.getDrawable(context, R.drawable.interest_foreground)

        name = TextView(context).apply {
            setLTRLayoutDirection(this)
            val paddingTop = UiUtils.dpToPx(6)
            val paddingBottom = UiUtils.dpToPx(8)
            // When the icon is shown, 33dp of end padding instead of 12dp keeps the ellipsized
            // text clear of the icon on the right.
            val endPadding = if (showSubscribeButton) UiUtils.dpToPx(33) else UiUtils.dpToPx(12)
            setPadding(UiUtils.dpToPx(12), paddingTop, endPadding, paddingBottom)
            setTextColor(Color.WHITE)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            // Lets the label follow the cell's pressed and selected state for its selectors.
            isDuplicateParentStateEnabled = true
        }

        applyNameSize(context)
        addView(name, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        if (showSubscribeButton) {
            subscribeButton = AppCompatImageView(context).apply {
                setLTRLayoutDirection(this)
                setImageResource(R.drawable.interest_text_cell_subscribe_selector)
                UiUtils.dpToPx(6).let { setPadding(it, it, it, it) }
                // Starts hidden, but because it is INVISIBLE rather than GONE it still takes up
                // layout space.
                visibility = INVISIBLE
            }

            addView(subscribeButton, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                rightMargin = UiUtils.dpToPx(5)
            })
        }
    }
}

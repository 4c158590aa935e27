/*
 * Builds a square onboarding card. A rounded image container fills the card, a subscribe button
 * sits at the bottom-left, and a column of name and description text is centered vertically.
 * Whether an issue image is shown is kept in hasIssueImage, which adds a custom drawable state
 * that the background, overlay foreground and duplicate-parent-state children can react to.
 * setBitmap turns that state on and resetTag clears it. Each then calls
 * jumpDrawablesToCurrentState so state-driven drawables switch without animating.
 */
package com.evsanor.dravino.android.onboarding.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.view.RoundCornerStyle
import com.evsanor.dravino.android.view.RoundedFrameLayout

import app.ui.UiUtils

import app.onboarding6.PressScaleAnimator

class CardInterestCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    InterestCell(context, attrs) {

    lateinit var imageContainer: RoundedFrameLayout

    /**
     * Changing the flag re-runs onCreateDrawableState; the equality check skips the refresh when a
     * rebound cell keeps the same state.
     */
    var hasIssueImage = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    override var pressAnimationHandler = PressScaleAnimator(this, .95f)

    /**
     * A single extra state, merged into the drawable state only while hasIssueImage is true.
     */
    private val issueImageState = intArrayOf(R.attr.state_with_image)

    init {
        background = ContextCompat.getDrawable(context, R.drawable.interest_card_bg)

        imageContainer = RoundedFrameLayout(context).apply {
            // Lets the container, and so its overlay selector foreground, follow the cell's
            // pressed and image states.
            isDuplicateParentStateEnabled = true
            setCornerRadius(UiUtils.dpToPx(5), RoundCornerStyle.RadiusUnit.ABSOLUTE)
        }
        image = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // -1 is MATCH_PARENT, so the image and its container fill the cell; -2 below is
        // WRAP_CONTENT.
        imageContainer.addView(image, FrameLayout.LayoutParams(-1, -1))
        addView(imageContainer, FrameLayout.LayoutParams(-1, -1))

        // Starts in the no-image state, the same state resetTag restores.
        image?.setImageDrawable(null)
        hasIssueImage = false

        // Snaps state-list drawables to the current state instead of animating from a previous
        // one.
        jumpDrawablesToCurrentState()

        subscribeButton = AppCompatImageView(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
            setImageResource(R.drawable.publication_subscribe_selector)
            scaleType = ImageView.ScaleType.CENTER
            // The elevation draws the button above the image and the text column, even though the
            // text is added later.
            elevation = UiUtils.dpToPx(8).toFloat()
        }
        val subscribeButtonSize = UiUtils.dpToPx(32)
        val subscribeButtonMargin =
            resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_subscribe_button_margin)
        addView(
            subscribeButton,
            FrameLayout.LayoutParams(subscribeButtonSize, subscribeButtonSize).apply {
                gravity = Gravity.BOTTOM
                bottomMargin = subscribeButtonMargin
                leftMargin = subscribeButtonMargin
            }
        )

        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            name = createTextView(context).apply {
                setTextColor(ContextCompat.getColor(context, R.color.card_interest_name_color))
            }
            description = createTextView(context).apply {
                alpha = .8f
            }
            applyNameSize(context)
            applyDescriptionSize(context)

            addView(name, LinearLayout.LayoutParams(-1, -2))
            addView(description, LinearLayout.LayoutParams(-1, -2))

        }, FrameLayout.LayoutParams(-1, -2).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        imageContainer.foreground =
            ContextCompat.getDrawable(context, R.drawable.interest_card_overlay_selector)
    }

    /**
     * Returns the cell to its initial empty state: tag 0, no image and no image state.
     */
    override fun resetTag() {
        tag = 0
        image?.setImageDrawable(null)
        hasIssueImage = false
        jumpDrawablesToCurrentState()
    }

    private fun createTextView(context: Context) = TextView(context).apply {
        setLTRLayoutDirection(this)
        val padding = UiUtils.dpToPx(5)
        setPadding(padding, 0, padding, UiUtils.dpToPx(2))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        isDuplicateParentStateEnabled = true
        setShadowLayer(UiUtils.dpToPx(4).toFloat(), 0f, UiUtils.dpToPx(2).toFloat(), Color.argb(127, 0, 0, 0))
    }

    /**
     * With an image, one extra slot is reserved and the image state is merged in; otherwise the
     * parent's states are returned unchanged.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (hasIssueImage) {
            super.onCreateDrawableState(extraSpace + 1).apply {
                View.mergeDrawableStates(this, issueImageState)
            }
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an AT_MOST or UNSPECIFIED width, the given height spec is kept, so the cell may not
        // be square.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // Exact width: use it for the height too, making the cell square
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Shows the bitmap and switches to the image state without a transition animation.
     */
    override fun setBitmap(bitmap: Bitmap) {
        super.setBitmap(bitmap)
        image?.setImageBitmap(bitmap)
        hasIssueImage = true
        jumpDrawablesToCurrentState()
    }
}

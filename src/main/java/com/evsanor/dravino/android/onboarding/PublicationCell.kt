/*
 * Builds an onboarding grid cell in code. The cell has a rounded image container with the cover
 * image, a state-driven overlay holding a subscribe button and an optional "free" ribbon, and a
 * two-line title underneath. Most children duplicate the cell's drawable state, so pressing or
 * selecting the cell drives their selectors. setBitmap and resetImage switch between a loaded
 * cover and the shared logo placeholder; each sets hasIssueImage, which adds or removes a custom
 * drawable state. Every drawable state change runs the press scale animation, and prepareAnimation
 * hides the title and fades it back around an external animator.
 */
package com.evsanor.dravino.android.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.animation.AnimatorHook
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.view.PRImageView
import com.evsanor.dravino.android.view.RoundCornerStyle
import com.evsanor.dravino.android.view.RoundedFrameLayout
import app.di3.AppComponent2
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ui.UiUtils
import app.onboarding6.LogoWatermarkDrawable
import app.onboarding6.PressScaleAnimator

class PublicationCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AnimatorHook {

    /**
     * This pixel height serves both as the image's maximum height and as the placeholder's minimum
     * height.
     */
    val imageHeight = context.resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height)

    lateinit var imageContainer: RoundedFrameLayout
    lateinit var image: PRImageView
    lateinit var imageOverlay: FrameLayout
    lateinit var subscribeButton: AppCompatImageView
    lateinit var name: TextView

    /**
     * Drawable state is rebuilt only when the value actually changes. The rebuild also triggers
     * the press animation through drawableStateChanged.
     */
    var hasIssueImage: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    /**
     * The scale factor 0.95 is passed to PressScaleAnimator, whose animatePress runs on every
     * drawable state change.
     */
    var pressAnimationHandler: PressScaleAnimator = PressScaleAnimator(this, 0.95f)

    private var ribbonView: AppCompatTextView? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.BOTTOM

        imageContainer = RoundedFrameLayout(context).also {
            // Duplicating the parent's state lets the container's drawables follow the cell's
            // pressed and selected state.
            it.isDuplicateParentStateEnabled = true

            it.setCornerRadius(UiUtils.dpToPx(5).toFloat(), RoundCornerStyle.RadiusUnit.ABSOLUTE)

            image = PRImageView(context).also {
                it.setNeedFillVertically(false)
                it.setMaxHeight(imageHeight)
                it.setBackgroundColor(ContextCompat.getColor(context, R.color.publication_onboarding_image_bg))
                // The width fills the container, and the height wraps the drawable.
                it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            }

            it.addView(image)

            imageOverlay = FrameLayout(context).apply {
                isDuplicateParentStateEnabled = true
                setBackgroundResource(R.drawable.publication_card_image_overlay_selector)
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }

            it.addView(imageOverlay)

            subscribeButton = AppCompatImageView(context).apply {
                isDuplicateParentStateEnabled = true
                setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
                setImageResource(R.drawable.publication_subscribe_selector)
                scaleType = ImageView.ScaleType.CENTER


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Inside this apply block, it still refers to the outer image container, so
                    // the container gets 6dp of elevation and the button 8dp.
                    it.elevation = UiUtils.dpToPx(6).toFloat()
                    elevation = UiUtils.dpToPx(8).toFloat()
                }

                // A 32dp square pinned to the bottom left of the overlay with 10dp margins.
                layoutParams = FrameLayout.LayoutParams(
                        UiUtils.dpToPx(32),
                        UiUtils.dpToPx(32)
                ).apply {
                    gravity = Gravity.BOTTOM
                    bottomMargin = UiUtils.dpToPx(10)
                    leftMargin = UiUtils.dpToPx(10)
                }
            }

            imageOverlay.addView(subscribeButton)

            // The ribbon is built only when the app settings enable it; otherwise ribbonView stays
            // null.
            if (AppComponent2.current().appConfiguration.settings.showFreeRibbon) {
                val rw = UiUtils.dpToPx(110)
                val rh = UiUtils.dpToPx(18)
                ribbonView = AppCompatTextView(context).apply {
                    isDuplicateParentStateEnabled = true
                    text = context.getString(R.string.ribbon_free)
                    setTextColor(Color.WHITE)
                    setBackgroundColor(resources.getColor(R.color.dravino_main_green))
                    maxLines = 1
                    gravity = Gravity.CENTER
                    ellipsize = TextUtils.TruncateAt.MARQUEE

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        elevation = UiUtils.dpToPx(2).toFloat()
                    }

                    // The platform auto-size call is used from API 27 up, and TextViewCompat below
                    // that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    } else {
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                                this,
                                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                        )
                    }
                    layoutParams = FrameLayout.LayoutParams(
                            rw, rh
                    ).apply {
                        gravity = Gravity.RIGHT
                        // Gravity RIGHT with a right margin of minus its own width puts the
                        // ribbon's left edge at the overlay's right edge, before the translation
                        // and rotation move it.
                        rightMargin = -rw
                    }

                    // the ribbon is rotated by 45 degrees around its top left corner
                    val cos = Math.cos(Math.toRadians(45.0))

                    // With cos 45 about 0.707 and a density of 1, rw 110 and rh 18 give 12.7 -
                    // 77.8 + 5, about -60 px. translationY lifts the ribbon by its height, 18 px.
                    translationX = (rh * cos + -rw * cos + UiUtils.dpToPx(5)).toFloat()
                    translationY = (rh * -1).toFloat()
                    // The pivot is the top left corner, so the 45 degree rotation swings the
                    // ribbon around that point.
                    pivotX = 0f
                    pivotY = 0f
                    rotation = 45f
                }

                imageOverlay.addView(ribbonView)
            }
        }

        imageContainer.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        addView(imageContainer)

        // Starts with the logo placeholder. The title does not exist yet, but resetImage touches
        // only the image and the cell's drawable states.
        resetImage()

        name = TextView(context).also {
            setLTRLayoutDirection(it)
            it.setTextColor(Color.WHITE)
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            it.ellipsize = TextUtils.TruncateAt.END
            it.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            // Setting both the minimum and maximum to two lines gives every cell the same title
            // height.
            it.maxLines = 2
            it.minLines = 2
            // The shadow has a 4dp radius, sits 2dp lower, and is black at alpha 127 of 255.
            it.setShadowLayer(UiUtils.dpToPx(4).toFloat(), 0f, UiUtils.dpToPx(2).toFloat(), Color.argb(127, 0, 0, 0))
        }

        name.run {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

            val titlePadding = resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_text_horizontal_padding)

            setPadding(titlePadding, UiUtils.dpToPx(7), titlePadding, 0)
        }

        addView(name)
    }

    fun setName(name: CharSequence) {
        this.name.text = name
    }

    /**
     * Receives the animator that will run on this cell. The title is hidden on start, fades back
     * in over the animator's duration on end, and returns to full alpha at once on cancel.
     */
    override fun prepareAnimation(animator: Animator) {

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)

                // Animator.cancel also delivers onAnimationEnd afterwards, so the fade then starts
                // from full alpha and changes nothing.
                name.alpha = 1f
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)

                name.animate().setDuration(animator.duration).alpha(1f).start()
            }

            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)

                name.alpha = 0f
            }
        })
    }

    /**
     * In placeholder mode, the shared logo drawable is centered at its own size. The image keeps
     * at least imageHeight, and adjustViewBounds is off so the view is not resized to the
     * drawable.
     */
    fun resetImage() {
        image.run {
            adjustViewBounds = false
            minimumHeight = imageHeight
            scaleType = ImageView.ScaleType.CENTER

            setImageDrawable(logoDrawable)

            hasIssueImage = false

            // Snaps every state drawable in the cell to its current state, so switching content
            // does not play selector transitions.
            this@PublicationCell.jumpDrawablesToCurrentState()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        // Runs on every drawable state change, including pressed, selected and the custom image
        // state.
        pressAnimationHandler.animatePress()
    }


    private val imageStateSet = intArrayOf(R.attr.state_with_image)

    /**
     * extraSpace + 1 reserves a slot for state_with_image before it is merged into the array.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {

        return if (hasIssueImage) {
            super.onCreateDrawableState(extraSpace + 1).also {
                mergeDrawableStates(it, imageStateSet)
            }
        } else super.onCreateDrawableState(extraSpace)
    }

    /**
     * In loaded-cover mode, adjustViewBounds lets the image height follow the bitmap's aspect
     * ratio, and maxHeight caps it at imageHeight; maxHeight applies only while adjustViewBounds
     * is on.
     */
    fun setBitmap(bitmap: Bitmap) {
        image.run {
            adjustViewBounds = true
            minimumHeight = 0
            scaleType = ImageView.ScaleType.MATRIX

            setImageBitmap(bitmap)

            hasIssueImage = true

            this@PublicationCell.jumpDrawablesToCurrentState()
        }
    }

    fun setLTRLayoutDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * Only when the cell has no parent is the subscribe drawable switched directly by child index:
     * 0 when selected, 1 otherwise. If the drawable is not an AnimatedStateListDrawable, nothing
     * is switched. super.setSelected then passes the state to the children that duplicate it.
     */
    override fun setSelected(value: Boolean) {
        if (parent == null) {
            (subscribeButton.drawable as? AnimatedStateListDrawable)
                    ?.selectDrawable(if (value) 0 else 1)
        }
        super.setSelected(value)
    }

    companion object {
        /**
         * Every cell shares this one instance, drawn at half alpha (128 of 255) with a 64dp target
         * width.
         */
        @JvmStatic
        val logoDrawable = LogoWatermarkDrawable().apply {
            alpha = 128
            targetWidth = UiUtils.dpToPx(64)
        }
    }
}

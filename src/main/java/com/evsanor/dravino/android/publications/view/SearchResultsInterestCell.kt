/*
 * Builds a card for one interest search result: a rounded, dimmed image under two centred labels
 * for the name and the description. The card's background is picked from eight drawables by a
 * CRC32 of the name, so a given name always gets the same card. setBitmap and resetImage show or
 * hide the image and toggle hasIssueImage, whose setter refreshes the drawable state.
 * onCreateDrawableState then adds the state_with_image attribute while an image is shown. When the
 * width is exact, the card is measured as a square.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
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
import androidx.core.content.ContextCompat
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.view.RoundedFrameLayout
import com.evsanor.dravino.android.view.RoundCornerStyle
import java.util.zip.CRC32
import app.ui.UiUtils.dpToPx

class SearchResultsInterestCell : FrameLayout {

    var image: AppCompatImageView? = null
    lateinit var imageContainer: RoundedFrameLayout
    var name: TextView? = null
    var description: TextView? = null

    /**
     * The setter refreshes the drawable state only when the value actually changes, and
     * onCreateDrawableState reads this flag.
     */
    var hasIssueImage = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    /**
     * This holds the single extra state merged in while an image is shown. onCreateDrawableState
     * reads it only when hasIssueImage is true, which first happens after construction has
     * assigned it.
     */
    private val backgroundResIds: IntArray

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // This first background stays until setName chooses one from the name.
        background = ContextCompat.getDrawable(context, R.drawable.interest_search_card_bg1)

        imageContainer = RoundedFrameLayout(context).apply {
            // The container copies the card's pressed and other states, so the selectable
            // background set on it below reacts to touches on the card.
            isDuplicateParentStateEnabled = true
            setCornerRadius(dpToPx(10), RoundCornerStyle.RadiusUnit.ABSOLUTE)

            image = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // A translucent black foreground (alpha 0x79, about 47%) darkens the image on
                    // API 23 and above; older versions dim it by halving its alpha instead.
                    foreground = ColorDrawable(0x79000000)
                } else {
                    alpha = 0.5f
                }
                visibility = View.INVISIBLE
            }
            addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        addView(imageContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        resetImage()

        val labelContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            name = createLabel(context).apply {
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            description = createLabel(context).apply {
                alpha = 0.5f
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            // One LayoutParams instance is shared by both labels: full width and wrapped height.
            val linearParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            addView(name, linearParams)
            addView(description, linearParams)
        }

        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // The labels are centred vertically over the full-size image container.
            gravity = Gravity.CENTER_VERTICAL
        }
        addView(labelContainer, layoutParams)

        val outValue = TypedValue()
        // The theme's selectableItemBackground is resolved and set as the image container's
        // background.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        this.imageContainer.setBackgroundResource(outValue.resourceId)
        backgroundResIds = intArrayOf(R.attr.state_with_image)
    }

    /**
     * Each label is drawn left to right, capped at two ellipsized lines, padded 5dp at the sides
     * and 2dp at the bottom, and given a 4dp shadow offset 2dp down in half-transparent black.
     */
    fun createLabel(context: Context) = TextView(context).apply {
        setLTRLayoutDirection(this)

        setPadding(dpToPx(5), 0, dpToPx(5), dpToPx(2))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        isDuplicateParentStateEnabled = true
        setShadowLayer(dpToPx(4).toFloat(), 0f, dpToPx(2).toFloat(), Color.argb(127, 0, 0, 0))
    }

    fun setLTRLayoutDirection(view: View) {
        view.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    fun setBitmap(bitmap: Bitmap) {
        image?.apply {
            visibility = View.VISIBLE
            setImageBitmap(bitmap)
        }
        hasIssueImage = true
        // jumpDrawablesToCurrentState makes the state drawables switch at once instead of
        // animating into the new image state.
        jumpDrawablesToCurrentState()
    }

    /**
     * This is also called from the constructor; hasIssueImage is already false there, so its
     * setter does not refresh.
     */
    fun resetImage() {
        image?.visibility = View.INVISIBLE
        image?.setImageDrawable(null)
        hasIssueImage = false
        jumpDrawablesToCurrentState()
    }

    fun setName(name: CharSequence) {
        this.name?.text = name

        val c = context
        // The same name always maps to the same card background
        val crc = CRC32()
        crc.update(name.toString().toByteArray(Charsets.UTF_8))
        // The CRC32 of the name's UTF-8 bytes picks the background: a checksum of 13 gives 13 % 8
        // = 5, which is bg6.
        val index = (crc.value % cardBackgrounds.size).toInt()
        val bgRes = cardBackgrounds[if (index < 0) -index else index]
        background = ContextCompat.getDrawable(c, bgRes)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray =
            if (hasIssueImage) {
                // One extra slot is reserved for the state merged from backgroundResIds.
                val drawableState = super.onCreateDrawableState(extraSpace + 1)
                mergeDrawableStates(drawableState, backgroundResIds)
                drawableState
            } else {
                super.onCreateDrawableState(extraSpace)
            }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the width is exact, it is also used as the height spec: an exact width of 300px
        // gives a 300×300 card.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {

        /**
         * The list order sets which background each name gets, so reordering or resizing it
         * changes every name's card.
         */
        private val cardBackgrounds = listOf(
            R.drawable.interest_search_card_bg1,
            R.drawable.interest_search_card_bg2,
            R.drawable.interest_search_card_bg3,
            R.drawable.interest_search_card_bg4,
            R.drawable.interest_search_card_bg5,
            R.drawable.interest_search_card_bg6,
            R.drawable.interest_search_card_bg7,
            R.drawable.interest_search_card_bg8)
    }
}

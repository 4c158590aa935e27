/*
 * Base for onboarding interest tiles, where subclasses create the name, description, image and
 * subscribe views and supply a press animator. Text sizes come from dimension resources and are
 * reapplied whenever those resource ids change. Every drawable state change runs the press
 * animation.
 */
package com.evsanor.dravino.android.onboarding.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsanor.dravino.android.china.R
import app.onboarding6.PressScaleAnimator

abstract class InterestCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    abstract var pressAnimationHandler: PressScaleAnimator

    /**
     * Setting either size resource resizes the text at once, and while the matching view is still
     * null the call does nothing.
     */
    var nameSizeResource: Int = R.dimen.interest_text_cell_name_size
        set(value) {
            field = value
            applyNameSize(context)
        }
    var descriptionSizeResource: Int = R.dimen.interest_text_cell_description_size
        set(value) {
            field = value
            applyDescriptionSize(context)
        }

    var name: TextView? = null
    var description: TextView? = null
    var image: AppCompatImageView? = null
    var subscribeButton: ImageView? = null

    public override fun drawableStateChanged() {
        super.drawableStateChanged()
        pressAnimationHandler.animatePress()
    }

    open fun resetTag() {
        // Resets the tag to the boxed integer 0 rather than to null.
        tag = 0
    }

    @SuppressLint("RtlHardcoded")
    fun setLTRLayoutDirection(view: View) {
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
    }

    fun setName(name: CharSequence) {
        this.name?.text = name
    }

    fun applyNameSize(context: Context) {
        // The size is already in pixels, so COMPLEX_UNIT_PX stops the TextView from scaling it
        // again; for example, 14dp at density 2 gives 28px.
        val size = context.resources.getDimensionPixelSize(nameSizeResource)
        name?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun applyDescriptionSize(context: Context) {
        val size = context.resources.getDimensionPixelSize(descriptionSizeResource)
        description?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    open fun setBitmap(bitmap: Bitmap) {
    }
}

package views

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs the action once the view has a measured width: at once when it already has one, else
 * after its next layout.
 */
fun View.doOnMeasured(action: () -> Unit) {
    if (measuredWidth > 0) {
        action()
        return
    }
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
    })
}

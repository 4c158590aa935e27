package shared.app.base.main.controllers

import android.widget.ViewFlipper

/**
 * A screen that shows its local store pages in a ViewFlipper, the page on screen being the
 * flipper's current view; null before the screen's view exists.
 */
interface LocalStoreFlipperController {
    val viewFlipper: ViewFlipper?
}

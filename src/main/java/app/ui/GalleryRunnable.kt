/*
 * Runs one step of the slideshow on the controller's handler. Mode 0 pages forward and schedules a
 * readiness check; other modes poll the shown page and schedule the next advance once its image is
 * set.
 */
package app.ui

import com.facebook.R
import com.evsanor.dravino.android.view.TouchImageView

// Mode 0 advances the gallery; any other mode waits for the current image to finish loading.
class GalleryRunnable(private val mode: Int, private val controller: ArticleImageGalleryController) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                controller.navigateBy(1)
                val current = controller.mGallery.currentItem
                // Read just after the scroll begins. If it still holds the index being left, e.g.
                // 2 of 5, then 3 < 4 schedules a check at 950 ms, after the 750 ms scroll; from 3
                // the chain stops.
                if (current + 1 < controller.pageCount - 1) {
                    controller.mHandler.removeCallbacks(controller.checkReadyRunnable)
                    controller.mHandler.postDelayed(controller.checkReadyRunnable, 950)
                } else {
                    controller.mHandler.removeCallbacks(controller.checkReadyRunnable)
                }
            }

            else -> {
                val adapter = controller.mGallery.adapter as ArticleImageGalleryController.GalleryPagerAdapter
                val imageView = adapter.currentView?.findViewById<TouchImageView>(R.id.image)
                // Also true when no page is primary yet, so polling continues every 200 ms.
                if (imageView?.drawable == null) {
                    controller.mHandler.postDelayed(controller.checkReadyRunnable, 200)
                } else {
                    controller.mHandler.removeCallbacks(controller.autoAdvanceRunnable)
                    controller.mHandler.postDelayed(controller.autoAdvanceRunnable, 3000)
                }
            }
        }
    }
}

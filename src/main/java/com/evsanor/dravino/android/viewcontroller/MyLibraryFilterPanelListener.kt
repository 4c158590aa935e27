package com.evsanor.dravino.android.viewcontroller

import com.evsanor.dravino.android.localstore.FilterPanelController
import com.evsanor.dravino.android.mylibrary.MyLibraryLayout

/**
 * Keeps the toolbar title beside a tablet page's filter panel: as the panel slides (x from -width
 * when hidden to 0 when open), the title moves to the panel's right edge. Pages not on screen move
 * nothing.
 */
class MyLibraryFilterPanelListener(
    private val controller: MyLibraryViewController,
    private val layout: MyLibraryLayout
) : FilterPanelController.ScrollListener {

    override fun onScroll(x: Float, bound: Int) {
        if (controller.viewFlipper?.currentView !== layout) {
            return
        }
        layout.args?.toolBar?.setTitleLeftMargin(bound + x)
    }
}

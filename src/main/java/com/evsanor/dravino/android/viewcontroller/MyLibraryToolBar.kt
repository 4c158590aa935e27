/*
 * Routes taps on the library screen's toolbar to the owning view controller and to the page its
 * view flipper is showing. Edit starts edit mode, and filter opens the filters of a library page.
 * Title scrolls to the top only when one page is shown, and more opens the current page's menu.
 */
package com.evsanor.dravino.android.viewcontroller

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase
import com.evsanor.dravino.android.localstore.LocalStoreToolBar
import com.evsanor.dravino.android.mylibrary.MyLibraryLayout

internal class MyLibraryToolBar(context: Context?, attrs: AttributeSet?, private val controller: MyLibraryViewController) : LocalStoreToolBar(context, attrs) {

    override fun onEditClick() {
        controller.setEditMode(true)
    }

    override fun onFilterClick() {
        val view = controller.viewFlipper?.currentView
        if (view is MyLibraryLayout) {
            view.showFilters()
        }
    }

    override fun onTitleClick() {
        if (controller.viewFlipper != null) {
            // Scroll to top applies only while the root page is alone in the flipper; with a
            // pushed detail page, a title tap does nothing.
            if (controller.viewFlipper!!.childCount == 1) {
                val localStoreView = controller.viewFlipper?.currentView
                (localStoreView as MyLibraryLayout).scrollToTop()
            }
        }
    }

    override fun onMoreClick(view: View) {
        val localStoreView = controller.viewFlipper?.currentView
        (localStoreView as LocalStoreDetailedListBase).showMoreMenu(view)
    }
}

/*
 * Routes the toolbar's refresh and item-selection actions to whichever view the controller's
 * flipper currently shows, so one toolbar serves every flipped page; a null flipper or an
 * unmatched view type makes either action do nothing.
 */
package com.evsanor.dravino.android.viewcontroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import common.app.shared.core.localstore.LocalStoreListView
import shared.app.base.main.controllers.LocalStoreFlipperController
import com.evsanor.dravino.android.localstore.LocalStoreDetailedList
import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase
import com.evsanor.dravino.android.localstore.LocalStoreToolBar

/**
 * Toolbar that forwards its actions to the view currently shown by the controller's flipper.
 */
class LocalStoreFlipperToolBar(
    val viewController: LocalStoreFlipperController,
    context: Context,
    attrs: AttributeSet?
) : LocalStoreToolBar(context, attrs) {

    override fun refresh() {
        val current = viewController.viewFlipper?.currentView
        // The branches are checked in order, so a view matching both types gets only the first
        // refresh.
        when (current) {
            is LocalStoreListView -> current.refresh()
            is LocalStoreDetailedList -> current.refresh()
        }
    }

    override fun onItemSelected(view: View) {

        val current = viewController.viewFlipper?.currentView
        // Only detailed-list views react to selection; plain list views ignore it.
        if (current is LocalStoreDetailedListBase) {
            current.onItemSelected(view)
        }
    }
}

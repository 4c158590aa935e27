package com.evsanor.dravino.android.common

import com.evsanor.dravino.android.localstore.ListArgs
import com.evsanor.dravino.android.localstore.LocalStoreToolBar
import com.evsanor.dravino.android.localstore.ScrollListener
import com.evsanor.dravino.android.view.FilterPopup

/**
 * The toolbar state a My Library screen shares with its pages, handed to each page as its ListArgs:
 * the toolbar, the phone's filter popup, whether search shows, and who hears the pages scroll.
 */
class ToolbarController : ListArgs(null, null, true) {
    var scrollListener: ScrollListener? = null
    var searchVisible = false

    var toolbar: LocalStoreToolBar?
        get() = toolBar
        set(value) {
            toolBar = value
        }

    var filterPopup: FilterPopup?
        get() = popupLayout
        set(value) {
            popupLayout = value
        }
}

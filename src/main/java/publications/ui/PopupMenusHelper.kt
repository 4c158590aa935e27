package publications.ui

import android.view.View
import app.menu.PopupMenuAdapter
import app.reading.view.ListPopup

/**
 * The details screen's "more" menu: its entries in a list popup under the button. The popup is
 * kept on the controller, whose entries dismiss it when picked.
 */
object PopupMenusHelper {
    @JvmStatic
    fun showMore(controller: PublicationDetailsController, anchor: View) {
        controller.contentFilter?.dismiss()
        val popup = ListPopup.create(anchor.context)
        popup.setAdapter(PopupMenuAdapter(anchor.context, controller.menuItems))
        popup.anchorView = anchor
        controller.contentFilter = popup
        popup.show()
    }
}

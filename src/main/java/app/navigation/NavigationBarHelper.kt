package app.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.view.NavigationBarButton
import java.util.Locale

/**
 * The bottom navigation bar: builds its buttons and the overflow popup, refreshes their state and
 * marks the button of the screen on top as active.
 */
abstract class NavigationBarHelper {

    enum class NavigationItem {
        HOME, LOCAL_STORE, MY_LIBRARY, SIGNIN, BOOKMARKS, BOOKMARKS_ANON, MORE, HOTSPOT_MAP, ACCOUNTS,
        SETTINGS, BLOG, HELP_CENTER, ACCOUNTS_TABLET
    }

    /**
     * Names a navigation item for analytics.
     */
    interface TitleProvider {
        fun analyticsName(item: NavigationItem?): String
    }

    /**
     * The overflow entries; null until the first entry goes to the overflow.
     */
    @JvmField
    var popup: NavigationPopup? = null

    /**
     * Builds the buttons into group; from is the main router and to the dialog router.
     */
    abstract fun onEnterTransition(from: Router, to: Router, context: Context, group: ViewGroup)

    /**
     * Applies the buttons' enabled and visibility state.
     */
    abstract fun onExitTransition(from: Router, to: Router, group: ViewGroup, context: Context)

    /**
     * Each button's analytics name is its item's name.
     */
    private val titleProvider = object : TitleProvider {
        override fun analyticsName(item: NavigationItem?): String =
            "navigation_" + (item?.name ?: "").lowercase(Locale.US)
    }

    fun attach(router: Router, dialogRouter: Router, context: Context, group: ViewGroup) {
        group.removeAllViews()
        popup?.items?.clear()
        onEnterTransition(router, dialogRouter, context, group)
    }

    fun refresh(router: Router, dialogRouter: Router, group: ViewGroup, context: Context) {
        onExitTransition(router, dialogRouter, group, context)
    }

    /**
     * Marks item's button active and the others inactive, in the bar of the controller's activity.
     */
    fun setNavigationButtonActive(controller: Controller, item: NavigationItem) {
        val group = controller.activity?.findViewById<ViewGroup>(R.id.navigation_bar) ?: return
        for (i in 0 until group.childCount) {
            val button = group.getChildAt(i) as? NavigationBarButton ?: continue
            button.setActive(button.item == item)
        }
    }

    fun addNavigationButtonOrOverflow(
        id: Int, inOverflow: Boolean, itemName: NavigationItem, context: Context, group: ViewGroup,
        titleResId: Int, drawableResId: Int, checkedDrawableResId: Int, listener: View.OnClickListener
    ) {
        if (inOverflow) {
            val menu = popup ?: NavigationPopup(context).also { popup = it }
            menu.items.add(NavigationPopup.Item(id, itemName, titleResId, drawableResId, listener))
        } else {
            addButton(id, itemName, context, group, titleResId, drawableResId, checkedDrawableResId, listener, false)
        }
    }

    /**
     * A bar button pinned to the top center, as the tablet layout places its sign-in button.
     */
    fun addDualNavigationButton(
        id: Int, itemName: NavigationItem, context: Context, group: ViewGroup,
        titleResId: Int, drawableResId: Int, checkedDrawableResId: Int, listener: View.OnClickListener
    ) {
        addButton(id, itemName, context, group, titleResId, drawableResId, checkedDrawableResId, listener, true)
    }

    private fun addButton(
        id: Int, itemName: NavigationItem, context: Context, group: ViewGroup, titleResId: Int,
        drawableResId: Int, checkedDrawableResId: Int, listener: View.OnClickListener, animate: Boolean
    ) {
        val button = NavigationBarButton(context, null)
        button.configure(id, itemName, titleResId, drawableResId, checkedDrawableResId, animate, listener, titleProvider)
        group.addView(button)
    }
}

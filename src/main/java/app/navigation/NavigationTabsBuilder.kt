/*
 * Builds the main navigation bar and its overflow popup for the current screen size, then sets
 * each entry's enabled state and visibility. onEnterTransition adds the buttons and overflow
 * entries in a fixed order. It picks the phone or tablet set of entries and their overflow
 * placement from the screen size, and ends by calling onExitTransition. onExitTransition walks the
 * bar's child buttons and the popup items. It disables most entries while reachability reports a
 * connected favorite, and on phone-sized layouts it switches between the sign-in and bookmarks
 * entries using the service registry's unsynced flags. navigateAfterSignInCheck routes to
 * bookmarks or home depending on whether the default service has a registered user.
 */
package app.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.common.ServiceReachabilityManager
import app.common.ServiceRegistry
import app.di3.AppComponent2
import app.navigation.NavigationBarHelper.NavigationItem
import app.ui.UiUtils
import com.bluelinelabs.conductor.Router
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.view.NavigationBarButton

/**
 * Every listener created below receives this builder as its first argument, together with one or
 * two routers and an integer.
 */
class NavigationTabsBuilder(
    @JvmField val navigator: Navigator2,
    @JvmField val serviceRegistry: ServiceRegistry,
    private val reachability: ServiceReachabilityManager,
) : NavigationBarHelper() {

    /**
     * Entries are added in call order, so this sequence fixes which entry comes before which. On
     * phones MORE is added right after the bookmarks entries, while on tablets it is added after
     * SETTINGS.
     */
    override fun onEnterTransition(from: Router, to: Router, context: Context, group: ViewGroup) {
        // popup starts as null on every build, and the popup loops in onExitTransition do nothing
        // while it stays null.
        popup = null
        // && binds tighter than ||, so this reads as extra large, or large and not portrait. A
        // large screen in landscape counts as a tablet, while the same screen in portrait gets the
        // phone set of entries.
        val isTablet = UiUtils.isExtraLargeScreen() || UiUtils.isLargeScreen() && !UiUtils.isPortrait(context)
        val isPhoneLayout = !isTablet

        // Home
        addNavigationButtonOrOverflow(
            id = R.id.tab_home,
            inOverflow = false,
            itemName = NavigationItem.HOME,
            context = context,
            group = group,
            titleResId = R.string.for_you,
            drawableResId = R.drawable.ic_homefeed,
            checkedDrawableResId = R.drawable.ic_homefeed_filled,
            listener = NavigationClickListener(this, from, 0))

        // Local Store | Catalog
        addNavigationButtonOrOverflow(
            id = R.id.tab_local_store,
            inOverflow = false,
            itemName = NavigationItem.LOCAL_STORE,
            context = context,
            group = group,
            titleResId = R.string.catalog_title,
            drawableResId = R.drawable.ic_publications,
            checkedDrawableResId = R.drawable.ic_publications_filled,
            listener = NavigationClickListener(this, from, 1))

        // My Library | Downloaded
        addNavigationButtonOrOverflow(
            id = R.id.tab_my_library,
            inOverflow = false,
            itemName = NavigationItem.MY_LIBRARY,
            context = context,
            group = group,
            titleResId = R.string.downloaded,
            drawableResId = R.drawable.ic_download,
            checkedDrawableResId = R.drawable.ic_download_filled,
            listener = NavigationClickListener(this, from, 2))

        // The phone layout adds a sign-in button, a bar bookmarks entry with listener index 1 and
        // an anonymous bookmarks entry in the overflow. The tablet branch adds only the bar
        // bookmarks entry, with index 3, and gets its sign-in entry from the dual button added at
        // the end.
        if (isPhoneLayout) {
            // Sign In
            addNavigationButtonOrOverflow(
                id = R.id.tab_signin,
                inOverflow = false,
                itemName = NavigationItem.SIGNIN,
                context = context,
                group = group,
                titleResId = R.string.sing_in,
                drawableResId = R.drawable.ic_account,
                checkedDrawableResId = R.drawable.ic_account_filled,
                listener = ToolbarClickListener(this, to, 3))

            // Bookmarks
            addNavigationButtonOrOverflow(
                id = R.id.tab_bookmarks,
                inOverflow = false,
                itemName = NavigationItem.BOOKMARKS,
                context = context,
                group = group,
                titleResId = R.string.bookmarks,
                drawableResId = R.drawable.ic_bookmark,
                checkedDrawableResId = R.drawable.ic_bookmark_filled,
                listener = DualRouterClickListener(this, from, to, 1))

            // Bookmarks Anonymous
            addNavigationButtonOrOverflow(
                id = R.id.tab_bookmarks_anon,
                inOverflow = true,
                itemName = NavigationItem.BOOKMARKS_ANON,
                context = context,
                group = group,
                titleResId = R.string.bookmarks,
                drawableResId = R.drawable.ic_bookmark,
                checkedDrawableResId = R.drawable.ic_bookmark_filled,
                listener = DualRouterClickListener(this, from, to, 2))
        } else {
            // Bookmarks
            addNavigationButtonOrOverflow(
                id = R.id.tab_bookmarks,
                inOverflow = false,
                itemName = NavigationItem.BOOKMARKS,
                context = context,
                group = group,
                titleResId = R.string.bookmarks,
                drawableResId = R.drawable.ic_bookmark,
                checkedDrawableResId = R.drawable.ic_bookmark_filled,
                listener = DualRouterClickListener(this, from, to, 3))
        }

        // More
        if (!isTablet) {
            // Phone copy of MORE, whose handler gets 1; the tablet copy further down gets 0.
            addNavigationButtonOrOverflow(
                id = R.id.tab_more,
                inOverflow = false,
                itemName = NavigationItem.MORE,
                context = context,
                group = group,
                titleResId = R.string.navigation_more,
                drawableResId = R.drawable.ic_more,
                checkedDrawableResId = R.drawable.ic_more,
                listener = ToolbarClickHandler(this, 1))
        }

        // Hotspot Map
        if (AppComponent2.current().appConfiguration.cyveVan.enabled && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // Added only when the hotspot map is enabled in configuration and Google Play services
            // are available. It goes to the overflow on phones and to the bar on tablets.
            addNavigationButtonOrOverflow(
                id = R.id.tab_cyvevan,
                inOverflow = isPhoneLayout,
                itemName = NavigationItem.HOTSPOT_MAP,
                context = context,
                group = group,
                titleResId = R.string.hotspothub_title,
                drawableResId = R.drawable.i_hotspot,
                checkedDrawableResId = R.drawable.i_hotspot,
                listener = NavigationClickListener(this, from, 3))
        }

        // My Account
        addNavigationButtonOrOverflow(
            id = R.id.tab_accounts,
            inOverflow = true,
            itemName = NavigationItem.ACCOUNTS,
            context = context,
            group = group,
            titleResId = R.string.my_account,
            drawableResId = R.drawable.ic_account,
            checkedDrawableResId = R.drawable.ic_account_filled,
            listener = ToolbarClickListener(this, from, 4))

        // Settings More
        addNavigationButtonOrOverflow(
            id = R.id.tab_settings,
            inOverflow = isPhoneLayout,
            itemName = NavigationItem.SETTINGS,
            context = context,
            group = group,
            titleResId = R.string.more_settings,
            drawableResId = R.drawable.ic_settings,
            checkedDrawableResId = R.drawable.ic_settings,
            listener = ToolbarClickListener(this, from, 0))

        // More
        if (isTablet) {
            // Tablet copy of MORE, added after SETTINGS, so on tablets it follows the hotspot,
            // account and settings entries.
            addNavigationButtonOrOverflow(
                id = R.id.tab_more,
                inOverflow = false,
                itemName = NavigationItem.MORE,
                context = context,
                group = group,
                titleResId = R.string.navigation_more,
                drawableResId = R.drawable.ic_more,
                checkedDrawableResId = R.drawable.ic_more,
                listener = ToolbarClickHandler(this, 0))
        }

        // Blog
        addNavigationButtonOrOverflow(
            id = R.id.tab_blog,
            inOverflow = true,
            itemName = NavigationItem.BLOG,
            context = context,
            group = group,
            titleResId = R.string.blog,
            drawableResId = R.drawable.lm_blog,
            checkedDrawableResId = R.drawable.lm_blog,
            listener = ToolbarClickListener(this, from, 1))

        // Help Center
        addNavigationButtonOrOverflow(
            id = R.id.tab_help,
            inOverflow = true,
            itemName = NavigationItem.HELP_CENTER,
            context = context,
            group = group,
            titleResId = R.string.help_center,
            drawableResId = R.drawable.ic_help_outline_black_24dp,
            checkedDrawableResId = R.drawable.ic_help_outline_black_24dp,
            listener = ToolbarClickListener(this, from, 2))

        // Sign In
        if (!isPhoneLayout) {
            // Tablet-only dual sign-in button, tagged ACCOUNTS_TABLET. onExitTransition disables
            // it along with the other listed entries, while the overflow ACCOUNTS entry is left
            // untouched.
            addDualNavigationButton(
                id = R.id.tab_accounts,
                itemName = NavigationItem.ACCOUNTS_TABLET,
                context = context,
                group = group,
                titleResId = R.string.sing_in,
                drawableResId = R.drawable.user_photo,
                checkedDrawableResId = R.drawable.user_photo,
                listener = DualRouterClickListener(this, from, to, 0))
        }

        // Runs the state pass at once, so the newly built entries already reflect the current
        // connection and sync flags.
        onExitTransition(from, to, group, context)
    }

    /**
     * Changes only enabled and visibility flags and adds or removes no entries, so it can run
     * again to refresh state on an existing bar.
     */
    override fun onExitTransition(from: Router, to: Router, group: ViewGroup, context: Context) {
        val hasMinSizeTabletPortraitMode = UiUtils.isExtraLargeScreen() && UiUtils.isPortrait(context)
        val hasMinSizeTabletOrTablet = UiUtils.isExtraLargeScreen() || UiUtils.isLargeScreen()
        val forceOverflow = UiUtils.isLargeScreen() && UiUtils.screenSize < 4 && UiUtils.isPortrait(context)
        // isPhone is true only when the screen is neither large nor extra large, since the first
        // flag implies the second. This is narrower than isPhoneLayout in onEnterTransition. A
        // large screen in portrait is built with the phone entries, but it gets the sign-in and
        // bookmarks switching below only when forceOverflow holds, that is, when screenSize is
        // below 4.
        val isPhone = !hasMinSizeTabletPortraitMode && !hasMinSizeTabletOrTablet
        // Read once before the loops, so every button and popup item is judged against the same
        // reachability answer.
        val hasConnectedFavorite = reachability.hasConnectedFavorite()

        // Every child of group is cast to NavigationBarButton, so the group must hold only those
        // buttons; with no children the loop is skipped. The while loop visits indexes 0 to
        // count-1 once each and breaks when the next index would reach count.
        val count = group.childCount
        if (count > 0) {
            var index = 0
            while (true) {
                val n = index + 1
                val view = group.getChildAt(index)
                val button = view as NavigationBarButton

                when (button.item) {
                    // While a favorite is connected these entries are disabled, and otherwise they
                    // are enabled. MORE, ACCOUNTS and SETTINGS are not in the list and keep
                    // whatever enabled state they had.
                    NavigationItem.HOME, NavigationItem.BLOG, NavigationItem.HELP_CENTER,
                    NavigationItem.BOOKMARKS, NavigationItem.BOOKMARKS_ANON, NavigationItem.SIGNIN,
                    NavigationItem.ACCOUNTS_TABLET, NavigationItem.HOTSPOT_MAP -> button.isEnabled = !hasConnectedFavorite
                    else -> Unit
                }

                if (isPhone || forceOverflow) {
                    when (button.item) {
                        // SIGNIN and BOOKMARKS use the same two flags with opposite results, so
                        // exactly one of them is visible. With both flags true, bookmarks shows
                        // and sign-in hides; if either flag is false, sign-in shows and bookmarks
                        // hides.
                        NavigationItem.SIGNIN -> {
                            val hasPendingUnsynced = serviceRegistry.hasPendingUnsynced()
                            val defaultHasPendingUnsynced = serviceRegistry.defaultHasPendingUnsynced()
                            if (hasPendingUnsynced && defaultHasPendingUnsynced)
                                button.visibility = View.GONE
                            else
                                button.visibility = View.VISIBLE
                        }
                        NavigationItem.BOOKMARKS -> {
                            val hasPendingUnsynced = serviceRegistry.hasPendingUnsynced()
                            val defaultHasPendingUnsynced = serviceRegistry.defaultHasPendingUnsynced()
                            if (hasPendingUnsynced && defaultHasPendingUnsynced)
                                button.visibility = View.VISIBLE
                            else
                                button.visibility = View.GONE
                            // The anonymous overflow entry follows only hasPendingUnsynced: it is
                            // visible when that flag is false and hidden when it is true, whatever
                            // the default flag says. It is updated only when the loop meets the
                            // BOOKMARKS button under the phone or forceOverflow condition.
                            popup?.items?.forEach { item ->
                                if (item.itemName == NavigationItem.BOOKMARKS_ANON)
                                    item.visible = !hasPendingUnsynced
                            }
                        }
                        else -> Unit
                    }
                }
                if (n < count) {
                    index = n
                } else {
                    break
                }
            }
        }

        // Overflow entries are not children of group, so they get the same connected-favorite rule
        // in a separate pass over the same set of items.
        popup?.items?.forEach { item ->
           when (item.itemName) {
               NavigationItem.HOTSPOT_MAP, NavigationItem.BLOG, NavigationItem.HOME,
               NavigationItem.BOOKMARKS, NavigationItem.BOOKMARKS_ANON, NavigationItem.SIGNIN,
               NavigationItem.ACCOUNTS_TABLET, NavigationItem.HELP_CENTER -> item.enabled = !hasConnectedFavorite
               else -> Unit
           }
        }
    }

    /**
     * If the default service exists and its user is registered, this opens bookmarks on from. If
     * there is no default service or the user is unregistered, it opens home on to. Only one of
     * the two routers is navigated per call.
     */
    fun navigateAfterSignInCheck(from: Router, to: Router) {
        val service = serviceRegistry.default
        if (service != null && service.isRegisteredUser()) {
            navigator.openBookmarks(from)
        } else {
            navigator.openHome(to)
        }
    }
}

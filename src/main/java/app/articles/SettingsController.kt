/*
 * Hosts the settings screen as fragments placed with the activity's support FragmentManager.
 * onCreateView inflates the layout, sets up the toolbar and rewrites the shared sectionIds array
 * from the app configuration; onAttach marks the settings navigation item active when present,
 * then installs either one SettingsFragment or a MenuFragment plus GeneralSettingsFragment, and
 * onDestroyView removes them again. MenuFragment picks arrive in onSectionSelected, which maps
 * section numbers 1 to 6 to fragments and stores the pick under "open_section" in args. A
 * translate request pushes AutoTranslationSettings onto the back stack, which handleBack pops.
 */
package app.articles

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.di.AppComponent
import app.navigation.NavigationBarHelper
import app.settings.AutoTranslationSettings
import app.settings.DebugSettingsFragment
import app.settings.ForPublishersFragment
import app.settings.GeneralSettingsFragment
import app.settings.InformationFragment
import app.settings.MenuFragment
import app.settings.ReadingSettingsFragment
import app.settings.SettingsFragment
import app.ui.UiUtils
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.settings.HotspotSettingsFragment
import com.evsanor.dravino.android.view.NavigationBarButton
import publications.ui.ViewClickDispatcher

class SettingsController : BaseController, MenuFragment.SectionListener, ReadingSettingsFragment.ReadingSettingsListener {
    /**
     * Null until onCreateView, so every use is null-safe.
     */
    private var toolbar: Toolbar? = null

    constructor() : super(null)
    constructor(args: Bundle?) : super(args)

    /**
     * Consumes back only while AutoTranslationSettings fills the container: pops it, restores the
     * main title and removes the back arrow; otherwise returns false for the caller to handle.
     */
    override fun handleBack(): Boolean {
        val fm = (activity as AppCompatActivity).supportFragmentManager
        val options = fm.findFragmentById(R.id.settings_fragment_container)
        if (options is AutoTranslationSettings) {
            fm.popBackStack()
            toolbar?.run {
                setTitle(getStringOrNull(R.string.main_settings))
                navigationIcon = null
            }
            return true
        }

        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both codes resume the analytics manager's pending action whatever the result code; 22001
        // is the code the location request below uses.
        val analyticsManager = AppComponent.current().getAnalyticsManager()
        when (requestCode) {
            22001, 22002 -> {
                analyticsManager.runPendingAction()
            }
        }
    }

    /**
     * Fails if the activity is null or not an AppCompatActivity.
     */
    fun getFragmentManager(): FragmentManager = (activity as AppCompatActivity).supportFragmentManager

    override fun onAttach(view: View) {
        val appComponent = AppComponent.current()
        // mark the settings item as active when it is present in the navigation bar
        val controller = appComponent.fileStore
        val item = NavigationBarHelper.NavigationItem.SETTINGS

        val menu = controller.popup
        // Checks the popup's items first and only then scans the navigation bar, casting each
        // child to NavigationBarButton.
        var isInNavigationBar = menu != null && menu.items.any { it.itemName == item }
        if (!isInNavigationBar) {
            val navigationBar = activity!!.findViewById<ViewGroup>(R.id.navigation_bar)
            if (navigationBar != null) {
                for (i in 0 until navigationBar.childCount) {
                    if ((navigationBar.getChildAt(i) as NavigationBarButton).item == item) {
                        isInNavigationBar = true
                        break
                    }
                }
            }
        }
        if (isInNavigationBar) {
            controller.setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.SETTINGS)
        }

        val fm = getFragmentManager()
        val currentFragment = fm.findFragmentById(R.id.settings_fragment_container)
        val currentMenuFragment = fm.findFragmentById(R.id.settings_fragment_menu)
        // Fragments are installed only when neither container shows a visible fragment; otherwise
        // the existing MenuFragment's listener is pointed back at this controller.
        if ((currentFragment?.isVisible != true) && (currentMenuFragment?.isVisible != true)) {
            // A layout with a menu container is two-pane; without one the single SettingsFragment
            // is used.
            if (view.findViewById<View>(R.id.settings_fragment_menu) == null) {
                fm.beginTransaction()
                    .replace(R.id.settings_fragment_container, SettingsFragment().apply {
                        readerSettings = this@SettingsController
                    })
                    .commitAllowingStateLoss()
            } else {
                // "open_section" is 1-based while selectedIndex is 0-based, so the default 1
                // selects index 0.
                val openSection = args.getInt("open_section", 1)
                fm.beginTransaction()
                    .replace(R.id.settings_fragment_menu, MenuFragment().apply {
                        selectedIndex = openSection - 1
                        listener = this@SettingsController
                    })
                    .replace(R.id.settings_fragment_container, GeneralSettingsFragment())
                    .commitAllowingStateLoss()
            }
            // Runs the commit now so the fragments exist when onAttach returns.
            fm.executePendingTransactions()
        } else {
            fm.findFragmentById(R.id.settings_fragment_menu)?.let {
                (it as? MenuFragment)?.listener = this@SettingsController
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.pr_settings, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.visibility = if (args.getBoolean("hideToolbar", false)) View.GONE else View.VISIBLE
        toolbar?.setNavigationOnClickListener(ViewClickDispatcher(this))
        val config = AppComponent.current().appConfiguration

        // sectionIds lives in the companion object, so it is shared by all instances and keeps its
        // last value when neither condition below applies. Without hotspot, section 3 is dropped
        // and 4 stays only with showMenu.
        if (!config.hotspot.enabled) {
            sectionIds = if (config.permissions.showMenu) intArrayOf(1, 2, 4, 5) else intArrayOf(1, 2, 5)
        }

        val publication = config.publication
        // Overrides the assignment above for category pages and single titles, also dropping
        // section 5.
        if (publication.isCategoryPage || publication.isSingleTitle) {
            sectionIds = if (config.permissions.showMenu) intArrayOf(1, 2, 4) else intArrayOf(1, 2)
        }

        if ((config.permissions.showMenu && InformationFragment.shown)
            || AppComponent.current().booksProvider.isFirstActivation) {
                // Appends 6 once: e.g. [1, 2, 4] becomes [1, 2, 4, 6]; the last-element check
                // stops repeated onCreateView calls from adding it again.
                if (sectionIds[sectionIds.size - 1] != 6) {
                    sectionIds = sectionIds.copyOf(sectionIds.size + 1)
                    sectionIds[sectionIds.size - 1] = 6
                }
        }

        return view
    }

    override fun onDestroyView(view: View) {
        val fm = getFragmentManager()
        val currentFragment = fm.findFragmentById(R.id.settings_fragment_container)
        val currentMenuFragment = fm.findFragmentById(R.id.settings_fragment_menu)
        // Removes both fragments and executes at once, before super, so they do not outlive this
        // view.
        if ((currentFragment != null) || (currentMenuFragment != null)) {
            val transaction = fm.beginTransaction()
            currentFragment?.let { transaction.remove(it) }
            currentMenuFragment?.let { transaction.remove(it) }
            transaction.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }
        super.onDestroyView(view)
    }

    /**
     * The named back-stack entry is what handleBack pops; the toolbar title and back arrow change
     * only on small screens.
     */
    override fun onTranslateRequested() {
        (activity as AppCompatActivity).supportFragmentManager.beginTransaction()
            .replace(R.id.settings_fragment_container, AutoTranslationSettings())
            .addToBackStack("AutoTranslateSettingsFragment")
            .commitAllowingStateLoss()

        if (!UiUtils.isLargeScreen()) {
            toolbar?.run {
                setTitle(getStringOrNull(R.string.pref_auto_translate_title))
                setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val activity: Activity? = this.activity
        if (activity != null && permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The location request with code 22001 runs when fine location is granted or the API
            // level is below M.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                AppComponent.current().getAnalyticsManager().requestLocationPermission(this.activity, 22001, null)
            }
        }
    }

    /**
     * index uses the same numbering as sectionIds; an unknown index is still saved to args but
     * replaces nothing. handleBack first pops AutoTranslationSettings if it is showing.
     */
    override fun onSectionSelected(index: Int) {
        val fragment = when (index) {
            1 -> GeneralSettingsFragment()
            2 -> ReadingSettingsFragment().apply { listener = this@SettingsController }
            3 -> HotspotSettingsFragment()
            4 -> InformationFragment()
            5 -> ForPublishersFragment()
            6 -> DebugSettingsFragment()
            else -> null
        }
        args.putInt("open_section", index)
        if (fragment != null) {
            val fm = getFragmentManager()
            handleBack()
            fm.beginTransaction()
                .replace(R.id.settings_fragment_container, fragment)
                .commit()
        }
    }

    companion object {
        @JvmField
        var sectionIds = intArrayOf(1, 2, 3, 4, 5)
    }
}

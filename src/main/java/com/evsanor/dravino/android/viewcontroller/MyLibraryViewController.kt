/*
 * Hosts the library screen: a view flipper holding a stack of library pages, a toolbar, and on
 * tablets a search field with an article view for search results. onCreateView builds the root
 * page with no cid, and tapping an item pushes one detail page. Item clicks never push past two
 * pages, and back pops the top page. onSaveViewState and onRestoreViewState rebuild pushed pages
 * from parallel title and cid lists. onCreateView must run before attach, back handling or edit
 * mode, since those use the library controller, toolbar and filter popup it creates. Attaching,
 * library-changed events and connectivity emissions all refresh every page, and a storage change
 * can open a dialog that moves files to internal storage.
 */
package com.evsanor.dravino.android.viewcontroller

import android.app.Activity
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ViewFlipper

import app.ui.UiUtils as AppUtils

import app.articles.BaseController as BaseViewController
import app.navigation.NavigationBarHelper
import androidx.appcompat.app.AppCompatActivity
import com.evsanor.dravino.android.china.R
import app.reading.view.LayoutUtils
import com.evsanor.dravino.android.common.ToolbarController
import app.common.StorageHelper as StorageMonitor
import app.common.MutableValue as ValueHolder
import app.catalog3.CatalogRegistry
import com.evsanor.dravino.android.core.mylibrary.LibraryManager.ItemsChangedEvent as MyLibraryUpdatedEvent
import app.callbacks.MyLibraryUtils
import app.ui.ReaderBaseActivity
import com.evsanor.dravino.android.localstore.FilterPanelView
import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase
import app.di3.ServiceLocator
import app.di3.AppComponent4
import app.common.NetworkUtils
import app.feed.ArticlesViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.mylibrary.CancelDeleteListener
import com.evsanor.dravino.android.mylibrary.ConfirmDeleteListener
import com.evsanor.dravino.android.mylibrary.MyLibraryController
import com.evsanor.dravino.android.mylibrary.MyLibraryItemModel
import com.evsanor.dravino.android.mylibrary.MyLibraryLayout
import app.rx.EventBus.INSTANCE as RxBus
import com.evsanor.dravino.android.search.SearchView
import articleview.LibraryEntry as PelriDorOptions
import articleview.ArticleView as PelriDorView
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController.ViewMode as Mode
import app.callbacks.MyLibraryPresenter as Presenter
import com.evsanor.dravino.android.localstore.ScrollListener
import com.evsanor.dravino.android.view.FilterPopup

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MyLibraryViewController : BaseViewController, StorageMonitor.StorageListener {
    private var presenter: Presenter? = null
    /**
     * Shows search results; it is created in onCreateView only when the search view is visible, so
     * it stays null on phones.
     */
    private var articleView: PelriDorView? = null
    /**
     * Created only on tablets; on phones it stays null, and every use checks for that.
     */
    private var searchView: SearchView? = null
    /**
     * Stack of pages: child 0 is the root page and later children are pushed detail pages. Every
     * use casts children to MyLibraryLayout, so only such pages may be added. It is internal so
     * the toolbar and the transfer dialog can reach the current page.
     */
    internal var viewFlipper: ViewFlipper? = null
    /**
     * Connectivity subscription made in onCreateView and disposed in onDestroyView.
     */
    private var reloadDisposable: Disposable? = null

    /**
     * Built in onCreateView before any page exists, because createLayout hands it to each page;
     * onDetach and setEditMode throw if it was never set.
     */
    private lateinit var myLibraryController: MyLibraryController

    /**
     * Launch intent whose extras onAttach handles and then removes; getInputArgs also returns it.
     */
    private var intent: Intent? = null

    /**
     * Guards onStorageChanged so that a call arriving while another is inside its body is
     * dropped. It is also cleared when the transfer dialog finishes.
     */
    private var updating = AtomicBoolean(false)

    /**
     * Shared with every page and the toolbar: it holds the toolbar, the filter popup, the scroll
     * listener and the search visibility flag.
     */
    private val controller = ToolbarController()

    /**
     * Subscriptions tied to the attached state; onDetach clears them, and onDestroyView clears
     * them again.
     */
    private val libraryDisposables = CompositeDisposable()

    /**
     * Moves the toolbar, search view and filter panel on phone scrolls and after a confirmed
     * delete.
     */
    private val animator: ToolbarAnimator = ToolbarAnimator()

    constructor(bundle: Bundle?) : super(bundle) {}

    constructor() : this(null) {}

    /**
     * Keeps the intent so that onAttach can act on its extras.
     */
    constructor(intent: Intent) : this(null as Bundle?) {
        this.intent = intent
    }

    override fun getInputArgs(): Any? {
        return intent
    }

    fun getAppCompatActivity(): AppCompatActivity? {
        return activity as AppCompatActivity?
    }

    override fun onAttach(view: View) {
        navBarController.setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.MY_LIBRARY)
        // Cancels any pending notification posted under NEW_ISSUES_NOTIFICATION_ID.
        val nm = getActivity()?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        nm?.cancel(NEW_ISSUES_NOTIFICATION_ID)
        if (articleView != null) {
            articleView!!.onResume()
        }

        // Removed only in onDestroyView, not in onDetach, so storage changes still arrive while
        // the view is detached.
        StorageMonitor.listeners.add(this)

        // Reset before the direct storage check below, so a guard left set by an earlier transfer
        // cannot drop this check.
        updating.set(false)

        // Runs the storage check at once with the current availability and writability flags
        // instead of waiting for a change.
        onStorageChanged(StorageMonitor.externalAvailable, StorageMonitor.externalWritable)

        ServiceLocator.getInstance().myLibrary.setHasNewIssues(false)

        val intent = intent
        // Extras are removed once handled, so a later attach with the same intent does not repeat
        // them. issue_id and new_order_cid are checked in else-if order. If both are present, the
        // order extra stays on the intent and is handled on the next attach.
        if (intent != null) {
            if (intent.hasExtra("reloadCatalog")) {
                // Calls getOrCreateCatalog with true for every service that reachability lists.
                for (service in ServiceLocator.getInstance().serviceReachability.services) {
                    CatalogRegistry.getOrCreateCatalog(service, true)
                }
                intent.removeExtra("reloadCatalog")
            }

            if (intent.hasExtra("issue_id")) {
                val issueId = intent.getLongExtra("issue_id", 0)
                // A zero id, which is also the default when the extra is not a long, is skipped;
                // the item is looked up by the id's decimal string.
                if (issueId > 0) {
                    val issue = ServiceLocator.getInstance().myLibrary.findItem(issueId.toString())

                    if (issue != null) {
                        MyLibraryUtils.openIssueByDate(
                            getAppCompatActivity() as ReaderBaseActivity?,
                            issue.title,
                            issue.issueDate
                        )
                    }
                }

                intent.removeExtra("issue_id")
            } else if (intent.hasExtra("new_order_cid")) {
                // The finally block removes both order extras even if the lookup or open throws,
                // so a failing order is not retried on every attach.
                try {
                    val cid = intent.getStringExtra("new_order_cid")

                    var date: Date? = null
                    if (intent.hasExtra("new_order_date")) {
                        try {
                            val strDate = intent.getStringExtra("new_order_date")
                            // Dashes are stripped so that both YYYY-MM-DD and YYYYMMDD parse with
                            // the yyyyMMdd pattern. A bad or non-string date only logs, leaves
                            // date null, and the publication keeps its own issue date.
                            val normalizedDate = strDate.replace("-", "")
                            date = SimpleDateFormat("yyyyMMdd", Locale.US).parse(normalizedDate)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                    }

                    val publication = ServiceLocator.getInstance().catalogQueryBuilder.findItem(cid)
                    if (publication != null) {
                        if (date != null) {
                            // Overrides the publication's issue date with the one from the intent
                            // before it is opened.
                            publication.issueDate = date
                        }
                        myLibraryController.open(null, publication, publication.issueDate, null, 0)
                    }
                } finally {
                    intent.removeExtra("new_order_cid")
                    intent.removeExtra("new_order_date")
                }
            } else {
                if (articleView != null && articleView!!.visibility == View.VISIBLE) {

                }
            }
        }


        // Refreshes every page, root and pushed, on each attach.
        if (viewFlipper != null) {
            val viewCount = viewFlipper!!.childCount
            for (i in 0..viewCount - 1) {
                val layout = viewFlipper!!.getChildAt(i) as MyLibraryLayout
                layout.refresh()
            }
        }

        // Each library-changed event refreshes all pages on the main thread; onDetach clears this
        // subscription, so events stop while detached.
        libraryDisposables.add(RxBus.listen(MyLibraryUpdatedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> {
                if (viewFlipper != null) {
                    val viewCount = viewFlipper!!.childCount
                    for (i in 0..viewCount - 1) {
                        val layout = viewFlipper!!.getChildAt(i) as MyLibraryLayout
                        layout.refresh()
                    }
                }
            }))

        if (searchView != null) {
            searchView!!.refresh()
        }

        val tracker = ServiceLocator.getInstance().analyticsTracker
        // getActivity()!! throws if the controller has no activity at this point.
        tracker.trackActivity(getActivity()!!)
    }

    /**
     * Pauses the article view and every page and drops event subscriptions; the views themselves
     * stay for a later attach.
     */
    override fun onDetach(view: View) {
        if (articleView != null) {
            articleView!!.pause()
        }

        if (viewFlipper != null) {
            val viewCount = viewFlipper!!.childCount
            for (i in 0..viewCount - 1) {
                val layout = viewFlipper!!.getChildAt(i) as MyLibraryLayout
                layout.pause()
            }
        }

        libraryDisposables.clear()

        // The same controller instance is kept after release, since only onCreateView builds a new
        // one.
        myLibraryController.release()
        presenter = null

        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        // Edit mode is left first, so selections are cleared and the filter panel hidden while the
        // pages still exist.
        setEditMode(false)

        libraryDisposables.clear()

        if (viewFlipper != null) {
            val viewCount = viewFlipper!!.childCount
            for (i in 0..viewCount - 1) {
                val layout = viewFlipper!!.getChildAt(i) as MyLibraryLayout
                layout.destroy()
            }
        }

        searchView?.destroy()

        reloadDisposable?.dispose()

        StorageMonitor.listeners.remove(this)
    }

    /**
     * Back is consumed in priority order: an open filter popup, then a visible article view, then
     * a pushed page. It returns false only at the root with nothing open. filterPopup!! needs
     * onCreateView to have run.
     */
    override fun handleBack(): Boolean {
        val popup = controller.filterPopup!!
        if (popup.isShowingPopup()) {
            controller.filterPopup!!.setShowPopup(false)
            return true
        }

        if (articleView != null && articleView!!.visibility == View.VISIBLE) {
            articleView!!.close()
            return true
        }

        val viewCount = if (viewFlipper != null) viewFlipper!!.childCount else 0
        if (viewCount > 1) {
            // The current page is captured before flipping back and removed afterwards. For
            // example, with two pages showing page 1: the flip shows page 0, page 1 is removed,
            // and the count drops to 1.
            val prev = viewFlipper!!.currentView
            flipView(false)
            viewFlipper!!.removeView(prev)
            updateTitle()

            val layout = viewFlipper!!.currentView as MyLibraryLayout
            // The revealed page is refreshed because the library may have changed while it was
            // hidden.
            layout.refresh()

            return true
        }

        return false
    }

    /**
     * true moves forward to the next child and is used right after adding a page; false moves
     * back. Then the shown page gets onShown and the toolbar is updated.
     */
    fun flipView(flipLeft: Boolean) {
        if (flipLeft) {
            viewFlipper?.showNext()
        } else {
            viewFlipper?.showPrevious()
        }

        val view = viewFlipper?.currentView
        if (view is LocalStoreDetailedListBase) {
            view.onShown()
        }

        updateTitle()
    }

    /**
     * Deselects every item on every page, not only on the current one.
     */
    fun clearAdapterSelection() {
        if (viewFlipper != null) {
            val count = viewFlipper!!.childCount
            for (i in 0..count - 1) {
                val view = viewFlipper!!.getChildAt(i)
                if (view is MyLibraryLayout) {
                    val adapter = view.adapter
                    if (adapter != null) {
                        adapter.selectAll(false)
                    }
                }
            }
        }
    }

    /**
     * With false, it hides the filter panel, drops the selected items, deselects all pages and
     * refreshes the toolbar. With true, it starts an action mode only when the current page has at
     * least one item; on an empty page nothing happens.
     */
    fun setEditMode(editMode: Boolean) {
        if (!editMode) {
            val filterPanel = myLibraryController.filterPanel
            if (filterPanel != null) {
                filterPanel.hide()
            }
            myLibraryController.selectedItems = null

            clearAdapterSelection()

            updateTitle()

            return
        }

        if (viewFlipper != null) {
            val view = viewFlipper!!.currentView
            if (view != null) {
                val adapter = (view as MyLibraryLayout).adapter
                if (adapter != null && adapter.size() != 0) {
                    val ab = getAppCompatActivity()
                    ab?.startSupportActionMode(object : ActionMode.Callback {
                        override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                            // Returning false reports that the menu was not changed on prepare.
                            return false
                        }

                        override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                            actionMode.menuInflater.inflate(R.menu.my_library_edit_mode, menu)

                            // On tablets, Select all and Select none are forced into the bar with
                            // their text instead of the overflow menu.
                            if (AppUtils.isTablet()) {
                                val all = menu.findItem(R.id.my_library_edit_toolbar_all)
                                all.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)

                                val none = menu.findItem(R.id.my_library_edit_toolbar_none)
                                none.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
                            }

                            // The library controller keeps this action mode and menu until
                            // onDestroyActionMode passes nulls.
                            myLibraryController.attachActionMode(actionMode, menu)
                            myLibraryController.editMode = true

                            // Refreshed after editMode is set, so the page reflects the new flag.
                            val view = viewFlipper?.currentView
                            (view as MyLibraryLayout).refresh()
                            return true
                        }

                        override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                            val view = viewFlipper?.currentView
                            val adapter = (view as MyLibraryLayout).getAdapter()
                            // Every action applies only to the adapter of the page currently
                            // shown.
                            if (menuItem.itemId == R.id.my_library_edit_toolbar_all) {
                                adapter?.selectAll(true)
                            } else if (menuItem.itemId == R.id.my_library_edit_toolbar_none) {
                                adapter?.selectAll(false)
                            } else if (menuItem.itemId == R.id.my_library_edit_toolbar_lock) {
                                adapter?.setLocked(true)
                            } else if (menuItem.itemId == R.id.my_library_edit_toolbar_unlock) {
                                adapter?.setLocked(false)
                            } else if (menuItem.itemId == R.id.my_library_edit_toolbar_delete) {
                                if (adapter != null) {

                                    // Handed to ConfirmDeleteListener for the yes button. On
                                    // phones, when the adapter holds at most six items at the
                                    // moment it runs (6 shows the bars, 7 does not), it shows the
                                    // toolbar and search view with 56 dp as both offsets.
                                    val onOK = Runnable {
                                        if (!AppUtils.isTablet() && adapter.size() <= 6) {
                                            val y = AppUtils.dpToPx(56)
                                            animator.showToolbars(
                                                true,
                                                0f,
                                                y,
                                                y,
                                                controller.toolbar,
                                                searchView
                                            )
                                        }
                                    }

                                    // Yes goes to ConfirmDeleteListener with the adapter and onOK;
                                    // no goes to CancelDeleteListener with the adapter.
                                    val builder = AlertDialog.Builder(adapter.context, R.style.Theme_Dravino_Info_Dialog_Alert)
                                    builder.setTitle(R.string.confirmation)
                                    builder.setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
                                    builder.setPositiveButton(R.string.btn_yes, ConfirmDeleteListener(adapter, onOK))
                                    builder.setNegativeButton(R.string.btn_no, CancelDeleteListener(adapter))
                                    builder.show()
                                }
                            }

                            // Every item id, including unknown ones, is reported as handled.
                            return true
                        }

                        // Runs however the action mode ends. It resets the controller's action
                        // mode and edit flag and clears the selection on every page.
                        override fun onDestroyActionMode(actionMode: ActionMode) {

                            myLibraryController.attachActionMode(null, null)
                            myLibraryController.editMode = false
                            clearAdapterSelection()
                        }
                    })
                }
            }
        }
    }

    /**
     * Edit is enabled only when the library holds any item. Both casts of the current view need a
     * MyLibraryLayout page in the flipper; onCreateView calls this only after adding the root
     * page.
     */
    fun updateTitle() {
        controller.toolbar!!.setEditEnabled(!ServiceLocator.getInstance().myLibrary.items.isEmpty())

        var isEditMode = false
        val currentView = viewFlipper?.currentView
        run { (currentView as MyLibraryLayout).updateToolBar() }
        // While search results are visible, the action bar shows the search results title without
        // an up arrow.
        if (articleView != null && articleView!!.visibility == View.VISIBLE) {
            if (Mode.Search == articleView!!.mode) {
                val ab = getAppCompatActivity()
                val actionBar = ab?.supportActionBar
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(true)
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    actionBar.setTitle(R.string.search_results)
                }
            }
        }
        isEditMode = (viewFlipper?.currentView as MyLibraryLayout).isEditMode()
        // The filter button shows only on phones, only while the root page is alone, and only
        // while it is in edit mode. For example, a phone with a pushed page has a count of 2, so
        // the button is hidden.
        controller.toolbar!!.setFilterVisible(!AppUtils.isTablet() && (viewFlipper?.childCount ?: 0) <= 1 && isEditMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Created first, because createLayout below passes it to each page.
        myLibraryController = object : MyLibraryController(getAppCompatActivity()) {
            override fun onItemClick(item: MyLibraryItemModel) {
                // Only a single root page may push: with two or more pages, item clicks are
                // ignored.
                if ((viewFlipper?.childCount ?: 0) >= 2) {
                    return
                }

                val name = item.item.name
                val cid = item.item.cid
                // The new page is titled with the item's name and filtered by its cid, then added
                // at the end and shown by flipping forward.
                val newView = createLayout(name, cid)
                viewFlipper?.addView(newView)
                flipView(true)
            }

            // Selecting refreshes each page's selection from its adapter; deselecting clears every
            // page.
            override fun onSelectionChanged(select: Boolean) {
                if (viewFlipper != null) {
                    val count = viewFlipper!!.childCount
                    for (i in 0..count - 1) {
                        val view = viewFlipper!!.getChildAt(i)
                        if (view is MyLibraryLayout) {
                            val layout = view
                            if (select) {
                                layout.adapter?.refreshSelection()
                            } else {
                                layout.selectAll(false)
                            }
                        }
                    }
                }
            }

            override fun refreshCurrent() {
                val view = viewFlipper?.currentView
                (view as MyLibraryLayout).refresh()
            }

            // With toMyLibrary, it removes the last page, flipping back before each removal, until
            // only the root remains. Then it updates the toolbar and refreshes the current page
            // after LAUNCH_ISSUE_DELAY.
            override fun onIssueOpened(toMyLibrary: Boolean) {
                if (toMyLibrary) {
                    if (viewFlipper != null) {
                        while (viewFlipper!!.childCount > 1) {
                            val prev = viewFlipper!!.getChildAt(viewFlipper!!.childCount - 1)
                            flipView(false)
                            viewFlipper!!.removeView(prev)
                        }
                    }
                }
                updateTitle()
                val viewFlipper = viewFlipper?.currentView as MyLibraryLayout
                viewFlipper.refreshDelayed(LAUNCH_ISSUE_DELAY)
            }
        }

        val layout = inflater.inflate(R.layout.viewcontroller_my_library, container, false)

        // Page scrolls arrive here and go on to onSenderScrolled as a vertical position.
        controller.scrollListener = object : ScrollListener {
            override fun onScroll(sender: View, x: Int, y: Int) {
                onSenderScrolled(sender, y.toFloat())
            }
        }

        controller.toolbar = MyLibraryToolBar(getActivity(), null, this)

        viewFlipper = ViewFlipper(getActivity(), null)

        // Later children of a FrameLayout are drawn above earlier ones, so phones get the toolbar
        // above the flipper and tablets the reverse.
        if (AppUtils.isTablet()) {
            layout.findViewById<FrameLayout>(R.id.content_frame).addView(controller.toolbar)
            layout.findViewById<FrameLayout>(R.id.content_frame).addView(viewFlipper)
        } else {
            layout.findViewById<FrameLayout>(R.id.content_frame).addView(viewFlipper)
            layout.findViewById<FrameLayout>(R.id.content_frame).addView(controller.toolbar)
        }

        // The edit button is visible only on tablets.
        controller.toolbar!!.setEditVisibility(AppUtils.isTablet())

        if (AppUtils.isTablet()) {
            searchView = SearchView(getActivity(), null)
            // The suggestions view is added before the field, so the field is drawn above it.
            layout.findViewById<FrameLayout>(R.id.content_frame).addView(searchView?.getSuggestionsView())
            layout.findViewById<FrameLayout>(R.id.content_frame).addView(searchView)
            searchView?.setHint(ServiceLocator.getInstance().context.getString(R.string.main_search) + "...")
        }

        val inflatedView = LayoutInflater.from(getActivity()).inflate(R.layout.my_library, null)
        layout.findViewById<FrameLayout>(R.id.content_frame).addView(inflatedView)

        if (AppUtils.isTablet() && searchView != null) {
            val wm = getActivity()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            // Width comes from LayoutUtils; the metrics filled above are not passed to it.
            searchView!!.layoutParams.width = LayoutUtils.getSearchViewWidth(getActivity())
        }

        // This local holds the reachability service's unreachable flag, whatever its name says.
        val isTablet = ServiceLocator.getInstance().serviceReachability.isUnreachable
        // Search shows only when the configuration enables it and the service is reachable; when
        // it is hidden, no article view is created below.
        controller.searchVisible = ServiceLocator.getInstance().configuration.search.enabled && !isTablet
        if (searchView != null) {
            searchView!!.visibility = if (controller.searchVisible) View.VISIBLE else View.GONE
            if (controller.searchVisible) {
                searchView!!.refresh()
            }
        }

        if (searchView != null && searchView!!.visibility == View.VISIBLE) {
            // The article view comes from a ViewStub inflated once and starts invisible. It is
            // wired to the search view and exists only while search is visible.
            if (articleView == null) {
                val stubControlPanel = layout.findViewById<View>(R.id.viewStubArticleHtmlWebViewRoot) as ViewStub?
                stubControlPanel?.inflate()

                articleView = layout.findViewById<View>(R.id.articleViewHTMLRoot) as PelriDorView?
                articleView?.visibility = View.INVISIBLE
                articleView?.setMyLibraryClickFinish(false)

                if (AppUtils.isTablet()) {
                    val viewStub = articleView as View?
                    val top = viewStub?.layoutParams as ViewGroup.MarginLayoutParams
                    // On tablets the article view's top margin and padding are cleared.
                    top.topMargin = 0
                    viewStub?.setPadding(0, 0, 0, 0)
                }

                articleView?.setListener(MyLibraryPelriDorListener(this, searchView!!))

                if (articleView != null) {
                    searchView!!.setPelriDorView(articleView)
                    searchView!!.controller.listener = MyLibrarySearchListener(this)
                    // Attached in search mode with fresh options and a view model taken from this
                    // controller's own view model store.
                    articleView?.attachToContainer(Mode.Search, null, PelriDorOptions(), navigatorHolder,
                        ViewModelProvider(viewModelStore, AppComponent4.component.viewModelFactoryProvider.get()).get(ArticlesViewModel::class.java), router)
                }
            }
        }

        if (viewFlipper != null) {
            // The root page has no cid; its title is null on tablets and the downloaded string on
            // phones.
            val name = if (AppUtils.isTablet()) null else getActivity()?.getString(R.string.downloaded)
            viewFlipper!!.addView(createLayout(name, null))
        }

        // Every connectivity emission, true or false, refreshes all pages.
        reloadDisposable = NetworkUtils.connectivityRelay.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Boolean> {
            @Throws(Exception::class)
            override fun accept(o: Boolean) {
                if (viewFlipper != null) {
                    val count = viewFlipper!!.childCount
                    for (i in 0..count - 1) {
                        val view = viewFlipper!!.getChildAt(i)
                        (view as MyLibraryLayout).refresh()
                    }
                }
            }
        })

        // Always created, because handleBack dereferences it, but added to the layout only on
        // phones.
        val popup = FilterPopup(getActivity(), null)
        controller.filterPopup = popup
        if (!AppUtils.isTablet()) {
            layout.findViewById<FrameLayout>(R.id.content_frame).addView(popup)
        }

        // Runs after the root page exists, as updateTitle needs a current page.
        updateTitle()

        return layout
    }

    /**
     * Builds a page wired to the shared controllers, the search view and the flipper, and the
     * caller adds it to the flipper. On tablets, its filter panel reports scrolls to
     * MyLibraryFilterPanelListener.
     */
    fun createLayout(title: String?, cid: String?): MyLibraryLayout {
        val layout = MyLibraryLayout(getActivity(), null, myLibraryController, controller,
            title, cid, searchView, viewFlipper, this)

        if (AppUtils.isTablet()) {
            layout.filterPanel.scrollListener = MyLibraryFilterPanelListener(this, layout)
        }

        // Each page's scrolls reach the toolbar controller's listener, which moves the phone's bars.
        layout.listView.currentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // computeVerticalScrollOffset gives the list's absolute scroll position rather
                // than the dy delta, so the listener learns where the list is, such as 300 px
                // down, not how far it just moved.
                controller.scrollListener?.onScroll(layout, 0, recyclerView.computeVerticalScrollOffset())
            }
        })

        return layout
    }

    /**
     * Saves only pushed pages, from index 1 on, because onCreateView always rebuilds the root. For
     * example, the root plus one detail page saves one title and one cid.
     */
    override fun onSaveViewState(view: View, state: Bundle) {
        val layoutTitles = ArrayList<String>()
        val layoutCids = ArrayList<String>()

        val count = if (viewFlipper != null) viewFlipper!!.childCount else 0
        for (i in 1..count - 1) {
            val item = viewFlipper?.getChildAt(i)
            if (item is MyLibraryLayout) {
                val layout = item
                layoutTitles.add(layout.title)
                layoutCids.add(layout.filter.cid)
            }
        }

        state.putStringArrayList("titles", layoutTitles)
        state.putStringArrayList("cids", layoutCids)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val layoutTitles = savedViewState.getStringArrayList("titles")
        val layoutCids = savedViewState.getStringArrayList("cids")

        // Re-adds pages in saved order and flips forward after each, so the last one becomes
        // current; titles are matched to cids by index.
        for (i in layoutCids.indices) {
            viewFlipper?.addView(createLayout(layoutTitles[i], layoutCids[i]))
            flipView(true)
        }
    }

    /**
     * Only the article view receives activity results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (articleView != null) {
            articleView!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    /**
     * Only one check runs at a time. When both flags are true and a transfer is needed, the dialog
     * is posted to the UI thread, and updating stays set until one of its buttons clears it.
     * Otherwise the guard is released at once, including when there is no activity.
     */
    override fun onStorageChanged(isSlow: Boolean, isConnected: Boolean) {
        if (!updating.compareAndSet(false, true)) {
            return
        }

        if (isSlow && isConnected && StorageMonitor.isTransferNeeded()) {
            val activity = getActivity()
            if (activity != null) {
                activity.runOnUiThread(ConfirmTransfer(activity, this))
                return
            }
        }

        updating.set(false)
    }

    /**
     * Acts only on phones and only for the page currently shown. It passes the toolbar, search
     * view and that page's filter panel view to the animator, with 56 dp as both offsets.
     */
    fun onSenderScrolled(sender: Any, toY: Float) {

        if (!AppUtils.isTablet()) {
            if (sender == viewFlipper?.currentView) {
                var filtersView: FilterPanelView? = null
                if (sender is LocalStoreDetailedListBase) {
                    // filterPanel!! throws if the page has no filter panel.
                    filtersView = (sender as LocalStoreDetailedListBase).filterPanel!!.panelView
                }

                val y = AppUtils.dpToPx(56)
                animator.onScroll(
                    false,
                    toY,
                    y,
                    y,
                    null,
                    controller.toolbar,
                    searchView,
                    filtersView
                )
            }
        }
    }

    /**
     * The Menu key opens the current page's more menu, anchored at the toolbar's more view; it
     * returns true only when that happens.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            val view = viewFlipper?.currentView
            if (view is MyLibraryLayout) {
                (view as MyLibraryLayout).showMoreMenu(controller.toolbar?.getMoreView())
                return true
            }
        }

        return false
    }

    /**
     * Asks whether to move files to internal memory. The dialog cannot be cancelled by back or an
     * outside tap, so one of its buttons ends it, and both paths clear the controller's updating
     * guard.
     */
    private class ConfirmTransfer(private val activity: Activity, private val controller: MyLibraryViewController) :
        Runnable {

        override fun run() {
            // Lets only the first button press act, so a double tap does not start two transfers
            // or clear the guard early.
            val flag = ValueHolder(false)

            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false)
            builder.setMessage(R.string.dlg_confirm_transfer_internal_memory)

            builder.setPositiveButton(R.string.btn_yes) { dialog, which ->
                if (flag.value) {
                    return@setPositiveButton
                }
                flag.value = true
                dialog.cancel()

                val dlg = ProgressDialog.show(
                    activity, "", activity.getString(
                        R.string.dlg_processing
                    )
                )
                // Files are moved on the shared thread pool, off the main thread. onPostExecute
                // runs on the main thread and releases the guard only after the move finishes.
                object : AsyncTask<Void, Void, Void>() {

                    override fun doInBackground(vararg params: Void): Void? {
                        val directory = StorageMonitor.getDirectory()

                        val ptObject = StorageMonitor.getInternalDirectory(true)
                        StorageMonitor.moveFiles(directory, ptObject)

                        return null
                    }

                    override fun onPostExecute(result: Void?) {
                        // The progress dialog is dismissed only while it shows and the activity is
                        // not finishing.
                        if (dlg.isShowing && !activity.isFinishing) {
                            dlg.dismiss()
                        }

                        val layout = controller.viewFlipper?.currentView as MyLibraryLayout?
                        layout?.refresh()

                        controller.updating.set(false)
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

            // No keeps the current directory through keepDirectory and releases the guard without
            // moving anything.
            builder.setNegativeButton(R.string.btn_no) { dialog, _ ->
                if (flag.value) {
                    return@setNegativeButton
                }
                flag.value = true
                dialog.cancel()

                StorageMonitor.keepDirectory(StorageMonitor.getDirectory())

                controller.updating.set(false)
            }

            builder.show()
        }
    }

    companion object {
        /**
         * onAttach cancels the notification with this id; LAUNCH_ISSUE_DELAY is passed to
         * refreshDelayed after an issue opens.
         */
        val NEW_ISSUES_NOTIFICATION_ID = 100
        val LAUNCH_ISSUE_DELAY = 1000
    }
}

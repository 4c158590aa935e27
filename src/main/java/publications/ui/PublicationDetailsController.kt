/*
 * Shows the details screen for one publication: a collapsing masthead, a follow button, a
 * subscribe button and a tabbed pager of issues, all fed by a PublicationDetailsViewModel.
 * onCreateView binds the views, seeds the view model from the controller's args the first time
 * only, and registers LiveData observers. Those observers funnel into bindPublications and
 * updateSubscribeButtonVisibility, which rebuild the pager and toggle buttons whenever data
 * arrives. Event bus and connectivity subscriptions share one CompositeDisposable, which is
 * cleared when the view is destroyed and disposed when the controller is destroyed. Date picking
 * and issue opening go through onDateSelected and openPublication.
 */
package publications.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.articles.BaseController
import app.articles.PopupController
import app.callbacks.IssueOpener
import app.callbacks.MyLibraryUtils
import app.common.NetworkUtils
import app.common.Resource
import app.books.reader.showLoadingStatus
import app.datepicker.DatePickerPopup
import app.datepicker.DatePickerPopupListener
import app.di3.AppComponent2
import app.di3.AppComponent4
import app.events.ServiceAddedEvent
import app.popup.PopupMenu
import app.navigation.NavigationBarHelper
import app.publications.binding.ToolbarOffsetListener
import app.reading.view.ListPopup
import app.rx.EventBus
import app.search.PublicationDetailsViewModel
import app.article.TaggedCallback

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import app.ui.ReaderBaseActivity
import com.evsanor.dravino.android.publications.adapter.PublicationDetailsAdapter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.reading.seltanix.model.Collection
import com.evsanor.dravino.android.view.LoadingStatusView
import com.evsanor.dravino.android.view.WebViewerLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class PublicationDetailsController : BaseController {

    /**
     * Assigned at the start of onCreateView, before the view model is fetched, so it must not be
     * read earlier.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Obtained from viewModelStore, so it outlives view recreation; this is why its details act as
     * a first-run marker in onCreateView.
     */
    internal lateinit var viewModel: PublicationDetailsViewModel

    private val appConfig = AppComponent2.current().appConfiguration
    /**
     * Decides the home variant: no navigation icon, no click handlers, no extended toolbar or
     * follow observers, and the subscribe button always hidden.
     */
    private var isHomeScreen = false
    private val useMoreButton = true

    private var viewPager: ViewPager? = null
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var tabLayout: TabLayout? = null
    @JvmField
    var mastheadTextView: TextView? = null
    @JvmField
    var followButton: MaterialButton? = null
    private var toolbarExtender: View? = null
    private var subscribeToReadButton: View? = null
    @JvmField
    var subscribeToReadButtonContainer: View? = null
    private var noInternetConnectionView: View? = null
    private var loadingStatusView: LoadingStatusView? = null

    @JvmField
    var webViewerLayout: WebViewerLayout? = null

    @JvmField
    var mastheadToolbarOffset = 0f

    @JvmField
    var moreButton: ImageButton? = null
    private var calendarButton: ImageButton? = null

    @JvmField
    var contentFilter: ListPopup? = null

    /**
     * Rebuilt on each onCreateView; the clear there keeps entries from piling up when the view is
     * recreated.
     */
    val menuItems = ArrayList<PopupMenu>()

    /**
     * Cleared in onDestroyView so a recreated view can add to it again; disposed only in
     * onDestroy, after which it accepts no more subscriptions.
     */
    private val disposables4 = CompositeDisposable()

    /**
     * Kept so bindPublications can detach the previous listener before attaching a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    constructor(bundle: Bundle?) : super(bundle) {
        // A null bundle or a missing IS_HOME key gives false, so the screen only becomes home when
        // the flag is set to true.
        isHomeScreen = bundle != null && bundle.getBoolean("IS_HOME")
    }
    /**
     * The no-argument form always builds the home variant.
     */
    constructor() : this(Bundle().apply { putBoolean("IS_HOME", true) })
    /**
     * An intent with no extras passes null, which yields the non-home variant.
     */
    constructor(intent: Intent?) : this(intent?.extras)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        viewModelProvider = AppComponent4.component.viewModelFactoryProvider.get()

        if (!isHomeScreen) {
            // A null resources object falls back to an offset of 0f.
            mastheadToolbarOffset = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
                    ?: 0f
        }

        val view = inflater.inflate(R.layout.viewcontroller_publication_details, container, false)

        appBarLayout = view.findViewById(R.id.publication_details_appbar)
        toolbar = view.findViewById(R.id.publication_details_toolbar)
        val collapsingToolbar = view.findViewById<CollapsingToolbarLayout>(R.id.publication_details_collapsing_toolbar_layout)
        viewPager = view.findViewById(R.id.publication_details_viewpager)
        mastheadTextView = view.findViewById(R.id.publication_details_masthead)
        followButton = view.findViewById(R.id.follow_button)
        toolbarExtender = view.findViewById(R.id.toolbar_extender)
        subscribeToReadButton = view.findViewById(R.id.subscribe_to_read_button)
        subscribeToReadButtonContainer = view.findViewById(R.id.subscribe_to_read_button_container)
        calendarButton = view.findViewById(R.id.publication_details_toolbar_calendar)
        moreButton = view.findViewById(R.id.publication_details_toolbar_more)
        noInternetConnectionView = view.findViewById(R.id.error_no_internet_connection)
        loadingStatusView = view.findViewById(R.id.publication_details_loading_status_view)

        webViewerLayout = view.findViewById(R.id.webview)

        tabLayout = view.findViewById(R.id.publication_details_tab_layout)

        appBarLayout?.addOnOffsetChangedListener(ToolbarOffsetListener(this))

        if (isHomeScreen) {
            toolbar?.navigationIcon = null
        }

        if (!isHomeScreen) {
            toolbar?.setNavigationOnClickListener(DetailsClickListener(this, 0))
            followButton?.setOnClickListener(DetailsClickListener(this, 1))
            subscribeToReadButton?.setOnClickListener(DetailsClickListener(this, 2))
        }

        // The controller can create its view more than once, so the list is emptied before the
        // date item is added again.
        menuItems.clear()
        menuItems.add(PopupMenu(
                0,
                R.drawable.ic_date_range_black_24dp,
                activity?.getString(R.string.read_newspaper_by_date),
                null,
                false,
                PublicationsEventHandler(this, 2)))

        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationDetailsViewModel::class.java)
        val viewModelDetails = PublicationDetailsViewModel.PublicationDetails(
                args.getString("new_order_cid"),
                args.getString("title"),
                args.getString("service_name"),
                args.getBoolean("subscribe_button_enabled", true),
                args.getBoolean("forceDownload", false),
                args.getBoolean("edition_mode", false),
                args.getString("new_order_date"))
        // Only the first view creation seeds the view model and starts loading; later recreations
        // reuse its state and skip a second loadLatestPublication call.
        if (viewModel.details == null) {
            viewModel.details = viewModelDetails
            viewModel.cid = viewModelDetails.cid
            viewModel.title = viewModelDetails.title
            // Slashes and hyphens are stripped so that a year-month-day string in either style
            // parses as eight digits; a null date makes the non-null assertion throw and a parse
            // failure throws too, and runCatching turns both into a null issueDate.
            viewModel.issueDate = runCatching { SimpleDateFormat("yyyyMMdd", Locale.US).parse(viewModelDetails.date!!.replace("/", "").replace("-", "")) }.getOrNull()
            viewModel.loadLatestPublication()
            // Starts the processing flag from configuration, which keeps the follow button
            // disabled until the flag turns false.
            viewModel.isProcessingLiveData.value = viewModel.appConfig.follow.initialProcessing
        }

        viewModel.isSubscribedLiveData.observe(navigatorHolder) { _ ->
            updateSubscribeButtonVisibility()
        }

        viewModel.publicationLiveData.observe(navigatorHolder) { _ ->
            bindPublications()
            updateSubscribeButtonVisibility()
        }
        // the masthead (and a forced download) follow the publication
        LifecycleObserverHelper.observeLiveData(this, 1, viewModel.publicationLiveData, navigatorHolder)
        viewModel.issuesLiveData.observe(navigatorHolder) { _ ->
            bindPublications()
        }
        viewModel.titleLiveData.observe(navigatorHolder) { res ->
            mastheadTextView?.text = res?.data
            bindPublications()
        }

        // The home variant skips the follow button's enabled state and the favorite status
        // observer altogether.
        if (!isHomeScreen) {
            val isFavoritesEnabled = appConfig.favorites.isEnabled
            if (appConfig.toolbar.isExtended) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                viewModel.isProcessingLiveData.observe(navigatorHolder) { res ->
                    followButton?.isEnabled = res == false
                }

                viewModel.favoriteStatusLiveData.observe(navigatorHolder, FavoriteStatusObserver(this, isFavoritesEnabled))
            }
        }

        viewModel.errorMessageLiveData.observe(navigatorHolder) { res ->
            res?.let { loadingStatusView?.showDefaultMessage(it) }
        }

        viewModel.downloadCompleteLiveData.observe(navigatorHolder) { _ ->
            bindPublications()
        }

        viewModel.isErrorLiveData.observe(navigatorHolder) { res ->
            setContentVisible(res == false)
        }

        viewModel.preferredServiceLiveData.observe(navigatorHolder) { _ ->
            updateSubscribeButtonVisibility()
        }

        disposables4.add(EventBus.instance.ofType(ServiceAddedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PublicationsEventHandler(this, 0)))

        val networkDisposable = NetworkUtils.observeConnectivity(PublicationsEventHandler(this, 1))
        disposables4.add(networkDisposable)
        // Sets initial visibility from the current connection before any connectivity callback
        // arrives.
        setContentVisible(NetworkUtils.isNetworkConnected())

        return view
    }

    fun bindPublications() {
        // Observers may fire while no view is attached; without this guard the adapter would be
        // built against released views.
        if (view == null) return

        // In the Idle state nothing has been requested yet, so neither the pager nor the loading
        // status is touched.
        if (viewModel.issuesLiveData.value is Resource.Idle) return

        val catalogItems = viewModel.issuesLiveData.value?.data

        val newspapers = catalogItems?.map {
            HubItem.Newspaper(it, false)
        } ?: emptyList()

        val withTitle = viewModel.showOnlineStories && !viewModel.titleLiveData.value?.data.isNullOrEmpty()

        if (!catalogItems.isNullOrEmpty()) {
            // A fresh adapter is built on every call, with flags derived from whether supplement
            // and regional lists are present and non-empty.
            val detailsAdapter = PublicationDetailsAdapter((activity as ReaderBaseActivity), navigatorHolder, viewModel, withTitle, viewModel.supplementsLiveData.value?.isNotEmpty() == true, viewModel.regionalLiveData.value?.isEmpty() == false)

            viewPager?.adapter = detailsAdapter
            tabLayout?.let { tabs ->
                val hasSeveralPages = detailsAdapter.count > 1
                // fade the tabs in when they appear for the first time
                if (tabs.visibility == View.GONE && hasSeveralPages) {
                    tabs.alpha = 0f
                    tabs.animate().alpha(1f).setDuration(300L).setListener(null)
                    tabs.visibility = View.VISIBLE
                } else {
                    tabs.visibility = if (hasSeveralPages) View.VISIBLE else View.GONE
                }
                tabs.setupWithViewPager(viewPager)
            }

            detailsAdapter.setItems(newspapers)

            // When the requested issue date lies before the latest publication's issue date, the
            // screen moves to that older date through onDateSelected.
            viewModel.issueDate?.let { date ->
                if (date.before(viewModel.publicationLiveData.value?.issueDate)) {
                    onDateSelected(date)
                }
            }

            // Each call installs a new listener, so the old one is removed first or page changes
            // would be handled once per earlier call.
            pageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
            pageChangeListener = PaymentManager(this).also { viewPager?.addOnPageChangeListener(it) }
        }

        // Only a Success with an empty list returns early, showing the nothing-found message and
        // skipping the loading status and toolbar button setup below; other states fall through.
        when (val issues = viewModel.issuesLiveData.value) {
            is Resource.Success -> {
                if (issues.data.isEmpty()) {
                    val msg = activity?.getString(R.string.local_store_nothing_found)
                    loadingStatusView?.showDefaultMessage(msg)
                    return
                }
            }
        }

        viewModel.issuesLiveData.value?.showLoadingStatus(loadingStatusView)

        if (useMoreButton) {
            moreButton?.let {
                it.setOnClickListener { _ -> PopupMenusHelper.showMore(this, it) }
                it.visibility = View.VISIBLE
            }
        } else {
            calendarButton?.let {
                it.setOnClickListener(DetailsClickListener(this, 3))
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called from several observers; relies on details having been set in onCreateView, and hides
     * the container unless the details allow it, downloads are allowed and this is not the home
     * screen.
     */
    fun updateSubscribeButtonVisibility() {
        subscribeToReadButtonContainer?.let {
            val visible = viewModel.details!!.isSubscribeButtonEnabled
                    && viewModel.isDownloadAllowed()
                    && !isHomeScreen
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The picker reports picks through onDateSelected; when a stories pager exists its date
     * updates are tied to the picker's own disposables, so they end with the popup.
     */
    fun showDatePicker(view: View) {
        val ctx = view.context
        val mDatePicker = DatePickerPopup(ctx, router, ::onDateSelected)
        mDatePicker.showAsDropDown(view)

        viewModel.storiesPager?.let { pager ->
            mDatePicker.disposables.add(pager.dateUpdates.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TaggedCallback(mDatePicker, pager), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            mDatePicker.calendar.setListener(DatePickerPopupListener(mDatePicker, pager))
        }
    }

    /**
     * The cid is stored as the title of the NewspaperInfo passed on.
     */
    fun onDateSelected(date: Date) {
        val newspaperInfo = NewspaperInfo().apply {
            title = viewModel.cid
            this.date = date
        }

        // With in-place scrolling the current adapter's details view scrolls to the date;
        // otherwise the issue is opened as an undownloaded, non-edition issue.
        if (appConfig.calendar.scrollsInPlace) {
            val pagerAdapter: PagerAdapter? = viewPager?.adapter
            if (pagerAdapter is PublicationDetailsAdapter) {
                pagerAdapter.detailsView?.scrollToDate(date)
            }
        } else {
            openPublication(newspaperInfo, undownloadedIssue = true, cacheOnly = false, editionMode = false)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (isHomeScreen) {
            navBarController.setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.HOME)
        }
    }

    /**
     * The no-internet view is always the inverse of the pager and loading status.
     */
    fun setContentVisible(networkConnected: Boolean) {
        noInternetConnectionView?.visibility = if (networkConnected) View.GONE else View.VISIBLE
        viewPager?.visibility = if (networkConnected) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (networkConnected) View.VISIBLE else View.GONE
    }

    fun openPublication(newspaperInfo: NewspaperInfo, undownloadedIssue: Boolean, cacheOnly: Boolean, editionMode: Boolean) {
        val publication = viewModel.publicationLiveData.value
        // Region and state are filled only once a publication has loaded, preferring the current
        // service's name over the publication's own service name.
        if (publication != null) {
            newspaperInfo.region = viewModel.currentServiceLiveData.value?.name
                    ?: publication.serviceName
            newspaperInfo.state = publication.schedulePeriod
        }

        // A cache-only request both preloads and hides the current activity.
        val options = IssueOpener.OpenOptions(newspaperInfo).apply {
            downloadOnly = undownloadedIssue
            directly = editionMode
            preloadOnly = cacheOnly
            hideCurrentActivity = cacheOnly
        }

        MyLibraryUtils.loadThenOpen(getMainActivity(), options, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables4.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 51001) {
            val extras = data?.getStringExtra("COLLECTIONS_CID")
            val collection = data?.getParcelableExtra<Collection>("SELECTED_COLLECTION")
            val profileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")

            // Both the collection and the profile id must be present; otherwise the result is
            // ignored.
            if (collection != null && profileId != null) {
                // close popup controllers before opening the collection
                val router = getMainRouter()
                router?.run {
                    // Popup entries are collected into a list first, so the backstack is not
                    // iterated while controllers are popped from it.
                    val popupControllers = backstack.filter { it.controller is PopupController }
                    popupControllers.forEach { router.popController(it.controller) }
                }

                AppComponent2.current().userSettings.openCollection(getMainRouter()!!, extras, collection, profileId)
            }
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Clearing rather than disposing lets onCreateView add new subscriptions if the view is
        // created again.
        disposables4.clear()
        viewPager = null
        appBarLayout = null
        toolbar = null
        tabLayout = null
        mastheadTextView = null
        followButton = null
        toolbarExtender = null
        subscribeToReadButton = null
        subscribeToReadButtonContainer = null
        calendarButton = null
        moreButton = null
        noInternetConnectionView = null
        loadingStatusView = null
    }

}

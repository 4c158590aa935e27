/*
 * Shows hotspots on a map beside a collapsible list and a search box, and builds either a phone
 * layout (toolbar, bottom buttons) or a large-screen layout (side panel, top buttons) in
 * onCreateView. loadHotSpots fetches clusters for the visible region on a background AsyncTask.
 * Its UI-thread step replaces the map markers and the list adapter's items. searchHotSpots either
 * reloads the same way or moves the camera to a searched area. hotSpotState is shared by the map
 * and the list and holds the user location, the markers and the selected marker, while loadTask
 * holds the one running fetch, which is cancelled before each new one. MapView lifecycle calls are
 * forwarded by hand from onCreateView, onAttach, onDetach, onDestroyView and memoryCallback.
 */
package cyvevan

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.article.model.Article
import articleview.ArticleView
import articleview.LibraryEntry
import app.articles.BaseController
import app.di3.ActivityComponent
import app.di3.ActivityComponentImpl
import di.AppComponent
import app.dravino.dispatch.ServiceProvider
import app.dravino.dispatch.TaskRunnable
import app.hotspot.HotSpotAdapter
import app.hotspot2.HotSpotItemHolder
import app.publication.tasks.MiroVikApi
import logging.Logger
import pairs.ResultPair
import app.service.rx.ResponseMapper
import app.navigation.NavigationBarHelper
import app.popup.PopupDialog
import app.ui.UiUtils
import app.feed.ArticlesViewModel

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonElement
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo
import com.evsanor.dravino.android.core.net.ServiceRequest2
import com.evsanor.dravino.android.cyvevan.model.HotSpotInfoMarker
import com.evsanor.dravino.android.cyvevan.view.MapWrapperLayout
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot
import com.evsanor.dravino.android.search.SearchAdapter
import com.evsanor.dravino.android.search.SearchView

import io.reactivex.Single

import java.util.Collections

import kotlin.math.floor
import kotlin.math.ln

/**
 * The optional Bundle goes straight to BaseController; the secondary constructors pass null.
 */
class CyveVanFragment(bundle: Bundle?) : BaseController(bundle) {

    constructor(): this(null)

    /**
     * Keeps the Intent so getInputArgs can return it and onCreateView can read its extras.
     */
    constructor(intent: Intent): this(null) {
        this.intent = intent
    }

    /**
     * Non-empty extras in this intent turn off the default camera move in loadLastKnownLocation.
     */
    @JvmField var intent: Intent? = null

    /**
     * Assigned at the start of onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: Factory

    /**
     * Holds a location read back from saved state until onCreateView moves it into hotSpotState
     * and clears it again.
     */
    var lastLocation: Location? = null
    /**
     * Stays null until a map is set on it, so most map calls here are null-safe no-ops and
     * searchHotSpots returns early.
     */
    @JvmField var googleMap: GoogleMap? = null

    /**
     * Created in onCreateView with an onMarkerSelected override, and also handed to the list
     * adapter in initList, so map and list share its location, markers and selected marker.
     */
    @JvmField var hotSpotState: HotSpotAdapter? = null

    /**
     * Holds at most one running fetch: loadHotSpots and searchHotSpots cancel it before starting a
     * new task, and onDestroyView cancels it so a late result is dropped.
     */
    var loadTask: AsyncTask<Void, Void, *>? = null

    var listView: RecyclerView? = null
    var listSwitchButton: FloatingActionButton? = null
    var listHeaderText: TextView? = null
    var listUpdateView: View? = null
    /**
     * Its VISIBLE or GONE state is the list-open state read by isListShown, showList and
     * setListCollapsed.
     */
    var listContainer: ViewGroup? = null
    var emptyView: View? = null

    /**
     * Faded out and in together with the list container.
     */
    var mapInfoView: View? = null
    /**
     * Gets onCreate, onStart, onResume, onPause, onStop, onDestroy and onLowMemory from this
     * class's lifecycle methods.
     */
    var mapView: MapView? = null

    @JvmField var hotSpotPresenter: HotSpotItemHolder? = null
    var toolbar: Toolbar? = null
    var tooltip: PopupDialog? = null
    /**
     * Stays true unless the intent carries non-empty extras; when false, a location fix no longer
     * recentres the camera.
     */
    @JvmField var useDefaultCamera = true
    @JvmField var searchView: SearchView? = null
    var homeIcon: ImageView? = null

    /**
     * The last pattern accepted by searchHotSpots; loadHotSpots sends it with every fetch, and it
     * is saved and restored with the view state.
     */
    @JvmField var searchPattern: String? = null

    @JvmField var mapWrapper: MapWrapperLayout? = null

    /**
     * Article overlay: an ArticleHtmlWebViewRoot on large screens, a NativePelriDor on phones;
     * while it is visible, handleBack consumes the back press.
     */
    var pelriDorView: ArticleView? = null

    lateinit var viewModel: ArticlesViewModel

    override fun getInputArgs(): Any? = intent


    /**
     * Uses the same keys that onSaveViewState writes.
     */
    override fun onRestoreViewState(view: View, savedInstanceState: Bundle) {
        super.onRestoreViewState(view, savedInstanceState)
        if (savedInstanceState.containsKey("mLastMyLocation")) {
            // The saved value may be null, because onSaveViewState stores hotSpotState's location
            // even when none is known, so the key can exist with nothing in it.
            lastLocation = savedInstanceState.get("mLastMyLocation") as Location?
        }
        if (savedInstanceState.containsKey("searchPattern")) {
            searchPattern = savedInstanceState.getString("searchPattern")
        }
    }


    /**
     * Order matters: the visible overlay takes the back press first, then an open list on phones;
     * returning false lets the default back handling run.
     */
    override fun handleBack(): Boolean {
        if (pelriDorView?.visibility == View.VISIBLE) {
            pelriDorView?.pause()
            return true
        }
        // On large screens the list is a side panel, so back is not consumed for it.
        if (isListShown() && !UiUtils.isLargeScreen()) {
            setListCollapsed(true)
            return true
        }
        return false
    }

    override fun onSaveViewState(view: View, bundle: Bundle) {
        super.onSaveViewState(view, bundle)
        // Saves the current location from hotSpotState, not lastLocation, which is normally
        // already cleared by then.
        bundle.putParcelable("mLastMyLocation", hotSpotState?.location)
        bundle.putString("searchPattern", searchPattern)
    }

    /**
     * MapView needs onStart and onResume forwarded while the view is attached; the memory callback
     * registered here is removed again in onDetach, keeping the two calls paired.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        mapView?.onStart()
        mapView?.onResume()

        activity?.registerComponentCallbacks(memoryCallback)
        // activity!! throws if the controller has no activity at this point.
        AppComponent.current().analyticsTracker.openHelp(activity!!)
        navBarController.setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.HOTSPOT_MAP)
    }

    /**
     * Reverses onAttach: the map is paused before it is stopped, and the memory callback is
     * unregistered.
     */
    override fun onDetach(view: View) {
        super.onDetach(view)
        searchView?.setSearchActive(false, false)
        mapView?.onPause()
        mapView?.onStop()
        activity?.unregisterComponentCallbacks(memoryCallback)
    }

    /**
     * Tears down in an order that stops late work from touching the dead view: overlay, map,
     * running task, pending search, markers, then map listeners.
     */
    override fun onDestroyView(view: View) {

        pelriDorView?.dismiss()

        mapView?.onDestroy()
        // A cancelled task's onPostExecute sees isCancelled and returns without touching views.
        loadTask?.cancel(true)
        loadTask = null
        // A search posted to the search view but not yet run is removed so it cannot fire after
        // the view is gone.
        searchView?.let {
            val pending = it.pendingSearch
            if (pending != null) {
                it.removeCallbacks(pending)
                it.pendingSearch = null
            }
            it.searchController.clear(true)
        }


        // Drops marker references that belong to the map being destroyed.
        hotSpotState?.markers = mutableListOf<HotSpotInfoMarker>()

        //destroy map instance
        googleMap?.isMyLocationEnabled = false
        // clear removes every marker from the map, and the idle listener is removed so camera
        // events stop calling into this controller.
        googleMap?.clear()
        googleMap?.setOnCameraIdleListener(null)
        super.onDestroyView(view)

    }


    /**
     * Builds the view in a fixed order: view model, optional renderer, layout, hotSpotState,
     * layout variant, overlay, buttons, list, search, then the async map request. Any exception is
     * logged and shown as a toast, the controller finishes, and an empty View is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {

        // The factory comes from the activity component, which is cast to ActivityComponentImpl;
        // this happens outside the try block.
        viewModelProvider = (ActivityComponent.Instances.component as ActivityComponentImpl).viewModelFactory.get()
        val factory = viewModelProvider
        // the view model kept in the store under the default key is reused, else the factory makes one
        val store = viewModelStore
        viewModel = androidx.lifecycle.ViewModelProvider(store, factory).get(ArticlesViewModel::class.java)

        // The latest map renderer is requested only when the resource flag is true; the completion
        // callback does nothing.
        if (resources?.getBoolean(R.bool.force_new_google_maps_renderer) == true) {
            MapsInitializer.initialize(AppComponent.current().appContext, MapsInitializer.Renderer.LATEST) { }
        }

        try {
            val rootView = inflater.inflate(R.layout.cyvevan_viewcontroller, container, false)

            hotSpotState = object : HotSpotAdapter(activity) {

                // With a marker already on the map, this selects it, redraws the markers, shows
                // its info window and pans to it, and on large screens opens a hidden list.
                // Without one, the camera moves to the hotspot's coordinates at the current zoom,
                // with tilt and bearing 0. Phones collapse the list in both cases, and nothing
                // happens without a map.
                override fun onMarkerSelected(hotspot: HotSpotInfoMarker) {
                    googleMap?.let { map ->
                        hotspot.marker?.let { marker ->
                            hotSpotState?.selectedMarker = hotspot
                            refreshMarkers()
                            marker.showInfoWindow()
                            map.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
                            if (UiUtils.isLargeScreen() && (listContainer == null || listContainer?.visibility == View.GONE)) {
                                showList()
                            }
                        } ?: let {
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(hotspot.latitude, hotspot.longitude), map.cameraPosition.zoom, 0f, 0f)))
                        }

                        if (!UiUtils.isLargeScreen()) {
                            setListCollapsed(true)
                        }
                    }
                }
            }
            // Large screens show the tablet container; phones show the toolbar with the phone
            // search stub inflated into it, and the phone container.
            if (UiUtils.isLargeScreen()) {
                rootView.findViewById<View>(R.id.hotSpotParentTablet).visibility = View.VISIBLE
            } else {
                toolbar = rootView.findViewById(R.id.toolbar)
                toolbar?.let {
                    it.visibility = View.VISIBLE
                    // A ViewStub can be inflated only once, which holds here because it runs once
                    // per created view.
                    it.findViewById<ViewStub>(R.id.searchPhoneStub).inflate()
                    it.setContentInsetsAbsolute(0,0)
                    it.setPadding(0,0,0,0)
                    it.elevation = UiUtils.dpToPx(4).toFloat()
                }
                rootView.findViewById<View>(R.id.hotSpotParent).visibility = View.VISIBLE
            }

            pelriDorView = if (UiUtils.isLargeScreen())
                ArticleHtmlWebViewRoot(activity, null)
            else
                NativePelriDor(activity, null)
            // Starts invisible; onVisibilityChanged swaps the phone toolbar when it appears or
            // goes away.
            pelriDorView!!.visibility = View.INVISIBLE
            rootView.findViewById<ViewGroup>(R.id.rootView)?.addView(pelriDorView as View)

            // Attaches the overlay in Search mode with a new LibraryEntry, sharing this
            // controller's navigator, view model and router.
            pelriDorView?.attachToContainer(
                    ArticleHtmlController.ViewMode.Search,
                    null,
                    LibraryEntry(),
                    navigatorHolder,
                    viewModel,
                    router)

            pelriDorView?.setListener(object : ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener() {
                override fun onClosed() {
                    pelriDorView?.resume()
                }

                // On phones the toolbar is hidden while the overlay is visible and shown
                // otherwise; hidden is simply the negation of shown. Nothing changes when there is
                // no main activity.
                override fun onVisibilityChanged() {
                 if (!UiUtils.isLargeScreen()){
                     val shown = pelriDorView?.visibility == View.VISIBLE
                     val hidden = !shown && !(pelriDorView?.visibility == View.VISIBLE)

                     if (getMainActivity() != null)
                        if (hidden) toolbar?.visibility = View.VISIBLE
                        else toolbar?.visibility = View.GONE
                 }
                }

                override fun onArticleSelected(article: Article) {
                    pelriDorView?.clearArticle(article)
                }

        })

            // The floating buttons sit at top right on large screens and at bottom right on
            // phones, but only if their parent gives FrameLayout params.
            val param = rootView.findViewById<LinearLayout>(R.id.floatButtons)?.layoutParams
            if (param is FrameLayout.LayoutParams) {
                param.gravity = Gravity.RIGHT or (if (UiUtils.isLargeScreen()) Gravity.TOP else Gravity.BOTTOM)
            }

            // Buttons run in a row on large screens and in a column on phones.
            rootView.findViewById<LinearLayout>(R.id.floatButtons)?.orientation = if (UiUtils.isLargeScreen()) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL

            val data = intent?.extras
            if (data != null)
                if (!data.isEmpty) useDefaultCamera = false

            tooltip = HotSpotTipsPresenter(activity, LayoutInflater.from(activity).inflate(R.layout.cyvevan_tooltip, null))

            // Hands a restored location to hotSpotState and clears it so it is applied only once.
            lastLocation?.let {
                hotSpotState?.location = it
                lastLocation = null
            }

            // Large screens get a 320dp side panel; phones get a full-width list pushed below the
            // toolbar by the action bar height as a top margin.
            listContainer = rootView.findViewById<ViewGroup>(R.id.listview_stub)
            if (UiUtils.isLargeScreen()) {
                listContainer?.layoutParams?.width = UiUtils.dpToPx(320)
            } else {
                (listContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = rootView.resources.getDimensionPixelSize(com.facebook.R.dimen.abc_action_bar_default_height_material)
                listContainer?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            mapInfoView = rootView.findViewById<View>(R.id.mapview_info)

            mapView = rootView.findViewById<MapView>(R.id.mapview)
            // Passing null means the map view restores no saved state of its own.
            mapView?.onCreate(null)

            // initList needs hotSpotState, created above, for its adapter, and initSearch needs
            // pelriDorView, so both run after those are built.
            initList(rootView)
            initSearch(rootView)

            // The callback receives this controller and the root view.
            mapView?.getMapAsync(MapReadyCallback(this, rootView))

            // Each ActionClickListener is given this controller and a code; codes 0, 1, 2 and 5
            // tell the buttons apart.
            rootView.findViewById<View>(R.id.cyvevan_help_about)?.setOnClickListener(ActionClickListener(this, 0))

            rootView.findViewById<View>(R.id.cyvevan_sponsor)?.setOnClickListener(ActionClickListener(this, 1))

            // On phones, or in portrait, setListCollapsed(false) starts with the list and info
            // view hidden, without animation.
            if (!UiUtils.isLargeScreen()
                 || rootView.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setListCollapsed(false)
            }
            return rootView
        } catch (e: Exception) {
            Logger.error("HotsportMap", e)
            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
            finish()
            return View(activity)
        }

    }

    fun isListShown(): Boolean {
        return listContainer != null && listContainer!!.visibility == View.VISIBLE
    }

    /**
     * Both branches reset the home icon. With true, the list animates out only if it is visible:
     * the info view fades to alpha 0 over 500 ms and the container slides left by its width, and
     * each becomes GONE at the end. With false, both are hidden at once.
     */
    fun setListCollapsed(collapsed: Boolean) {
        homeIcon?.setImageResource(R.drawable.ic_menu_24dp)
        if (collapsed) {
            if (listContainer?.visibility == View.VISIBLE) {
                mapInfoView?.let { infoView ->
                    val anim = ObjectAnimator.ofFloat(infoView, View.ALPHA, 0.0f)
                    anim.duration = 500
                    anim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            infoView.visibility = View.GONE
                            listSwitchButton?.setImageResource(R.drawable.mm_shrink)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    anim.start()
                }
                listContainer?.let { container ->
                    val anim = ObjectAnimator.ofFloat(container,
                        ViewGroup.TRANSLATION_X,
                        container.translationX,
                        -container.measuredWidth.toFloat())
                    anim.duration = 500
                    anim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            container.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    anim.start()
                }
            }
        } else {
            mapInfoView?.visibility = View.GONE
            listSwitchButton?.setImageResource(R.drawable.mm_shrink)
            listContainer?.visibility = View.GONE
        }
    }


    /**
     * Acts only when the list is GONE: it becomes visible at -width and slides to 0 over 500 ms,
     * and on large screens the info view fades back in over 1000 ms. The home icon changes in
     * every case.
     */
    fun showList() {
        homeIcon?.setImageResource(R.drawable.ic_contents_black)
        if (listContainer?.visibility == View.GONE) {
            listSwitchButton?.setImageResource(R.drawable.mm_expand)
            listContainer?.apply {
                visibility = View.VISIBLE
                ObjectAnimator.ofFloat(
                    this,
                    ViewGroup.TRANSLATION_X,
                    -measuredWidth.toFloat(),
                    0.0f).apply {
                    duration = 500
                }.start()
            }
            if (UiUtils.isLargeScreen()) {
                mapInfoView?.let {
                    it.visibility = View.VISIBLE
                    val anim = ObjectAnimator.ofFloat(it, View.ALPHA, 1.0f)
                    anim.duration = 1000
                    anim.start()
                }
            }
        }
    }

    /**
     * Always uses zoom 10 with tilt and bearing 0; does nothing without a map.
     */
    fun centerOnLocation(location: Location) {
        val update = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(location.latitude, location.longitude), 10f, 0f, 0f))
        googleMap?.animateCamera(update)
    }

    fun initList(rootView: View) {
        listView = rootView.findViewById<RecyclerView>(R.id.listview)?.apply {
                layoutManager = LinearLayoutManager(activity)
        }
        emptyView = rootView.findViewById<View>(R.id.listview_emptyview)
        listHeaderText = rootView.findViewById<TextView>(R.id.listview_header_text)
        listUpdateView = rootView.findViewById<View>(R.id.update_hotspot_list)
        // The list adapter wraps hotSpotState; loadHotSpots later casts listView's adapter back to
        // this type to read and set its markers.
        listView?.adapter = app.hotspot2.HotSpotAdapter(activity, hotSpotState)
        listSwitchButton = rootView.findViewById<FloatingActionButton>(R.id.listview_switch)
        // The list toggle button is shown only on large screens.
        if (UiUtils.isLargeScreen()) {
            listSwitchButton?.show()
        } else {
            listSwitchButton?.hide()
        }
        listSwitchButton?.setOnClickListener(ActionClickListener(this, 2))
    }

    /**
     * Large screens inflate their search stub here; on phones it was inflated into the toolbar in
     * onCreateView.
     */
    fun initSearch(rootView: View) {
        if (UiUtils.isLargeScreen()) {
            rootView.findViewById<ViewStub>(R.id.searchStub).inflate()
        }
        // Falls back to a detached ImageView so later icon changes work when the layout has no
        // home icon.
        homeIcon = rootView.findViewById<ImageView>(R.id.toolbarIconHome) ?: ImageView(activity, null)
        homeIcon?.setOnClickListener(ActionClickListener(this, 5))
        searchView = (rootView.findViewById<SearchView>(R.id.search))
        searchView?.let {
            it.pelriDorView = pelriDorView
            (rootView.findViewById<ViewGroup>(R.id.rootView))?.addView(it.resultsView)
            it.setListener(object : SearchView.SearchViewListener {

                // Opening search collapses the list so the results are not covered.
                override fun onSearchActivated() {
                    setListCollapsed(true)
                }
            })

            it.setResetTextOnBack(true)
            it.setHint(AppComponent.current().appContext.getString(R.string.search_hotspots))
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Text change starts a search only when the trimmed text is empty, so clearing the
                // box reloads the visible region; other text waits for submit. Trimming drops
                // characters up to and including space.
                override fun onQueryTextChange(newText: String): Boolean {
                    if (TextUtils.isEmpty(newText.trim { c -> c <= ' ' })) {
                        searchHotSpots(newText.trim { c -> c <= ' ' })
                        return true
                    }
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    searchHotSpots(query.trim { c -> c <= ' ' })
                    return true
                }
            })
            // Restores the saved query into the box without submitting it.
            if (!TextUtils.isEmpty(searchPattern)) {
                it.setQuery(searchPattern, false)
            }
            it.setIconifiedByDefault(false)
        }
    }



    /**
     * Runs only when fine location was among the requested permissions. Below API 23 it counts as
     * granted, and with no activity it stays denied. Enabling the my-location layer can throw,
     * which is ignored, and the last known location is loaded anyway, since that method checks
     * permission again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            var allowed = false
            activity?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(it, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    allowed = false
                } else {
                    allowed = true
                }
            }

            if (allowed) {
                try {
                    googleMap?.isMyLocationEnabled = true
                } catch (e: Throwable) {

                }
            }
            loadLastKnownLocation()
        }
    }

    /**
     * Returns without permission or activity. It reads the last fix from the best enabled provider
     * and recentres the camera only for the first fix, with no location yet, and when the default
     * camera is allowed. It then stores the fix in hotSpotState. Any Throwable is printed and
     * ignored.
     */
    fun loadLastKnownLocation() {
        var allowed = false
        activity?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(it, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                allowed = false
            } else {
                allowed = true
            }
        }
        if (!allowed) return

        try {
            val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            locationManager?.let {
                // Passing true asks only among enabled providers; the result can be null or empty,
                // and both skip the lookup.
                val bestProvider = it.getBestProvider(Criteria(), true)
                bestProvider?.let {
                    if (!TextUtils.isEmpty(bestProvider)) {
                        val lastKnownLocation = locationManager.getLastKnownLocation(bestProvider)
                        if (lastKnownLocation != null) {
                            if (hotSpotState?.location == null && useDefaultCamera) {
                                centerOnLocation(lastKnownLocation)
                            }
                            hotSpotState?.location = lastKnownLocation
                        }
                    }
                }
            }

        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Cancels the previous fetch and truncates the zoom to an integer, so 12.7 becomes 12. The
     * visible region is read here on the UI thread, because the map may only be accessed on the
     * main thread and doInBackground cannot touch it.
     */
    fun loadHotSpots(position: CameraPosition?) {
        loadTask?.cancel(true)

        val zoomLevel = if (position == null) null else position.zoom.toInt()

        val region: VisibleRegion? = googleMap?.projection?.visibleRegion
        listUpdateView?.visibility = View.VISIBLE
        val task = object : AsyncTask<Void, Void, Any?>() {
            // hotSpots holds the top-level clusters for the map, hotSpotItems the list entries,
            // and mHotSpotsTotal the sum of locationsTotal across clusters.
            private var hotSpots: MutableList<HotSpotInfoMarker>? = null
            private var hotSpotItems: MutableList<HotSpotInfoMarker>? = null
            private var mHotSpotsTotal = 0

            override fun doInBackground(vararg params: Void?): Any? {
                // Bounds come from the northeast and southwest corners of the region captured
                // before the task started.
                val north = region!!.latLngBounds.northeast.latitude
                val east = region!!.latLngBounds.northeast.longitude
                val south = region!!.latLngBounds.southwest.latitude
                val west = region!!.latLngBounds.southwest.longitude
                var result: JsonElement? = null
                try {
                    // blockingGet waits on this background thread; any failure leaves result null,
                    // which the post step treats as no hotspots. A missing zoom is sent as 0.
                    result = MiroVikApi.searchMiroVikClusters(hotSpotState?.location, zoomLevel
                            ?: 0, north, east, south, west, searchPattern).blockingGet()
                } catch (th: Throwable) {
                }

                // Only a non-empty JSON array is parsed, and only if the task has not been
                // cancelled meanwhile.
                if (result != null && !isCancelled && result.isJsonArray) {
                    val results = result.asJsonArray
                    if (results != null && results.size() > 0) {
                        val listLength = results.size()
                        hotSpots = ArrayList(listLength)
                        for (i in 0 until listLength) {
                            val marker = HotSpotInfoMarker(results.get(i).asJsonObject)
                            mHotSpotsTotal += marker.locationsTotal
                            hotSpots!!.add(marker)
                        }
                        // fill arrays
                        if (mHotSpotsTotal != listLength) {
                            hotSpotItems = ArrayList(mHotSpotsTotal)
                            for (marker in hotSpots!!) {
                                hotSpotItems!!.add(marker)
                                val children = marker.moreLocations
                                if (children != null) {
                                    for (child in children) {
                                        hotSpotItems!!.add(child as HotSpotInfoMarker)
                                    }
                                }
                            }
                        } else {
                            hotSpotItems = hotSpots
                        }
                        // When hotSpotItems is the same list as hotSpots, this sort also reorders
                        // the map's marker list.
                        Collections.sort(hotSpotItems!!, com.appboy.ui.c_2.i_3)
                    }
                }
                return null
            }

            // A cancelled task returns before touching views. The markers and the map are cleared
            // first, then filled again only when the fetch produced lists. Otherwise hotSpotState
            // keeps the empty list set here, and the empty view replaces the list.
            override fun onPostExecute(result: Any?) {
                if (isCancelled) return

                hotSpotState?.markers = mutableListOf<HotSpotInfoMarker>()

                googleMap?.clear()
                val found = hotSpots
                if (found != null && hotSpotItems != null) {
                    hotSpotState?.markers = found
                    (listView?.adapter as app.hotspot2.HotSpotAdapter).markers = hotSpotItems ?: mutableListOf<HotSpotInfoMarker>()
                }
                // Runs on the UI thread through refreshMarkers.
                refreshMarkers()

                // With no hotSpotState this counts as not empty.
                val isEmpty = hotSpotState?.markers?.isEmpty() ?: false
                if (isEmpty) {
                    listView?.visibility = View.GONE
                    emptyView?.visibility = View.VISIBLE
                    hotSpotState?.selectedMarker = null
                    listHeaderText?.let {
                        // The header shows zero of zero in upper case.
                        val text = AppComponent.current().appContext.getString(R.string.showing_count_total, "0", "0").uppercase()
                        it.setText(text)
                    }
                } else {
                    listHeaderText?.let {
                        // Shows the adapter's item count, which may include flattened children,
                        // against the summed total.
                        val text = AppComponent.current().appContext.getString(R.string.showing_count_total, listView?.adapter?.itemCount.toString(), mHotSpotsTotal.toString()).uppercase()
                        it.setText(text)
                    }
                    listView?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                    val markerList = (listView?.adapter as app.hotspot2.HotSpotAdapter).markers
                    // Every entry of the list adapter, children included, gets a map marker stored
                    // on it. The entry equal to the selected marker reopens its info window, and
                    // the list scrolls to its index.
                    for ((index, marker) in markerList.withIndex()) {
                        val map = googleMap
                        marker.marker = map?.addMarker(marker.markerOptions)
                        if (marker == hotSpotState?.selectedMarker) {
                            marker.marker!!.showInfoWindow()
                            listView?.scrollToPosition(index)

                        }
                    }
                }

                listUpdateView?.visibility = View.GONE
            }
        }
        loadTask = task

        // The thread pool executor lets this fetch run without queuing behind other AsyncTasks on
        // the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    fun refreshMarkers() {
        // Posts a TaskRunnable built with this controller to the UI thread; does nothing without
        // an activity.
        activity?.runOnUiThread(TaskRunnable(this))
    }

    /**
     * Ignores calls before the map exists and repeats of the current pattern. An empty pattern
     * reloads the visible region, and since searchPattern is now empty too, loadHotSpots sends no
     * filter. Any other pattern fetches the matching area and moves the camera there.
     */
    fun searchHotSpots(pattern: String?) {

        if (googleMap == null) return
        if (pattern == searchPattern) return
        searchPattern = pattern

        if (TextUtils.isEmpty(pattern)) {
            val cameraPosition: CameraPosition? =
                googleMap?.cameraPosition
            loadHotSpots(cameraPosition)
        } else {

            loadTask?.cancel(true)

            val zoomLevel = googleMap?.let {
                it.cameraPosition.zoom.toInt()
            }

            val task = object : AsyncTask<Void, Void, Any?>() {
                override fun doInBackground(vararg params: Void?): Any? {
                    return try {
                        MiroVikApi.searchMiroVikClustersWithBounds(hotSpotState?.location,
                                zoomLevel ?: 0,
                                searchPattern).blockingGet()
                    } catch (th: Throwable) {
                        null
                    }
                }

                override fun onPostExecute(response: Any?) {
                    if (isCancelled) return
                    // A failed request returned null above, which falls through to a plain reload
                    // of the visible region.
                    val data = response as Pair<ResultPair?, HotSpotInfo?>?
                    if (data != null && data.first != null) {
                        //then we have search result
                        val area = data.first!!
                        val hotSpotInfo = data.second!!

                        // The bounds below take area.first as the southwest (lat, lng) and
                        // area.second as the northeast, so these are the west and east longitudes.
                        // An area crossing 180 degrees gets 360 added: west 170 and east -170 give
                        // -340 + 360 = 20.
                        val west = area.first.end
                        var lngDistance = area.second.end - west
                        if (lngDistance < 0) {
                            lngDistance += 360
                        }

                        // Picks the largest zoom at which the longitude span fits the map width,
                        // with a 256px world at zoom 0. Width 1024 and span 20: 1024*360/20/256 =
                        // 72, log2 72 ≈ 6.17, floor 6. A span of 0 gives infinity.
                        val zoom = floor(ln(mapView!!.width * 360 / lngDistance / 256) / ln(2.0))

                        val mylocation: Location? = hotSpotState?.location
                        val bounds = LatLngBounds(
                                LatLng(area.first.start, area.first.end),
                                LatLng(area.second.start, area.second.end))

                        // If that zoom is deeper than the current one (computed 6 against current
                        // 4), the camera fits the bounds with 40dp padding and stops.
                        if (zoom > googleMap!!.cameraPosition.zoom) {
                            val padding = UiUtils.dpToPx(40)
                            val update = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                            googleMap?.animateCamera(update)
                            return
                        }

                        if (mylocation != null) {
                            val point = LatLng(mylocation.latitude, mylocation.longitude)
                                                        // whether the user's location lies inside the result bounds
                            var contains = false
                            // Latitude must lie between the south and north edges.
                            if (bounds.southwest.latitude <= point.latitude && point.latitude <= bounds.northeast.latitude) {
                                val lng = point.longitude
                                val left = bounds.southwest.longitude
                                val right = bounds.northeast.longitude
                                // When left > right the box crosses 180 degrees, so a point is
                                // inside if it lies east of left or west of right: left 170, right
                                // -170, longitude 175 is inside.
                                contains = if (left <= right) left <= lng && lng <= right else left <= lng || lng <= right
                            }
                            // The user's location inside the area wins: the camera centres there
                            // at the current zoom.
                            if (contains) {
                                val target = LatLng(mylocation.latitude, mylocation.longitude)
                                                                val newpos = CameraPosition(target, googleMap!!.cameraPosition.zoom, 0f, 0f)
                                val update = CameraUpdateFactory.newCameraPosition(newpos)
                                googleMap?.animateCamera(update)
                                return
                            }
                        }

                        // Otherwise the camera centres on the returned hotspot at the current
                        // zoom.
                        val target = LatLng(hotSpotInfo.latitude, hotSpotInfo.longitude)
                                                val newpos = CameraPosition(target, googleMap!!.cameraPosition.zoom, 0f, 0f)
                        val update = CameraUpdateFactory.newCameraPosition(newpos)
                        googleMap?.animateCamera(update)
                        return
                    }

                    // No area came back, so the visible region is reloaded with the new pattern.
                    val cameraPosition: CameraPosition? =
                            googleMap?.cameraPosition
                    loadHotSpots(cameraPosition)
                }
            }
            loadTask = task
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Search adapter bound to a SearchView that moves Trends to the front of the categories and
     * fetches hotspot suggestions from the service.
     */
    inner class HotSpotSearchController(view: SearchView?): SearchAdapter(view) {
        /**
         * Trends goes first and the rest keep the order from super: [A, Trends, B] becomes
         * [Trends, A, B]. Trends is added even if super did not list it.
         */
        override fun getSearchCategories(): MutableList<SearchAdapter.SearchCategory> {
            val categories = listOf(SearchAdapter.SearchCategory.Trends)
            val allCategories = super.getSearchCategories()
            val newAllCategories = mutableListOf<SearchAdapter.SearchCategory>()
            for (cat in categories) {
                newAllCategories.add(cat)
                allCategories.remove(cat)
            }
            newAllCategories.addAll(allCategories)
            return newAllCategories
        }

        override fun getLimit(): Int = 2

        /**
         * Closes search and reports the selected hotspot's title to analytics; activity!! throws
         * without an activity.
         */
        override fun onHotSpotSelected(item: HotSpotInfo) {
            searchView?.closeSearch()
            AppComponent.current().analyticsTracker.openWebPage(this@CyveVanFragment.activity!!, "hotspot", item.title)
        }

        /**
         * Empty text returns an empty list with no request. Otherwise it asks for five rows with
         * the current integer zoom (0 without a map), the pattern and, if known, the user's
         * coordinates. The response is mapped by the hotspot sorter, and errors become the
         * empty-list fallback.
         */
        override fun fetchHotSpots(text: String): Single<List<HotSpotInfo>> {
            if (TextUtils.isEmpty(text)) {
                val result = ArrayList<HotSpotInfo>()
                return Single.just(result)
            }

            val zoomLevel = googleMap?.let {
                it.cameraPosition.zoom.toInt()
            }
            val location = hotSpotState?.location

            val request = ServiceRequest2(ServiceProvider.activeService(), "SponsorshipManager/SearchMiroVikLocations")
            request.uriBuilder.appendQueryParameter("zoomLevel", (zoomLevel ?: 0).toString())
            request.uriBuilder.appendQueryParameter("pattern", text)
            request.uriBuilder.appendQueryParameter("rowCount", "5")
            if (location != null) {
                request.uriBuilder.appendQueryParameter("myLat", location.latitude.toString())
                request.uriBuilder.appendQueryParameter("myLng", location.longitude.toString())
            }
            @Suppress("UNCHECKED_CAST")
            return request.execute().map(ResponseMapper.hotSpotSorter).onErrorReturn { ResponseMapper.emptyListFallback.apply(it) } as Single<List<HotSpotInfo>>

        }
    }

    /**
     * Forwards low-memory events to the MapView, which expects them; configuration changes are
     * ignored. Registered in onAttach and removed in onDetach.
     */
    val memoryCallback = object : ComponentCallbacks {

        override fun onConfigurationChanged(newConfig: Configuration) {
        }

        override fun onLowMemory() {
            mapView?.onLowMemory()
        }
    }
}

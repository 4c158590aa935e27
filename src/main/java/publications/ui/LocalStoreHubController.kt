package publications.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.articles.BaseController
import app.di3.AppComponent2
import app.di3.AppComponent4
import app.dravino.dispatch.ServiceProvider
import app.navigation.NavigationBarHelper
import app.search.ServiceEventsViewModel
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.CatalogItem
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * Hosts a child router whose root is PublicationsHubViewController and marks either the HOME or
 * the LOCAL_STORE navigation button, depending on isHome.
 */
class LocalStoreHubController(bundle: Bundle?) : BaseController(bundle), FiltersAdapter.FilterActionListener {
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var stackRouter: Router
    lateinit var publicationsHubController: PublicationsHubViewController
    lateinit var viewModel: ServiceEventsViewModel

    val isHome: Boolean

    private val emptyChangeListener = EmptyChangeListener()

    @Suppress("unused")
    constructor() : this(null as Bundle?) {
    }

    @Suppress("unused")
    constructor(intent: Intent?) : this(intent?.getExtras())

    init {
        // When present, the stored IS_HOME value wins. Without it, && binds tighter than ||. For
        // example, navigation enabled, store hidden and hub disabled gives false || (true &&
        // true), which is true.
        isHome = if (args.containsKey("IS_HOME")) args.getBoolean("IS_HOME")
        else {
            val appConfiguration = AppComponent2.current().appConfiguration
            !appConfiguration.navigation.enabled ||
                    appConfiguration.store.hidden && !appConfiguration.hub.enabled
        }
    }

    /**
     * Registered on activityRouter in onCreateView and removed in onDestroyView, so it only reacts while this
     * controller has a view.
     */
    val routerStackListener: ControllerChangeHandler.ControllerChangeListener =
        object : ControllerChangeHandler.ControllerChangeListener {

            override fun onChangeCompleted(to: Controller?,
                           from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
                if (to == this@LocalStoreHubController) {
                    // Pop every search screen that is still stacked above this controller
                    var removeSearch = stackRouter.backstack.count { it.controller is SearchFragment }
                    // The counter drops only when the last entry holds a SearchFragment. Entries
                    // found on top of a search screen are popped along with it until every counted
                    // search screen is gone.
                    while (removeSearch > 0) {
                        if (stackRouter.backstack.last().controller is SearchFragment) {
                            removeSearch--;
                        }
                        // An exception from popCurrentController() ends the loop and leaves the remaining entries in
                        // place.
                        try {
                            stackRouter.popCurrentController()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            break
                        }
                    }
                }
            }

            override fun onChangeStarted(to: Controller?, from: Controller?,
                           isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
            }

        }

    override fun onAttach(view: View) {
            super.onAttach(view)
            // The same isHome that was computed at construction decides which navigation item is
            // shown as active.
            if (isHome) {
                navBarController.setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.HOME)
            } else {
                navBarController.setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.LOCAL_STORE)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
                viewModelProvider = AppComponent4.component.viewModelFactoryProvider.get()
                viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(ServiceEventsViewModel::class.java)
                // Both observers use the same class; the second argument, 0 or 1, tells them
                // apart.
                viewModel.serviceEvents.observe(navigatorHolder, ControllerObserver(this, 0))
                viewModel.isLoading.observe(navigatorHolder, ControllerObserver(this, 1))

                val controllerView = inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup

                stackRouter = getChildRouter(controllerView.findViewById(R.id.controllers_container))
                stackRouter.addChangeListener(emptyChangeListener)

                // The hub is added only when the child router has no root yet. IS_HOME is written into the bundle
                // first, so the child sees the value this controller computed.
                if (!stackRouter.hasRootController()) {
                    args.putBoolean("IS_HOME", isHome)
                    publicationsHubController = PublicationsHubViewController(args)
                    // RETAIN_DETACH keeps the hub's view when it is detached, rather than building
                    // it again.
                    publicationsHubController.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                    stackRouter.setRoot(com.bluelinelabs.conductor.RouterTransaction.with(publicationsHubController))
                } else {
                    publicationsHubController = stackRouter.backstack.first().controller as PublicationsHubViewController
                }

                getActivityRouter()?.addChangeListener(routerStackListener)

                // When a service already exists at creation, it is passed to the view model at
                // once. When there is none, nothing is passed.
                ServiceProvider.current()?.let { viewModel.onServiceAdded(it) }

                return controllerView
            }

    override fun onDestroyView(view: View) {
        getActivityRouter()?.removeChangeListener(routerStackListener)
        stackRouter.removeChangeListener(emptyChangeListener)
        super.onDestroyView(view)
    }

    /**
     * Permission results are forwarded unchanged to the hub controller.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        publicationsHubController.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onFilterClicked(filter: NewspaperFilter, view: View) {
        val orderId = filter.cid
        // A filter for one publication opens its order screen on the outer router. All other
        // filters open in the inner stackRouter.
        if (orderId != null) {
            navigator.openOrderWithDate(router, orderId,null)
        } else {
            // In this branch orderId is null, so filtered depends on the chosen cids or hotspot cids.
            val filtered = orderId != null || !filter.cids.isNullOrEmpty() || !filter.hotSpotCids.isNullOrEmpty()
            // Books without a service get the filtered catalog. Everything else gets the catalog
            // filter, with the last flag set to the opposite of filtered.
            if (filter.publicationType == CatalogItem.PublicationType.Book
                    && filter.service == null) {
                navigator.openFilteredCatalog(stackRouter, filter)
            } else {
                navigator.openCatalogFilter(stackRouter, filter, filtered, !filtered)
            }
        }
    }

    override fun onFilterOpened(filter: NewspaperFilter, view: View) {
        // Unlike onFilterClicked, hotspot cids do not count toward filtered here.
        val filtered = filter.cid != null || !filter.cids.isNullOrEmpty()
        navigator.openCatalog(stackRouter, false, filter, !filtered)
    }

}

/*
 * One LiveData observer class serves seven unrelated screens. Each constructor stores an integer
 * id, a host object and an extra argument, and onChanged switches on that id. Each branch casts
 * the host, the argument and the emitted value to the types that constructor took. Only the
 * pairing of constructor and branch keeps those casts valid, so adding a case needs a new id,
 * constructor and branch together. The cases cover the device list, onboarding steps, the service
 * spinner for one publication, a switch tied to current issue state, book search popup results,
 * and loading status for book and publication search.
 */
package app.subscription2

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import app.book.BookSearchResult
import app.bookreader2.BookSearchAdapter
import app.books.reader.showLoadingStatus
import account.devices.AccountDeviceViewModel
import app.callback.ActionRunnable
import app.common.IssueOrderHelper
import app.common.IssueOrderHelper.OrderState
import app.common.Resource
import app.di3.AppComponent2
import app.hub.adapters.CategoryRefreshObserver
import app.hub.adapters.PublicationViewHolder
import logging.Logger2
import app.onboarding3.OnboardingFragment
import app.onboarding4.OnboardingSection
import app.reader.popup.SearchPopup
import app.search.PublicationDetailsViewModel
import threading.MainThreadHandler
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogItem
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView
import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView
import com.evsanor.dravino.android.publications.view.ServiceSelectionFrameLayout
import com.evsanor.dravino.android.view.LoadingStatusView
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef

/**
 * The constructor is private so that each id can only be paired with its matching host and
 * argument types. Both are typed Any, so a mismatch would only fail with a ClassCastException at
 * the first emission.
 */
class ScreenObserver private constructor(
    private val observerId: Int,
    private val host: Any,
    private val argument: Any
) : Observer<Any?> {

    constructor(fragment: OnboardingFragment, screen: OnboardingSection) :
            this(OBSERVER_ONBOARDING, fragment, screen)

    constructor(booksView: SearchResultsBooksView, context: Context) :
            this(OBSERVER_ID_BOOKS_SEARCH, booksView, context)

    constructor(publicationsView: SearchResultsPublicationsView, context: Context) :
            this(OBSERVER_ID_PUBLICATIONS_SEARCH, publicationsView, context)

    constructor(isProgrammaticChange: BooleanRef, switchView: SwitchCompat) :
            this(OBSERVER_ON_CURRENT_ISSUE_STATE, isProgrammaticChange, switchView)

    constructor(viewHolder: PublicationViewHolder, viewModel: PublicationDetailsViewModel) :
            this(OBSERVER_ALERT_SERVICE_SELECTION_FIELD_PUBLICATION, viewHolder, viewModel)

    constructor(fragment: DeviceManagementFragment, view: View) :
            this(OBSERVER_DEVICE_MANAGEMENT_FRAGMENT, fragment, view)

    constructor(popup: SearchPopup, restoreState: IntRef) :
            this(ON_BOOK_SEARCH_RESULT_CALLBACK, popup, restoreState)

    /**
     * The generic Resource casts are unchecked at runtime. A wrong element type only fails later,
     * when the data is used.
     */
    override fun onChanged(data: Any?) {
        when (observerId) {
            OBSERVER_DEVICE_MANAGEMENT_FRAGMENT -> {
                val fragment = host as DeviceManagementFragment
                val view = argument as View
                val deviceList = (data as Resource<List<AccountDeviceViewModel>?>)
                fragment.dismissProgressDialog()
                val loadingStatusView =
                    view.findViewById<LoadingStatusView>(R.id.data_status_view)
                // Each emission attaches a new listener to the status view's button, replacing the
                // one set before.
                loadingStatusView.button.setOnClickListener(
                    DeviceActionClickListener(
                        fragment, 2
                    )
                )
                deviceList.showLoadingStatus(loadingStatusView, null)
                fragment.adapter.submitList(deviceList.data)
            }
            OBSERVER_ONBOARDING -> {
                val fragment = host as OnboardingFragment
                val screen: OnboardingSection = argument as OnboardingSection

                val resource = data as Resource<*>?


                if (fragment.view != null && resource != null && fragment.viewModel.currentStep.value == screen) {
                    fragment.applyResultToAdapter(resource as Resource<List<Any?>>, screen)
                }
            }
            OBSERVER_ALERT_SERVICE_SELECTION_FIELD_PUBLICATION -> {
                val viewHolder = host as PublicationViewHolder
                val viewModel: PublicationDetailsViewModel = argument as PublicationDetailsViewModel
                val publication = data as CatalogItem


                val services =
                    ArrayList<Service>()
                // Both services and orderState start empty. The spinner logic below reads them
                // only after selectService has been given the publication.
                val orderState: OrderState = OrderState()

                orderState.issueId = publication.cid

                IssueOrderHelper.selectService(publication, null, services, orderState)

                val serviceSelectionRootView =
                    viewHolder.itemView.findViewById<ServiceSelectionFrameLayout>(
                        R.id.service_selection_root
                    )
                val serviceSelector: Spinner =
                    viewHolder.itemView.findViewById(R.id.service_spinner)
                // The spinner shows only when no preferred service is set and more than one
                // service exists. For example, two services with no preference makes it visible
                // and adds bottom padding. One service, or a set preference, hides it and zeroes
                // the padding.
                if (viewModel.preferredService == null && services.size > 1) {
                    serviceSelector.visibility = View.VISIBLE
                    serviceSelectionRootView.setPadding(
                        0, 0, 0,
                        viewHolder.itemView.context.resources
                            .getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
                    )
                    val adapter = ArrayAdapter(
                        viewHolder.itemView.context,
                        android.R.layout.simple_spinner_item, services
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    serviceSelector.setAdapter(adapter)
                    // Setting the adapter before the listener, and selecting with animate false
                    // afterwards, wires up the spinner completely on each emission.
                    serviceSelector.setOnItemSelectedListener(
                        CategoryRefreshObserver(
                            adapter,
                            viewModel
                        )
                    )
                    // The selection is chosen in order: the view model's current service, then the
                    // order state's service, then the app's default service.
                    var selectedService = viewModel.currentServiceLiveData.value
                    if (selectedService == null) {
                        selectedService =
                            if (orderState.service != null) orderState.service else AppComponent2.getInstance().serviceManager.defaultService
                    }
                    serviceSelector.setSelection(adapter.getPosition(selectedService), false)
                } else {
                    serviceSelector.visibility = View.GONE
                    serviceSelectionRootView.setPadding(0, 0, 0, 0)
                }
            }
            OBSERVER_ON_CURRENT_ISSUE_STATE -> {
                val isProgrammaticChange = host as BooleanRef
                val switchView = argument as SwitchCompat
                val isChecked =  data as Boolean

                // Flags the switch update as a programmatic change while it is applied.
                isProgrammaticChange.element = true
                switchView.setChecked(isChecked)
                // The flag is cleared right after setChecked. It is true only during the listener
                // callbacks that setChecked runs synchronously, so later user taps see it false.
                isProgrammaticChange.element = false
            }
            ON_BOOK_SEARCH_RESULT_CALLBACK -> {
                val popup = host as SearchPopup
                val restoreState =
                    argument as IntRef


                val result: Resource<BookSearchResult> =
                    data as Resource<BookSearchResult>

                // Loading results neither change the adapter nor log anything. Only Success and
                // Error are handled.
                if (result is Resource.Success) {
                    val adapter = popup.resultsList.adapter as BookSearchAdapter
                    // Replacing the whole result and calling notifyDataSetChanged redraws every
                    // row. No item-level diff is made.
                    adapter.searchResult = (result as Resource.Success<BookSearchResult>).data
                    adapter.notifyDataSetChanged()

                    // A non-zero restoreState passes restoring to ActionRunnable 300 ms later,
                    // after the new results are set. Zero scrolls the list to position 0 instead.
                    if (restoreState.element != 0) {
                        MainThreadHandler.get().postDelayed(
                            ActionRunnable(popup, restoreState), 300
                        )
                    } else {
                        popup.resultsList.scrollToPosition(0)
                    }
                } else if (result is Resource.Error) {
                    // An error is only logged, so the adapter keeps showing its previous results.
                    Logger2.error(
                        "BookSearchPopup",
                        (result as Resource.Error).message
                    )
                }
            }
            OBSERVER_ID_BOOKS_SEARCH -> {
                val booksView = host as SearchResultsBooksView
                val context = argument as Context

                // Null emissions are ignored. Otherwise the resource drives the status view, with
                // the searching string as its loading text.
                val result = data as Resource<*>?

                if (result != null) {
                    result.showLoadingStatus(
                        booksView.loadingStatusView,
                        context.getResources().getString(R.string.searching)
                    )
                }
            }
            else-> {
                // This branch is reached for id 6 and for any other id not matched above, so it
                // always treats the host as a publications view.
                val publicationsView = host as SearchResultsPublicationsView
                val context = argument as Context

                val result = data as Resource<*>?

                if (result != null) {
                    result.showLoadingStatus(
                        publicationsView.loadingStatusView,
                        context.getResources().getString(R.string.searching)
                    )
                }
            }
        }
    }

    companion object {

        /**
         * These ids only select branches in onChanged and must stay distinct. If two were equal,
         * the first matching branch would take both cases.
         */
        private const val OBSERVER_DEVICE_MANAGEMENT_FRAGMENT = 0
        private const val OBSERVER_ONBOARDING = 1
        private const val OBSERVER_ALERT_SERVICE_SELECTION_FIELD_PUBLICATION = 2
        private const val OBSERVER_ON_CURRENT_ISSUE_STATE = 3
        private const val ON_BOOK_SEARCH_RESULT_CALLBACK = 4
        private const val OBSERVER_ID_BOOKS_SEARCH = 5
        private const val OBSERVER_ID_PUBLICATIONS_SEARCH = 6
    }
}

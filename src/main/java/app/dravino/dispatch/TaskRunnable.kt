/*
 * A Runnable that carries out one of many deferred tasks. The task is picked by an integer code,
 * which is fixed by whichever public constructor received the target object. run() casts the
 * target back to the type that constructor accepted and performs that type's action, such as
 * refreshing a view, dismissing a dialog, posting to the event bus or starting a network request.
 * Kind and target are set once at construction, so each instance repeats the same action every
 * time it runs.
 */
package app.dravino.dispatch

import accounts.ResultHandler
import accounts.TrialEligibilityController
import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView
import app.authorization.AuthorizationController
import app.bookdetails.BookDetailsController
import app.callback.ConfigConsumer
import app.catalog.DetailsPresenter
import app.common.IssueOrderHelper
import app.common.Resource
import app.di3.AppComponent2
import app.mirovik.MiroVikPopupPresenter
import app.onboarding4.OnboardingViewModel
import app.onboarding5.CreateAccountController
import app.search.PublicationsHubViewModel
import app.service.rx.ServiceResultFunction
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.accounts.payment.view.BillingInfoView
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.net.ServiceRequest2
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.publications.view.OnlineStoriesView
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView
import dialogs.DialogTask
import app.rx.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import host.HostHolder
import cyvevan.CyveVanFragment
import hub.HubFragment
import state.FlagHolder
import threading.MainThreadHandler
import nh.ScreenTracker

/**
 * Runnable that performs one of several deferred tasks, chosen by [kind] from the constructor used.
 */
class TaskRunnable private constructor(val kind: Int, val target: Any) : Runnable {
    /**
     * Kind 29 has no branch of its own in run(); it reaches the else branch, which rebuilds the
     * hub items.
     */
    constructor(task: PublicationsHubViewModel) : this(29, task)

    constructor(task: FlagHolder) : this(16, task)

    constructor(task: AuthorizationController) : this(14, task)

    constructor(task: CreateAccountController) : this(12, task)

    constructor(task: NewspaperView.RenderViewListener) : this(11, task)

    constructor(task: TrialEligibilityController) : this(15, task)

    constructor(task: BookDetailsController) : this(18, task)

    constructor(task: MiroVikPopupPresenter) : this(21, task)

    constructor(task: IssueOrderHelper) : this(19, task)

    constructor(task: BillingInfoView) : this(13, task)

    constructor(task: DetailsPresenter) : this(24, task)

    constructor(task: OnboardingViewModel) : this(23, task)

    /**
     * Any zero-argument function can be deferred this way; kind 10 simply invokes it and discards
     * the result.
     */
    constructor(task: Function0<*>) : this(10, task)

    /**
     * Kind 20 posts the list to the event bus, wrapped as a Resource.Success with false as its
     * second argument.
     */
    constructor(task: List<*>) : this(20, task)

    constructor(task: HubFragment) : this(28, task)

    constructor(task: CyveVanFragment) : this(22, task)

    constructor(task: SearchResultsArticlesView) : this(27, task)

    constructor(task: OnlineStoriesView) : this(26, task)

    constructor(task: PageSliderView.SliderCallback) : this(25, task)

    constructor(task: HostHolder) : this(7, task)

    /**
     * Each branch casts target to the type its constructor took. Because the primary constructor
     * is private, kind and target type always agree.
     */
    override fun run() {
        when (kind) {
            11 -> {
                // Opens the issue that the listener's view holds at the moment the task runs.
                val view = (target as NewspaperView.RenderViewListener).newspaperView
                view.articleNavigator.openIssue(view.issue)
            }
            23 -> (target as OnboardingViewModel).showOnboardingScreen()
            25 -> (target as PageSliderView.SliderCallback).pageSliderView.refresh()
            13 -> {
                val view = target as BillingInfoView
                // Each field is checked on its own. A field is cleared only if its text contains
                // an asterisk; any other text is left as it is.
                if (view.cardNumberField.text.toString().contains("*")) {
                    view.cardNumberField.setText("")
                }
                if (view.securityCodeField.text.toString().contains("*")) {
                    view.securityCodeField.setText("")
                }
            }
            12 -> {
                val controller = target as CreateAccountController
                val activity = controller.activity
                // Nothing happens once the activity is gone or finishing. The container is asked
                // to lay out again only if one exists.
                if (activity != null && !activity.isFinishing) {
                    ScreenTracker.trackScreen(controller)
                    val container = controller.container
                    if (container != null) {
                        container.requestLayout()
                    }
                }
            }
            21 -> {
                // The popup is hidden first. If the welcome dialog is showing, a DialogTask for it
                // is posted to the main-thread handler to run 250 ms later.
                val zonePopupPresenter = target as MiroVikPopupPresenter
                zonePopupPresenter.hidePopup()
                val dialog = zonePopupPresenter.welcomeDialog
                if (dialog != null && dialog.isShowing()) {
                    MainThreadHandler.get().postDelayed(DialogTask(dialog), 250L)
                }
            }
            19 -> {
                val helper = target as IssueOrderHelper
                // Any Throwable raised while reading the activity or dismissing the dialog is
                // caught and dropped, so it never leaves run().
                try {
                    val activity = helper.activity
                    if (activity != null && !activity.isFinishing) {
                        val dialog = helper.progressDialog
                        if (dialog != null && dialog.isShowing) {
                            // The dialog is read again through a safe call, so a null value at
                            // this point does nothing.
                            helper.progressDialog?.dismiss()
                        }
                    }
                } catch (e: Throwable) {
                }
            }
            20 -> EventBus.instance.post(Resource.Success(target as List<*>, false))
            28 -> (target as HubFragment).viewModel.buildHubItems()
            15 -> {
                val controller = target as TrialEligibilityController
                // A missing or disabled detector skips the request and falls through to the local
                // trial-state check below.
                val detector = AppComponent2.getInstance().easySubscribeDetector()
                if (detector != null && detector.isEnabled) {
                    val disposables = controller.disposables
                    val service = AppComponent2.getInstance().serviceManager().getPreferred()
                    // The subscription is stored in the controller's disposables. Errors are
                    // replaced by an empty TrialEligibilityResponse, so the handler receives a
                    // default answer instead of an error. The answer is delivered on the Android
                    // main thread.
                    disposables.add(
                        ServiceRequest2(
                            service,
                            "subscriptions/trial/eligibility"
                        ).execute()
                            .map(ServiceResultFunction(service, 7))
                            .onErrorReturnItem(TrialEligibilityResponse())
                            .observeOn(AndroidSchedulers.mainThread())
                            // ResultHandler is both a Consumer and a BiConsumer; the answer goes to its BiConsumer side.
                            .subscribe(ResultHandler(controller, 1) as io.reactivex.functions.BiConsumer<Any?, Throwable?>)
                    )
                } else if (!controller.isTrialShown()) {
                    // Reached only when no request was made and the controller reports the trial
                    // as not shown. The menu controller, if present, is told false.
                    val menuController = controller.menuController
                    if (menuController != null) {
                        menuController.updateTrialState(false)
                    }
                }
            }
            27 -> {
                val view = target as SearchResultsArticlesView
                val adapter = view.articlesAdapter
                if (adapter != null) {
                    // Passes the adapter's own current items back to updateItems, which re-applies
                    // the same list.
                    adapter.updateItems(adapter.items)
                }
            }
            14 -> {
                // The result of showDialog, if not null, is wrapped with Disposables.fromAction.
                // Disposing the controller's disposables then dismisses the dialog. The activity
                // is read with !!, so it must be non-null here.
                val controller = target as AuthorizationController
                // The dialog title is empty; only the formatted text, naming the service the screen signs into
                // (the edition's name, as the order's account dialog names it; else the service's display name,
                // the app's name before there is one), is shown. It goes with the screen's view.
                controller.showDialog("", controller.activity!!.getString(R.string.authorization_text,
                    controller.activity!!.getString(R.string.smart_edition_name).ifEmpty {
                        ServiceProvider.currentService()?.getDisplayName() ?: controller.activity!!.getString(R.string.app_name) }), null)
                    ?.let { controller.disposables.add(io.reactivex.disposables.Disposables.fromAction(it::dismiss)) }
            }
            26 -> {
                val view = target as OnlineStoriesView
                val miroVikPresenter = view.miroVikPresenter

                if (miroVikPresenter != null) {
                    // Asks the presenter, if present, to append items, passing 0.
                    miroVikPresenter.appendItems(0)
                }
            }
            22 -> {
                val mapFragment = target as CyveVanFragment
                // The list adapter is notified of a data change only when both the list and its
                // adapter exist. The tooltip, if present, is refreshed with 2000L.
                val listView = mapFragment.listView
                if (listView != null) {
                    val listAdapter = listView.adapter
                    listAdapter?.notifyDataSetChanged()
                }
                val tooltip = mapFragment.tooltip
                if (tooltip != null) {
                    tooltip.refresh(2000L)
                }
            }
            18 -> {
                val bookDetails = target as BookDetailsController
                val listviewbg = bookDetails.scrollView

                // Scroll to the description only when it is not fully visible.
                val shouldScroll: Boolean
                if (listviewbg != null) {
                    val bookDescriptionView = bookDetails.bookDescriptionView
                    val visibleBounds: Boolean
                    if (bookDescriptionView != null) {
                        val bounds = Rect()
                        listviewbg.getDrawingRect(bounds)
                        // Sums the y of the description and of each ancestor until a
                        // NestedScrollView is reached, which gives the description's offset in the
                        // scroll content. For example, a y of 40 inside a parent at y 300 gives
                        // 340.
                        var bookDescriptionY = 0F
                        var who: View = bookDescriptionView
                        while (who !is NestedScrollView) {
                            bookDescriptionY += who.y
                            who = who.parent as View
                        }
                        val bookDescriptionBottom = bookDescriptionView.height + bookDescriptionY
                        // getDrawingRect reports the scrolled viewport in content coordinates, so
                        // both sides are comparable. The check is strict on both edges. With a
                        // viewport of 0..800 and a description from 340 to 540 it is visible, so
                        // no scroll happens.
                        visibleBounds = bounds.top < bookDescriptionY && bounds.bottom > bookDescriptionBottom
                    } else {
                        visibleBounds = false
                    }
                    shouldScroll = !visibleBounds
                } else {
                    shouldScroll = false
                }
                if (shouldScroll) {
                    val scrollView = bookDetails.scrollView
                    if (scrollView != null) {
                        val descriptionView = bookDetails.bookDescriptionView
                        if (descriptionView != null) {
                            // The scroll target uses layout top values, which exclude translation,
                            // unlike the y values summed above.
                            var top = descriptionView.top
                            var parent = descriptionView.parent
                            var depth = 0
                            // Sum the offsets of the ancestors up to the scroll view, at most ten levels.
                            do {
                                depth++
                                val view = parent as View
                                if (view === scrollView) {
                                    break
                                }
                                top += view.top
                                parent = parent.parent
                            } while (depth <= 9)
                            // The dx brings the horizontal scroll back to 0. The dy puts the
                            // description's top at the viewport's top. For example, top 340 with
                            // scrollY 100 scrolls by 240 over 250 ms.
                            scrollView.smoothScrollBy(0 - scrollView.scrollX, top - scrollView.scrollY, 250)
                        }
                    }
                }
            }
            24 -> {
                val issuePresenter = target as DetailsPresenter
                val uiState = issuePresenter.state
                // Index 3 is reset to -1 before the issue opens. A later run therefore takes the
                // download branch unless the index is set to 3 again.
                if (uiState.selectedIndex == 3) {
                    uiState.selectedIndex = -1
                    val selectedIssue = uiState.selectedIssue
                    val issueRequest = uiState.issueRequest
                    issuePresenter.openIssueFromCatalog(selectedIssue, issueRequest.issueDate?.date, issueRequest.service)
                } else {
                    // Any other index calls handleDownloadAction with 2, false and true.
                    issuePresenter.handleDownloadAction(2, false, true)
                }
            }
            7 -> {
                val holder = target as HostHolder
                // A ConfigConsumer built from the holder runs on the holder's own executor, not on
                // the thread running this task.
                holder.executor.execute(ConfigConsumer<Any>(holder))
            }
            10 -> (target as Function0<*>).invoke()
            // Kind 16 only sets the holder's flag; nothing else reads or resets it here.
            16 -> (target as FlagHolder).isSet = true
            else -> (target as PublicationsHubViewModel).buildHubItems()
        }
    }
}

/*
 * Hosts the news feed screen: an article flow view plus a child router for controllers shown over
 * it, all configured from the launching intent. onCreateView picks the view mode from the intent
 * extras and may start a gift allocation. It then binds an ArticlesViewModel from the controller's
 * store and sets up the flow view and the child router. Back presses go to the child router and
 * then the flow view, while pause, resume and activity results go to the flow view. resetToTopNews
 * returns both to the top-news state, and the view and controller teardown release the flow view
 * and the gift request.
 */
package app.articles

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import articleview.LibraryEntry
import app.di3.AppComponentImpl
import app.di3.ComponentHolder
import app.di.ServiceLocator
import app.events.ServiceAddedEvent
import app.feed.ArticlesViewModel
import app.navigation.NavigationBarHelper
import app.ui2.ResultObserver
import og.PermissionUtils
import app.publication.tasks.GiftApi
import app.rx.EventBus
import app.ui.DataSourceUtils
import app.ui.ThrowingTask
import app.article.DialogListener
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.reading.PelriDorView
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot

class NewsFeedController(args: Bundle?) : BaseController(args) {

    /**
     * Returns the launching intent, which is null when the Bundle or no-argument constructor was
     * used.
     */
    override fun getInputArgs(): Any? {
        return this.intent
    }

    /**
     * Request code openHome pushes the home screen with. onActivityResult matches it before
     * calling resetToTopNews.
     */
    val resultRequestCode = 20005

    /**
     * Set in onCreateView and again by resetToTopNews. onAttach reads it to choose the active
     * navigation item.
     */
    lateinit var mode: ArticleHtmlController.ViewMode

    var intent: Intent? = null
    @JvmField
    var progressBar: View? = null

    @JvmField
    var pelriDorView: PelriDorView? = null
    var childRouter: Router? = null
    /**
     * Assigned only when ComponentHolder.component exists. onCreateView reads it right afterwards,
     * so the component must be set up before the first view is created.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var viewModel: ArticlesViewModel

    @JvmField
    var initialLoad = true

    /**
     * Non-null once a gift request has started, which stops later view creations from starting
     * another; it is disposed only in onDestroy.
     */
    private var giftDisposable: Disposable? = null

    /**
     * Remembers which view model already got the services and the ServiceAddedEvent subscription.
     * A recreated view with the same view model therefore does not add them twice.
     */
    private var servicesViewModel: ArticlesViewModel? = null

    constructor() : this(null as Bundle?)

    /**
     * Only this constructor sets intent.
     */
    constructor(intent: Intent) : this(null as Bundle?) {
        this.intent = intent
    }

    override fun handleBack(): Boolean {
        var isHandled = false

        // The child router takes back only when it holds more than its root, so its root
        // controller is never popped here.
        childRouter?.takeIf { it.backstackSize > 1 }
            ?.let { isHandled = it.handleBack() }

        val nativeHandlesBack = (pelriDorView as? NativePelriDor)
                ?.consumesBack() ?: false

        // Back goes to the flow view only when the child router did not take it. A NativePelriDor
        // can claim back through consumesBack() even when canGoBack() is false.
        if (!isHandled && ((pelriDorView?.canGoBack() == true) || nativeHandlesBack)) {
            pelriDorView?.goBack()
            return true
        }

        // False leaves back to the router's default handling.
        return isHandled
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * The flow view goes inactive while the host activity is paused and becomes active again on
     * resume; onAttach activates it as well.
     */
    override fun onActivityPaused(activity: Activity) {
        pelriDorView?.setActive(false)
    }

    override fun onActivityResumed(activity: Activity) {
        pelriDorView?.setActive(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Example: a result for 20005 whose data has RESULT_HAS_CHANGES set to true resets to top
        // news, while any other code or a missing extra skips that step. The flow view receives
        // every result either way.
        if (requestCode == resultRequestCode
            && data != null
            && data.getBooleanExtra("RESULT_HAS_CHANGES", false)
        ) {
            resetToTopNews()
        }

        pelriDorView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(view: View) {
        // Bookmarks highlights BOOKMARKS; every other mode, Profile included, highlights HOME.
        when (mode) {
            ArticleHtmlController.ViewMode.Bookmarks -> {
                navBarController.setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.BOOKMARKS)
            }

            else -> {
                navBarController.setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.HOME)
            }
        }
        pelriDorView?.onShow()
        pelriDorView?.setActive(true)
    }

    fun openHome(viewMode: String?) {
        // A null viewMode leaves MODE_KEY out. The push carries resultRequestCode so its result
        // can be matched in onActivityResult.
        val args = Bundle().apply {
            if (viewMode != null) {
                putString("MODE_KEY", viewMode)
            }
            putString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        }

        navigator.pushController(getMainRouter(), args, resultRequestCode)
    }

    fun resetToTopNews() {
        // Pops any overlays down to the child router's root. A null childRouter, as after
        // onDestroyView, skips this step.
        childRouter?.popToRoot()

        // TopNews makes onAttach select the HOME navigation item.
        mode = ArticleHtmlController.ViewMode.TopNews
        val flowView = pelriDorView
        // A native flow view refreshes itself and a web-based one runs a script; any other
        // PelriDorView only has its mode changed.
        if (flowView is NativePelriDor) {
            flowView.refresh(null, true)
        } else if (flowView is ArticleHtmlWebViewRoot) {
            flowView.controller.runJavaScript("TextViewAPI.resetTopNews()")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {

        val component = ComponentHolder.component
        if (component != null) {
            viewModelProvider = (component as AppComponentImpl).viewModelFactoryProvider.get()
        }

        val view = inflater.inflate(
            R.layout.newsfeed,
            container,
            false
        )

        progressBar = view.findViewById(R.id.progress_bar)

        // Mode is TopNews by default, then the intent's mode extra, then Profile whenever
        // profileId is non-empty. Example: mode=Bookmarks together with a profileId ends as
        // Profile.
        mode = ArticleHtmlController.ViewMode.TopNews

        if (intent?.hasExtra("mode") == true) {
            // valueOf throws IllegalArgumentException if the extra is not a ViewMode name, and the
            // !! throws if the extra holds no string.
            mode = ArticleHtmlController.ViewMode.valueOf(intent?.getStringExtra("mode")!!)
        }

        val iProfileId: String? = intent?.getStringExtra("profileId")
        if (!TextUtils.isEmpty(iProfileId)) {
            mode = ArticleHtmlController.ViewMode.Profile
            val hostActivity = activity
            if (hostActivity != null) {
                val iCampaignId: String? = hostActivity.intent?.getStringExtra("campaignId")
                // Gift allocation runs only when the host activity's intent has a non-empty
                // campaignId. Success is ignored and errors go to an error dialog.
                if (!TextUtils.isEmpty(iCampaignId) && giftDisposable == null) {
                    hostActivity.intent?.getStringExtra("profileId")
                    val cid: String? = hostActivity.intent?.getStringExtra("cid")
                    giftDisposable = GiftApi.allocateGift(iCampaignId, cid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ThrowingTask.placeholderTask4, DialogListener(hostActivity, 2))
                }
            }
        }

        // Reuses the view model kept in the store under the default key, or creates a new one
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(ArticlesViewModel::class.java)
        // ResultObserver receives this controller, and observation is tied to navigatorHolder
        // rather than to the view.
        viewModel.paymentIssueService.observe(navigatorHolder, ResultObserver(this))

        // Services are loaded, and later additions subscribed, only when this controller's mode
        // equals the navigator's home mode. The subscription lives in the view model's
        // disposables, not the controller's.
        if (servicesViewModel !== viewModel && mode.name == ServiceLocator.getInstance().navigator.defaultHomeMode()) {
            // Assigned before loading, so the check fails for this same view model the next time
            // onCreateView runs.
            servicesViewModel = viewModel
            for (service in DataSourceUtils.getItems()) {
                // Each item from DataSourceUtils is cast to Service, and a non-Service item throws
                // ClassCastException.
                viewModel.addService(service as Service)
            }

            viewModel.disposables.add(
                EventBus.instance
                    .ofType(ServiceAddedEvent::class.java)
                    .subscribe { event ->
                        viewModel.addService(event.service)
                    }
            )
        }

        // A missing articleId extra gives a LibraryEntry built with null.
        val iArticleId = intent?.getStringExtra("articleId")
        // The cast throws if the webview id is not a PelriDorView.
        val flowView = view.findViewById<View>(R.id.webview) as PelriDorView
        pelriDorView = flowView
        if (flowView is NativePelriDor) {
            flowView.enableTextSelect = false
        }

        // The flow view is initialized before the listener and profile calls below.
        flowView.initialize(
            mode,
            null,
            LibraryEntry(iArticleId),
            navigatorHolder,
            viewModel,
            router
        )

        pelriDorView?.setListener(ArticleWebCallbacks(this, view))

        // A non-empty profileId opens that profile, with bookmarkId when present. Profile mode
        // reached through the mode extra alone shows the profile with null.
        if (!TextUtils.isEmpty(iProfileId)) {
            val bookmarkId: String? = intent?.getStringExtra("bookmarkId")
            pelriDorView?.openProfile(iProfileId, bookmarkId)
        } else if (mode == ArticleHtmlController.ViewMode.Profile) {
            pelriDorView?.showProfile(null)
        }

        // If the layout lacks the container, childRouter stays null, and handleBack and
        // resetToTopNews skip it.
        view.findViewById<ViewGroup>(R.id.child_viewcontroller_container)?.run {
            val router = getChildRouter(this)
            // An EmptyViewController is pushed only when the router has no root yet.
            if (!router.hasRootController()) {
                val controller = EmptyViewController()
                router.setRoot(RouterTransaction.with(controller))
            }

            childRouter = router
        }

        return view
    }

    override fun onDestroyView(view: View) {
        // super clears the controller's disposables. The flow view is then destroyed and every
        // view reference dropped, so none outlive the view.
        super.onDestroyView(view)
        pelriDorView?.destroy()
        pelriDorView = null
        progressBar = null
        childRouter = null
    }

    override fun onDestroy() {
        // Disposed here rather than in onDestroyView, so the gift request continues across view
        // recreation and stops only when the controller is destroyed.
        giftDisposable?.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // The decision rests on the current permission state, not on grantResults. It resets to
        // top news when fine location is granted, or when it is not and no rationale should be
        // shown; only a due rationale skips the reset.
        val context = ServiceLocator.getInstance().context
        if (PermissionUtils.hasPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            || !PermissionUtils.shouldExplain(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) resetToTopNews()
    }

    /**
     * view is hidden as soon as the animation starts, and hideTarget only when it ends.
     */
    class HideAnimationListener(val view: View, val hideTarget: View) :
        Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {
            view.visibility = View.GONE
        }

        override fun onAnimationEnd(animation: Animation) {
            hideTarget.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Moves down by distance pixels, or up for a negative value, over 500 ms while speeding up.
     * The animation is returned unstarted, so the caller must start it on a view.
     */
    fun slideOutAnimation(distance: Int, view: View, hideTarget: View): TranslateAnimation {
        val animate = TranslateAnimation(
            0f,
            0f,
            0f,
            distance.toFloat()
        )
        animate.interpolator = AccelerateInterpolator()
        animate.duration = 500L
        animate.setAnimationListener(
            HideAnimationListener(
                view = view,
                hideTarget = hideTarget,
            )
        )
        return animate
    }
}

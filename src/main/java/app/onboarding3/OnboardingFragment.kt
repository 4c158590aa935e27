/*
 * Runs a multi-step onboarding screen as a Conductor controller. Users pick interests, then
 * publications, and each step has a search mode. A view model supplies each step's Resource
 * result, the current step, continue-button state and navigation. The controller observes these
 * streams and turns each result into adapter rows, progress, error and placeholder views through
 * bindResult. showScreen moves a ViewFlipper to the recycler for the current step and restyles the
 * toolbar. Scroll listeners on each list fade the toolbar in and ask the view model for more items
 * near the end of the visible list.
 */
package app.onboarding3

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.china.R
import app.common.PublicationInfo
import app.common.Resource
import com.evsanor.dravino.android.onboarding.PublicationCell
import com.evsanor.dravino.android.onboarding.layout.AlignedFlowLayoutManager
import com.evsanor.dravino.android.onboarding.view.InterestCell
import com.evsanor.dravino.android.search.SearchView
import com.evsanor.dravino.android.view.PRListAdapter
import app.analytics2.AnalyticsTracker.ContentTab
import app.articles.BaseController
import app.di3.ServiceLocator
import app.di2.AppComponent
import app.di2.ComponentProvider
import app.events.ServiceAddedEvent
import app.images.ImageSizes
import app.image.IssueImageRequest
import app.interests.model.Category
import catalog.InterestSearchItem
import app.lifecycle.reset
import logging.Logger
import app.onboarding4.OnboardingSection
import app.onboarding4.OnboardingViewModel
import app.onboarding4.SizedBitmapTarget
import app.onboarding4.OnboardingCallback
import app.onboarding4.WidthBitmapTarget
import app.onboarding6.PublicationSelectionController
import app.rx.EventBus
import filters.ServiceEventFilter
import app.ui.UiUtils
import app.widget.RecyclerViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.NavigationHost
import app.ui.ReaderBaseActivity
import com.bluelinelabs.conductor.Router

/**
 * Keeps its view model and the initialized flag across view destruction. Every view reference is
 * cleared in onDestroyView and rebuilt in onCreateView, so members that touch views must cope with
 * null fields.
 */
class OnboardingFragment(bundle: Bundle?) : BaseController(bundle) {

    /**
     * Created on the first onCreateView only and kept for the controller's lifetime. Any member
     * reading it before the first view is created would throw.
     */
    lateinit var viewModel: OnboardingViewModel

    @JvmField var toolbar: Toolbar? = null
    private var flipper: ViewFlipper? = null
    private var interestsRecycler: RecyclerView? = null
    private var interestsSearchRecycler: RecyclerView? = null
    private var publicationsRecycler: RecyclerView? = null
    private var publicationsSearchRecycler: RecyclerView? = null
    private var placeholdersRecycler: RecyclerView? = null
    private var placeholdersContainer: View? = null
    private var continueButton: Button? = null
    private var continueButtonContainer: View? = null
    private var progressText: TextView? = null
    private var progressContainer: View? = null
    private var errorContainer: View? = null

    /**
     * Stays false until the end of the first onCreateView. Later calls use it to skip view-model
     * setup and observer registration, and instead restore the continue button and the current
     * screen into the new view.
     */
    private var initialized = false

    /**
     * Needs a live view, since flipper is dereferenced with !!. The lambda runs synchronously
     * before the return, so the result is true whenever the method gets that far.
     */
    override fun handleBack(): Boolean {
        val flipper = flipper!!
        var handled = false
        val action = {
            viewModel.onBackPressed()
            handled = true
        }
        // Going back uses reversed flip animations, the forward ones are restored afterwards.
        val inAnimation = flipper.inAnimation
        val outAnimation = flipper.outAnimation
        // The animations are swapped only around the view model's back handling, so any flip it
        // triggers plays in the reverse direction. The forward pair is then restored for later
        // forward steps.
        flipper.setInAnimation(flipper.context, R.anim.fade_in)
        flipper.setOutAnimation(flipper.context, R.anim.slide_right_in_with_fade_out)
        action()
        flipper.inAnimation = inAnimation
        flipper.outAnimation = outAnimation
        return handled
    }

    /**
     * Only this request code, with RESULT_OK or result code 2, completes onboarding. Every other
     * result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 30001 && (resultCode == Activity.RESULT_OK || resultCode == 2)) {
            viewModel.finishOnboarding()
        }
    }

    /**
     * Returns an animator only when the button exists and is still INVISIBLE, so it reveals the
     * button at most once per view. The caller must start it. Example: parent height 1000 and
     * button top 900 give an offset of 100px, and the button slides from 100px lower up to its
     * place. A delay of 600 becomes a start delay of 200, and any delay up to 400 becomes 0.
     */
    fun createContinueAnimation(delay: Long): Animator? {
        val continueButton = continueButton ?: return null

        if (continueButton.visibility == View.INVISIBLE) {
            val containerHeight = (continueButton.parent as ViewGroup).height
            val top = continueButton.top

            val offset = (containerHeight - top).toFloat()
            // The translation is set before the button becomes visible, so it first appears below
            // its resting place rather than flashing there.
            continueButton.translationY = offset
            continueButton.visibility = View.VISIBLE

            val animation = ObjectAnimator.ofFloat(continueButton, View.TRANSLATION_Y, offset, 0f)
            animation.duration = 150
            animation.startDelay = Math.max(0L, delay - 400)
            return animation
        }

        return null
    }

    /**
     * Adapters are passed in as the ItemMetrics. The column count comes from a resource, so it can
     * differ per screen configuration.
     */
    private fun createGridLayoutManager(context: Context, itemMetrics: ItemMetrics): GridLayoutManager {
        val columnCount = context.resources.getInteger(R.integer.onboarding_grid_column_count)
        val layoutManager = GridLayoutManager(context, columnCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // When the metrics report a single column, the first item also fills the whole
                // row.
                val firstRow = itemMetrics.isSingleColumn && position == 0
                // Matched exactly: only the item at position itemMetrics.spanCount spans full
                // width, and later items take one column.
                val lastRow = position == itemMetrics.spanCount
                // These rows take the full width of the grid.
                return if (firstRow || lastRow) columnCount else 1
            }
        }
        // Any other position takes one column of columnCount.
        return layoutManager
    }

    /**
     * On the first call it builds the view model and registers the observers. On every call it
     * inflates and wires a fresh view and configures the four lists and the placeholder list. On a
     * re-created view it then shows the step the view model already holds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val appComponent = ComponentProvider.Holder.instance as AppComponent
        // Built from the session provider of the app-wide component taken from the
        // ComponentProvider holder.
        if (!initialized) viewModel = OnboardingViewModel(appComponent.sessionProvider.get())

        if (!initialized) {
            val viewModel = viewModel
            // The arguments choose the mode, defaulting to MODE_FULL. The destination defaults
            // from a stored experiment value: 0 picks the home screen, and any other value picks
            // the local store screen, including -1 when nothing is stored.
            val mode: String = args.getString("MODE_KEY", "MODE_FULL")
            val landingTab = if (ServiceLocator.getInstance().userSettings().prefs.getInt("landing_tab_experiment_state", -1) == 0)
                "DESTINATION_SCREEN_HOME"
            else
                "DESTINATION_SCREEN_LOCAL_STORE"
            val destinationScreen: String = args.getString("DESTINATION_SCREEN_KEY", landingTab)
            // A null mode marks a view model that has not been set up yet. It then receives mode
            // and destination, gets its four result streams reset and its button text set, and
            // starts on the first step.
            if (viewModel.mode == null) {
                viewModel.mode = mode
                viewModel.sourceId = destinationScreen
                viewModel.interestsResult.reset()
                viewModel.publicationsResult.reset()
                viewModel.interestsSearchResult.reset()
                viewModel.publicationsSearchResult.reset()
                viewModel.continueButtonText.value = viewModel.resources.getString(R.string.onboarding_continue)
                // With a current service the view model starts at once. Otherwise the subscription
                // is added to the view model's disposables, so it is disposed together with the
                // view model.
                val service = ServiceLocator.getInstance().serviceManager().getCurrentService()
                if (service != null) {
                    viewModel.init(service)
                } else {
                    // Wait until a service becomes available.
                    viewModel.disposables.add(EventBus.instance.listen(ServiceAddedEvent::class.java)
                            .filter(ServiceEventFilter.INSTANCE)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(OnboardingCallback(viewModel, 9)))
                }
                // Only MODE_EDIT_PUBLICATIONS starts on the publications step. Every other mode
                // starts on interests.
                viewModel.setStep(if (mode == "MODE_EDIT_PUBLICATIONS") OnboardingSection.Publications else OnboardingSection.Interests)
            }

            // Each view-model stream is observed with this controller as lifecycle owner. The
            // observer is tagged with its own number, and the registrations run once because of
            // the initialized guard.
            this.viewModel.currentStep.observe(this, LiveDataObserver(this, 0))
            this.viewModel.errorDialog.observe(this, LiveDataObserver(this, 1))
            this.viewModel.canContinue.observe(this, LiveDataObserver(this, 2))
            this.viewModel.continueButtonText.observe(this, LiveDataObserver(this, 3))
            this.viewModel.navigation.observe(this, LiveDataObserver(this, 4))

            // One ScreenObserver per result stream, each bound to the section whose list it feeds.
            observeState(this.viewModel.interestsResult, OnboardingSection.Interests)
            observeState(this.viewModel.publicationsResult, OnboardingSection.Publications)
            observeState(this.viewModel.interestsSearchResult, OnboardingSection.InterestsSearch)
            observeState(this.viewModel.publicationsSearchResult, OnboardingSection.PublicationsSearch)

            this.viewModel.interestToggle.observe(this, LiveDataObserver(this, 6))
            this.viewModel.publicationToggle.observe(this, LiveDataObserver(this, 5))
        }

        val view = inflater.inflate(R.layout.onboarding, container, false)

        flipper = view.findViewById<ViewFlipper>(R.id.view_flipper)
        interestsRecycler = view.findViewById<RecyclerView>(R.id.interests_recycler_view)
        interestsSearchRecycler = view.findViewById<RecyclerView>(R.id.interests_search_recycler_view)
        publicationsRecycler = view.findViewById<RecyclerView>(R.id.publications_recycler_view)
        publicationsSearchRecycler = view.findViewById<RecyclerView>(R.id.publications_search_recycler_view)
        placeholdersRecycler = view.findViewById<RecyclerView>(R.id.placeholders_recycler_view)
        placeholdersContainer = view.findViewById<View>(R.id.placeholders_container)
        continueButton = view.findViewById<Button>(R.id.continue_button)
        continueButtonContainer = view.findViewById<View>(R.id.continue_button_container)
        progressText = view.findViewById<TextView>(R.id.progressbar_text)
        progressContainer = view.findViewById(R.id.progressbar_container)
        errorContainer = view.findViewById(R.id.error_container)

        // The first view is shown without animation. Forward steps slide in from the left and fade
        // the old view out, and handleBack temporarily reverses this pair.
        flipper?.setAnimateFirstView(false)
        flipper?.setInAnimation(view.context, R.anim.slide_left_in_with_fade_in)
        flipper?.setOutAnimation(view.context, R.anim.fade_out)
        // Continue, the search button, toolbar navigation and error retry all share
        // CellClickAction, each with a different number.
        continueButton?.setOnClickListener(CellClickAction(this, 0))

        val context = view.context

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        this.toolbar = toolbar
        // Stored for setToolbarAlpha, which blends from transparent to this color.
        toolbarBackgroundColor = ContextCompat.getColor(context, R.color.onboarding_toolbar_bg)

        // Tinted and kept in a field, because the search screens remove the navigation icon and
        // showScreen puts this one back.
        navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp)
        navigationIcon?.setColorFilter(ContextCompat.getColor(context, R.color.onboarding_toolbar_button), PorterDuff.Mode.SRC_IN)
        toolbar.navigationIcon = navigationIcon

        val searchIcon = ContextCompat.getDrawable(context, R.drawable.ic_onboarding_search)
        // The same tint is applied to the search button so both toolbar buttons match.
        searchIcon?.setColorFilter(ContextCompat.getColor(context, R.color.onboarding_toolbar_button), PorterDuff.Mode.SRC_IN)
        (toolbar.findViewById<View>(R.id.toolbar_search_button) as ImageButton).setImageDrawable(searchIcon)

        (toolbar.findViewById<View>(R.id.toolbar_search_button) as ImageButton).setOnClickListener(CellClickAction(this, 1))

        // The search view is forced open, because it is only shown while a search section is
        // active.
        val searchView = toolbar.findViewById<View>(R.id.toolbar_search_view) as SearchView
        searchView.setIconifiedByDefault(false)
        searchView.setIconified(false)
        searchView.setListener(SearchCloseListener(this@OnboardingFragment))
        searchView.setOnQueryTextListener(SearchQueryListener(this@OnboardingFragment))

        toolbar.setNavigationOnClickListener(CellClickAction(this, 2))

        // On the first view the current step may still be unset. getRecyclerView then returns null
        // and the toolbar starts transparent.
        updateToolbarScrollAlpha(getRecyclerView(viewModel.currentStep.value))

        // The button is first drawn disabled. On a re-created view it is made visible and given
        // the view model's stored state, with false when none is stored.
        setContinueButtonState(false, false)

        if (initialized) {
            (view.findViewById<View>(R.id.continue_button) as MaterialButton).visibility = View.VISIBLE
            // Not animated, so the restored state appears at once.
            setContinueButtonState(viewModel.canContinue.value ?: false, false)
        }

        // Only the main lists get a header. The search lists pass true for isSearchScreen, so
        // their clicks and selection checks use the search state in the view model.
        configureRecycler(interestsRecycler!!, true, false)
        configureRecycler(interestsSearchRecycler!!, false, true)

        setupPublicationsRecycler(publicationsRecycler!!, true, false)
        setupPublicationsRecycler(publicationsSearchRecycler!!, false, true)

        // Placeholder suggestions are laid out in centered lines of at most three, with item
        // animations turned off.
        val placeholdersRecycler = placeholdersRecycler!!
        placeholdersRecycler.clipToPadding = false
        placeholdersRecycler.itemAnimator = null

        val layoutManager = AlignedFlowLayoutManager(AlignedFlowLayoutManager.Orientation.VERTICAL)
        layoutManager.cacheRects = true
        layoutManager.maxItemsPerLine = 3
        layoutManager.centered = true
        placeholdersRecycler.layoutManager = layoutManager

        // After a config change or view re-creation, the flipper and toolbar are brought back to
        // the stored step, since the step observer may not fire again for this view.
        if (initialized) {
            viewModel.currentStep.value?.let { showScreen(it) }
        }

        initialized = true

        return view
    }

    /**
     * Maps each section to its list. It returns null for a null section or when no view exists,
     * because the fields are null after onDestroyView.
     */
    fun getRecyclerView(screen: OnboardingSection?): RecyclerView? =
            when (screen) {
                OnboardingSection.Interests -> interestsRecycler
                OnboardingSection.Publications -> publicationsRecycler
                OnboardingSection.PublicationsSearch -> publicationsSearchRecycler
                OnboardingSection.InterestsSearch -> interestsSearchRecycler
                null -> null
            }

    /**
     * Drops every reference into the destroyed hierarchy so the controller, which outlives its
     * view, does not hold it.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        toolbar = null
        flipper = null
        interestsRecycler = null
        interestsSearchRecycler = null
        publicationsRecycler = null
        publicationsSearchRecycler = null
        placeholdersRecycler = null
        placeholdersContainer = null
        continueButton = null
        continueButtonContainer = null
        progressText = null
        progressContainer = null
        errorContainer = null
    }

    /**
     * Does nothing when the section has no list, for example while no view exists. The adapter
     * must be a PRListAdapter, or the cast throws.
     */
    fun <T> applyResultToAdapter(result: Resource<List<T>>, screen: OnboardingSection) {
        val recycler = getRecyclerView(screen) ?: return
        val adapter = recycler.adapter as PRListAdapter<*, *>
        bindResult(adapter, result, screen)
    }

    /**
     * Rebinds one row of the list for this section. The item type must match the adapter:
     * Category for InterestsAdapter, InterestSearchItem for PublicationsAdapter. An item that is
     * not in the adapter is ignored.
     */
    fun <T> refreshItem(item: T, screen: OnboardingSection) {
        // Does nothing when the section has no list or the adapter is of neither handled type.
        val recycler = getRecyclerView(screen) ?: return

        val adapter = recycler.adapter as PRListAdapter<*, *>
        if (adapter is InterestsAdapter) {
            val interest = item as Category
            val findHolder = { position: Int -> recycler.findViewHolderForAdapterPosition(position) }
            var index = -1
            // Linear scan comparing rows with equals, and the first match wins. Header, footer and
            // empty rows never match.
            for (position in 0 until adapter.itemCount) {
                val row = adapter.getItem(position) as InterestsAdapter.Item
                if (row is InterestsAdapter.Item.Interest && row.item == interest) {
                    index = position
                    break
                }
            }
            if (index != -1) {
                // A visible cell is rebound in place, updating only its selection look. A row that
                // is off screen or not yet laid out gets notifyItemChanged, so it binds again when
                // shown.
                val holder = findHolder(index)
                if (holder != null) {
                    val itemView = holder.itemView
                    if (itemView is InterestCell) {
                        adapter.updater.bindCell(itemView, interest)
                    }
                } else {
                    adapter.notifyItemChanged(index)
                }
            }
        } else if (adapter is PublicationsAdapter) {
            // The item must be an InterestSearchItem here, or the cast throws.
            val category = item as InterestSearchItem
            val findHolder = { position: Int -> recycler.findViewHolderForAdapterPosition(position) }
            var index = -1
            for (position in 0 until adapter.itemCount) {
                val row = adapter.getItem(position) as PublicationsAdapter.Row
                if (row is PublicationsAdapter.Row.Publication && row.item == category) {
                    index = position
                    break
                }
            }
            if (index != -1) {
                val holder = findHolder(index)
                if (holder != null) {
                    val itemView = holder.itemView
                    if (itemView is PublicationCell) {
                        adapter.holder.bindSelection(itemView, category)
                    }
                } else {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Each interests list gets its own adapter and cell updater. The updater shares this
     * controller's disposables, so its work ends with the controller.
     */
    private fun configureRecycler(recycler: RecyclerView,
                                  showHeader: Boolean,
                                  isSearchScreen: Boolean) {

        configurePadding(recycler)

        val header = if (showHeader) InterestsAdapter.Header.ChooseHeader else null
        val updater = InterestCellUpdater()
        updater.disposables = disposables
        val adapter = InterestsAdapter(updater, header)

        val context = recycler.context
        // Large screens use the column grid. Other screens use a vertical flow layout with cached
        // item rectangles.
        if (UiUtils.isLargeScreen()) {
            recycler.layoutManager = createGridLayoutManager(context, adapter)
        } else {
            val layoutManager = AlignedFlowLayoutManager(AlignedFlowLayoutManager.Orientation.VERTICAL)
            layoutManager.cacheRects = true
            recycler.layoutManager = layoutManager
        }

        // Clicks and selection checks go to the view model with this list's search flag. Main and
        // search lists therefore track selection through different paths.
        updater.listener = object : InterestCellUpdater.InterestListener {
            override fun onInterestClick(item: Category) {
                viewModel.setInterestChecked(isSearchScreen, item)
            }

            // Images load only while an activity is attached. Otherwise the request is dropped and
            // the callback never runs.
            override fun loadImage(url: String, size: Int, callback: (Bitmap) -> Unit) {
                val activity = activity
                if (activity != null) {
                    Glide.with(activity).asBitmap().load(url).into(WidthBitmapTarget(callback, size))
                }
            }

            override fun isSelected(item: Category): Boolean {
                // An item reads as unselected until the view model has an interests source.
                return viewModel.interestsSource?.isSelected(isSearchScreen, item) ?: false
            }
        }

        recycler.adapter = adapter

        val data: Resource<List<Category>>?
        if (isSearchScreen) {
            data = viewModel.interestsSearchResult.value
        } else {
            data = viewModel.interestsResult.value
        }

        // Data already held by the view model, for example after view re-creation, is bound at
        // once, but only when non-empty. The current step is passed rather than this list's
        // section, so it must already be set.
        if (data != null) {
            val notEmpty = data.data?.isNotEmpty() ?: false
            if (notEmpty) {
                bindResult(adapter, data, viewModel.currentStep.value!!)
            }
        }

        // The scroll animation observer is added after the first bind.
        adapter.registerAdapterDataObserver(ScrollAnimationListener(adapter, recycler, this))
    }

    /**
     * Same structure as configureRecycler, but publications always use the column grid. The
     * selection controller's listener also serves as its image loader.
     */
    private fun setupPublicationsRecycler(recycler: RecyclerView,
                                          showHeader: Boolean,
                                          isSearchScreen: Boolean) {

        configurePadding(recycler)

        val holder = PublicationSelectionController()
        val listener = object : PublicationSelectionController.PublicationSelectionListener {
            override fun load(request: IssueImageRequest, callback: (Bitmap) -> Unit) {
                val activity = activity
                if (activity != null) {
                    val requestBuilder = request.loadForActivity(activity)
                    val width = request.width
                    // A positive request width is converted to pixels. Otherwise Int.MIN_VALUE is
                    // passed for the width, as it always is for the height.
                    val size = if (width > 0) ImageSizes.toPixels(width) else Int.MIN_VALUE
                    requestBuilder.into(SizedBitmapTarget(callback, size, Int.MIN_VALUE))
                }
            }

            override fun onPublicationSelected(item: PublicationInfo) {
                viewModel.setPublicationChecked(isSearchScreen, item as InterestSearchItem)
            }

            override fun isPublicationSelected(item: PublicationInfo): Boolean {
                val category = item as InterestSearchItem
                val selector = viewModel.publicationsSource ?: return false
                // In search, an item counts as selected when it is pending or selected. In the
                // main list it counts only when present in the source's selectedInterests.
                return if (isSearchScreen) selector.isPendingOrSelected(category) else (selector.selectedInterests as List<*>).contains(category)
            }
        }
        holder.listener = listener
        holder.holder.loader = listener

        val header = if (showHeader) PublicationsAdapter.Header.ChooseHeader else null
        val adapter = PublicationsAdapter(holder, header)

        val context = recycler.context
        recycler.layoutManager = createGridLayoutManager(context, adapter)

        recycler.adapter = adapter

        val data: Resource<List<InterestSearchItem>>?
        if (isSearchScreen) {
            data = viewModel.publicationsSearchResult.value
        } else {
            data = viewModel.publicationsResult.value
        }

        if (data != null) {
            val notEmpty = data.data?.isNotEmpty() ?: false
            if (notEmpty) {
                bindResult(adapter, data, viewModel.currentStep.value!!)
            }
        }

        adapter.registerAdapterDataObserver(ScrollAnimationListener(adapter, recycler, this))
    }

    /**
     * The bottom padding equals the footer button container's height, and clipToPadding is off.
     * The last rows can therefore scroll clear of the continue button while items still draw under
     * the toolbar area.
     */
    private fun configurePadding(recycler: RecyclerView) {
        val topPadding = recycler.resources.getDimensionPixelOffset(R.dimen.onboarding_grid_top_padding)
        val horizontalPadding = recycler.resources.getDimensionPixelOffset(R.dimen.onboarding_grid_horizontal_padding)
        val bottomPadding = recycler.resources.getDimensionPixelOffset(R.dimen.footer_button_container_height)
        recycler.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
        recycler.clipToPadding = false
        recycler.itemAnimator = null
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Every list carries this listener, but only the list for the current step reacts,
                // so hidden lists in the flipper never trigger loads.
                if (OnboardingFragment.isCurrentRecycler(this@OnboardingFragment, recyclerView)) {
                    val screen = viewModel.currentStep.value
                    if (screen != null) {
                        OnboardingFragment.loadMoreOnScroll(this@OnboardingFragment, recyclerView, screen)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (OnboardingFragment.isCurrentRecycler(this@OnboardingFragment, recyclerView)) {
                    val screen = viewModel.currentStep.value
                    if (screen != null) {
                        OnboardingFragment.loadMoreOnScroll(this@OnboardingFragment, recyclerView, screen)
                    }
                }
            }
        })
    }

    /**
     * Does nothing without a view. Enabling turns the background from the disabled color to green
     * and the text white. Disabling does the reverse, with green text. The animated path starts
     * the text from its current color but the background from the opposite state's color, over 200
     * ms.
     */
    fun setContinueButtonState(enabled: Boolean, animate: Boolean) {
        val button = continueButton ?: return

        val disabledBackground = 0x11D9E2E8
        val green = ContextCompat.getColor(button.context, R.color.dravino_main_green)

        val backgroundColorFrom = if (enabled) disabledBackground else green
        val backgroundColorTo = if (enabled) green else disabledBackground

        val textColorTo = if (enabled) Color.WHITE else green

        if (animate) {
            val textColor = ObjectAnimator.ofObject(
                    button, "textColor", ArgbEvaluator(),
                    button.currentTextColor,
                    textColorTo)
            val backgroundColor = ObjectAnimator.ofObject(
                    button, "backgroundColor", ArgbEvaluator(),
                    backgroundColorFrom,
                    backgroundColorTo)

            val animSet = AnimatorSet().setDuration(200)
            animSet.play(textColor).with(backgroundColor)
            animSet.start()
        } else {
            button.setBackgroundColor(backgroundColorTo)
            button.setTextColor(textColorTo)
        }
    }

    /**
     * The observer is tied to this controller's lifecycle and to one section.
     */
    private fun <T> observeState(data: LiveData<Resource<List<T>>>, screen: OnboardingSection) {
        data.observe(this, ScreenObserver(this, screen))
    }

    /**
     * Null hides the error container. A non-null error shows its message, and the retry button
     * appears only when the error is retryable.
     */
    private fun showError(error: Resource.Error<*>?) {
        val holder = errorContainer ?: return

        holder.visibility = if (error != null) View.VISIBLE else View.GONE

        if (error == null) {
            return
        }

        val errorText = holder.findViewById<View>(R.id.error_text) as TextView
        errorText.text = error.message

        val retryButton: Button? = holder.findViewById<MaterialButton>(R.id.error_try_again_button)
        if (retryButton != null) {
            if (error.retryable) {
                retryButton.visibility = View.VISIBLE
                retryButton.setOnClickListener(CellClickAction(this, 3))
            } else {
                retryButton.visibility = View.GONE
            }
        }
    }

    /**
     * Search sections show a searching message. The main sections clear the text.
     */
    private fun showProgress(show: Boolean, screen: OnboardingSection) {
        progressContainer?.visibility = if (show) View.VISIBLE else View.GONE

        when (screen) {
            OnboardingSection.Interests -> progressText?.text = ""
            OnboardingSection.Publications -> progressText?.text = ""
            OnboardingSection.PublicationsSearch -> progressText?.text = activity?.getString(R.string.onboarding_searching_publications)
            OnboardingSection.InterestsSearch -> progressText?.text = activity?.getString(R.string.onboarding_searching_interests)
        }
    }

    /**
     * Turns a Resource into progress, error, rows, placeholder and analytics state. Both the
     * observers and showScreen call it, so it must tolerate being rerun with the same data.
     */
    private fun <T> bindResult(recyclerAdapter: PRListAdapter<*, *>, data: Resource<List<T>>, screen: OnboardingSection) {
        val dataSet = data.data ?: ArrayList()
        val loading = data is Resource.Loading
        // The spinner appears only while loading with no items yet. Example: Loading with 20
        // cached items shows no spinner and keeps the list.
        val mustShowProgress = loading && dataSet.isEmpty()
        showProgress(mustShowProgress, screen)

        val error = data is Resource.Error
        // An error covers the screen only when it carries no items. With items, the list stays and
        // gains an Empty row at its end.
        if (data is Resource.Error) {
            val payload = data.data
            if (payload == null || (payload is List<*> && payload.isEmpty())) {
                showError(data)
            } else {
                showError(null)
            }
        } else {
            showError(null)
        }

        if (recyclerAdapter is InterestsAdapter) {
            val list = data.data ?: ArrayList()
            val hasMore = data.canLoadMore

            recyclerAdapter.listener = RetryAction(this)
            val items = ArrayList<InterestsAdapter.Item>()

            // Example: a header, three categories and canLoadMore give five rows: Header, three
            // Interest rows and a Footer. An empty list yields no rows at all, since header,
            // footer and Empty rows all require items.
            val header = recyclerAdapter.header
            if (header != null && !list.isEmpty()) items.add(InterestsAdapter.Item.Header(header))

            for (item in list as List<Category>) {
                items.add(InterestsAdapter.Item.Interest(item))
            }

            if (hasMore && !list.isEmpty()) {
                items.add(InterestsAdapter.Item.Footer())
            }

            if (error && !list.isEmpty()) {
                items.add(InterestsAdapter.Item.Empty())
            }

            recyclerAdapter.submit(items)

            // Once interests finish loading, or fail, with nothing to show, the continue button
            // slides in, so the user can still move on.
            val finished = data is Resource.Success || error

            if (screen == OnboardingSection.Interests && finished && list.isEmpty()) {
                val animator = createContinueAnimation(0)
                animator?.start()
            }

        } else if (recyclerAdapter is PublicationsAdapter) {
            val list = data.data ?: ArrayList()
            val hasMore = data.canLoadMore

            // Same row rules as the interests branch. No continue animation is started here.
            recyclerAdapter.listener = RefreshAction(this)
            val items = ArrayList<PublicationsAdapter.Row>()

            val header = recyclerAdapter.header
            if (header != null && !list.isEmpty()) items.add(PublicationsAdapter.Row.Header(header))

            for (item in list as List<InterestSearchItem>) {
                items.add(PublicationsAdapter.Row.Publication(item))
            }

            if (hasMore && !list.isEmpty()) items.add(PublicationsAdapter.Row.Footer())

            if (error && !list.isEmpty()) items.add(PublicationsAdapter.Row.Empty())

            recyclerAdapter.submit(items)
        }

        // Placeholder suggestions appear only on a search section whose result is Idle, such as
        // before a query. In every other case the container is hidden.
        val showPlaceholders = (screen == OnboardingSection.InterestsSearch || screen == OnboardingSection.PublicationsSearch) && data is Resource.Idle
        var placeholdersVisibility = View.VISIBLE
        if (showPlaceholders) {
            // Alpha is reset to 0 before the fade, so each bind restarts it. It fades in over 300
            // ms after a 300 ms delay.
            placeholdersContainer?.alpha = 0f

            val animator = ObjectAnimator.ofFloat(placeholdersContainer, View.ALPHA, 0f, 1f)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 300
            animator.startDelay = 300
            animator.start()

            activity?.let {
                if (screen == OnboardingSection.InterestsSearch) {
                    val placeholders = ArrayList<String>()
                    // The configured order picks which placeholder strings appear and in what
                    // order. Example: [2, 0] yields placeholder 3 and then placeholder 1. Indices
                    // outside 0..4 are logged and skipped.
                    for (par in ServiceLocator.getInstance().appConfiguration().onboarding.interestsPlaceholderOrder) {
                        when (par) {
                            0 -> StringResources.addString(it, R.string.onboarding_interest_search_placeholder_1, placeholders)
                            1 -> StringResources.addString(it, R.string.onboarding_interest_search_placeholder_2, placeholders)
                            2 -> StringResources.addString(it, R.string.onboarding_interest_search_placeholder_3, placeholders)
                            3 -> StringResources.addString(it, R.string.onboarding_interest_search_placeholder_4, placeholders)
                            4 -> StringResources.addString(it, R.string.onboarding_interest_search_placeholder_5, placeholders)
                            else -> Logger.log("InterestSearchPlaceholders", "Wrong index in order param: $par")
                        }
                    }

                    // A new adapter is set on each bind, so the list always matches the current
                    // order.
                    val interestAdapter = StringListAdapter(placeholders, SearchPlaceholderListener(this@OnboardingFragment))
                    placeholdersRecycler?.adapter = interestAdapter
                } else if (screen == OnboardingSection.PublicationsSearch) {
                    val placeholders = ArrayList<String>()
                    for (par in ServiceLocator.getInstance().appConfiguration().onboarding.publicationsPlaceholderOrder) {
                        when (par) {
                            0 -> StringResources.addString(it, R.string.onboarding_publication_search_placeholder_1, placeholders)
                            1 -> StringResources.addString(it, R.string.onboarding_publication_search_placeholder_2, placeholders)
                            2 -> StringResources.addString(it, R.string.onboarding_publication_search_placeholder_3, placeholders)
                            3 -> StringResources.addString(it, R.string.onboarding_publication_search_placeholder_4, placeholders)
                            4 -> StringResources.addString(it, R.string.onboarding_publication_search_placeholder_5, placeholders)
                            else -> Logger.log("PublicationSearchPlaceholders", "Wrong index in order param: $par")
                        }
                    }

                    val publicationAdapter = StringListAdapter(placeholders, SearchPlaceholderListener(this@OnboardingFragment))
                    placeholdersRecycler?.adapter = publicationAdapter
                }
            }
        } else {
            placeholdersVisibility = View.GONE
        }

        // Visibility is applied even when the fragment has no activity, so the container state
        // still follows the data.
        placeholdersContainer?.visibility = placeholdersVisibility

        // Once a search section has a non-idle result, the step is reported with the query
        // currently in the search view. An activity must be attached, or the !! throws.
        if (!showPlaceholders && screen == OnboardingSection.InterestsSearch) {
            val tracker = ServiceLocator.getInstance().analytics
            val activity = activity!!
            val query = toolbar?.findViewById<SearchView>(R.id.toolbar_search_view)?.query ?: ""
            tracker.openOnboardingStep(activity, query, ContentTab.Onboarding_Interest)
        } else if (!showPlaceholders && screen == OnboardingSection.PublicationsSearch) {
            val tracker = ServiceLocator.getInstance().analytics
            val activity = activity!!
            val query = toolbar?.findViewById<SearchView>(R.id.toolbar_search_view)?.query ?: ""
            tracker.openOnboardingStep(activity, query, ContentTab.Onboarding_Interest)
        }
    }

    /**
     * Both are set in onCreateView and read later: the color by setToolbarAlpha, and the icon when
     * showScreen restores navigation after search.
     */
    private var toolbarBackgroundColor: Int = 0
    private var navigationIcon: Drawable? = null

    /**
     * The hosting activity, when this screen is all it shows: not the main activity, whose routers
     * hold it (the result above pops it there).
     */
    fun getBaseActivity(): ReaderBaseActivity? = (activity as? ReaderBaseActivity)?.takeIf { it !is NavigationHost }

    /** The router on top in the hosting activity (its dialog router while one is open). */
    fun getCurrentRouter(): Router? = (activity as? NavigationHost)?.currentRouter

    /**
     * Hides progress, restyles the toolbar for the section, flips to the section's list and
     * rebinds the view model's current result into it. Nothing changes, apart from a log entry,
     * when no view exists.
     */
    fun showScreen(screen: OnboardingSection) {
        showProgress(false, screen)

        val view = getRecyclerView(screen)
        val flipper = flipper
        if (view != null && flipper != null) {
            when (screen) {
                OnboardingSection.Interests, OnboardingSection.Publications -> {
                    // Main steps show the back icon, the title, the search button and the continue
                    // footer. Toolbar opacity follows the list's scroll position.
                    toolbar?.run {
                        navigationIcon = this@OnboardingFragment.navigationIcon
                        val title = findViewById<TextView>(R.id.toolbar_title)
                        title.visibility = View.VISIBLE

                        val titleString = when (screen) {
                            OnboardingSection.Interests -> {
                                // The interests title depends on the mode. Every mode other than
                                // add or edit interests uses the choose-interests title.
                                when (viewModel.mode) {
                                    "MODE_ADD_INTERESTS" -> viewModel.resources.getString(R.string.onboarding_add_interests)
                                    "MODE_EDIT_INTERESTS" -> viewModel.resources.getString(R.string.onboarding_edit_interests)
                                    else -> viewModel.resources.getString(R.string.onboarding_choose_interests)
                                }
                            }

                            OnboardingSection.Publications ->
                                activity?.resources?.getString(R.string.onboarding_choose_publications)
                            else -> null
                        }

                        title.text = titleString

                        findViewById<View>(R.id.toolbar_search_button).visibility = View.VISIBLE

                        updateToolbarScrollAlpha(getRecyclerView(screen))

                        findViewById<View>(R.id.toolbar_search_view).visibility = View.GONE

                        continueButtonContainer?.visibility = View.VISIBLE
                    }
                }

                OnboardingSection.PublicationsSearch, OnboardingSection.InterestsSearch -> {
                    // Search steps drop the navigation icon, title and search button, make the
                    // toolbar fully opaque and hide the continue footer.
                    toolbar?.run {
                        navigationIcon = null
                        findViewById<View>(R.id.toolbar_title).visibility = View.GONE
                        findViewById<View>(R.id.toolbar_search_button).visibility = View.GONE
                        setToolbarAlpha(1f)

                        val searchView = findViewById<SearchView>(R.id.toolbar_search_view)
                        with(searchView) {
                            // The view model's stored query is put back without submitting it, so
                            // returning to search shows the earlier text without a new search.
                            setQuery(viewModel.searchQuery, false)
                            setHint(context.getString(if (screen == OnboardingSection.PublicationsSearch)
                                R.string.onboarding_search_for_publications
                            else
                                R.string.onboarding_search_for_interests))
                            visibility = View.VISIBLE
                        }

                        continueButtonContainer?.visibility = View.GONE
                    }
                }
            }

            // Opening each main step is reported, which needs an attached activity. Search steps
            // report from bindResult instead.
            when (screen) {
                OnboardingSection.Interests -> ServiceLocator.getInstance().analytics.openOnboarding(activity!!)
                OnboardingSection.Publications -> ServiceLocator.getInstance().analytics.openIssueList(activity!!)
                else -> {
                }
            }

            // Each list must be a direct child of the flipper, or indexOfChild gives -1.
            val index = flipper.indexOfChild(view)
            flipper.displayedChild = index

            // The current value for the section is bound directly, so a newly shown list is filled
            // even if its observer has no new emission.
            val data = when (screen) {
                OnboardingSection.Interests -> viewModel.interestsResult.value as Resource<List<Any>>
                OnboardingSection.Publications -> viewModel.publicationsResult.value as Resource<List<Any>>
                OnboardingSection.PublicationsSearch -> viewModel.publicationsSearchResult.value as Resource<List<Any>>
                OnboardingSection.InterestsSearch -> viewModel.interestsSearchResult.value as Resource<List<Any>>
            }

            applyResultToAdapter(data, screen)
        } else {
            Logger.log("OnboardingViewController", "Don't know how to handle the screen $screen")
        }
    }

    fun setToolbarAlpha(fraction: Float) {
        // Blends linearly from transparent to the stored background: 0 gives transparent, 1 gives
        // the full color, and 0.5 gives about half its alpha.
        val color = ArgbEvaluatorCompat.getInstance().evaluate(fraction, Color.TRANSPARENT, toolbarBackgroundColor)
        toolbar?.setBackgroundColor(color)
    }

    /**
     * Opacity follows how far the first item has scrolled under the top padding, reaching full
     * color after 80dp.
     */
    fun updateToolbarScrollAlpha(recycler: RecyclerView?) {
        var fraction = 0f
        // An empty or missing list leaves the toolbar transparent.
        if (recycler != null && recycler.childCount > 0) {
            val view = recycler.getChildAt(0)
            if (recycler.getChildAdapterPosition(view) == 0) {
                val maxScrollOffset = UiUtils.dpToPx(80).toFloat()
                // Example: at 2 px per dp the maximum is 160px. The first item 40px above the
                // padding gives an offset of -40 and a fraction of 40/160 = 0.25. From 160px up
                // the fraction stays at 1.
                val scrollOffset = (recycler.layoutManager!!.getDecoratedTop(view) - recycler.paddingTop).toFloat()
                fraction = Math.min(maxScrollOffset, -scrollOffset) / maxScrollOffset
            } else {
                // When the first visible row is not the first item, the list is scrolled past it,
                // so the toolbar is fully opaque.
                fraction = 1f
            }
        }

        setToolbarAlpha(fraction)
    }

    companion object {

        /**
         * Runs on both scroll-state changes and scroll steps, so a load check can fire many times
         * per gesture. The view model's canLoadMore flags gate each request.
         */
        private fun loadMoreOnScroll(onboardingFragment: OnboardingFragment, recyclerView: RecyclerView, screen: OnboardingSection) {
            // Only the main steps fade the toolbar, because the search steps keep it opaque.
            if (screen == OnboardingSection.Publications || screen == OnboardingSection.Interests) onboardingFragment.updateToolbarScrollAlpha(recyclerView)

            // A negative position, with no visible item, skips the check.
            val position = RecyclerViewUtils.lastVisiblePosition(recyclerView)
            if (position < 0)
                return

            // Interest lists fetch when fewer than 20 rows remain below the last visible one, and
            // publication lists when fewer than 15 remain.
            val loadMoreThreshold = when (screen) {
                OnboardingSection.Interests -> 20
                OnboardingSection.Publications -> 15
                OnboardingSection.PublicationsSearch -> 15
                OnboardingSection.InterestsSearch -> 20
            }

            // The threshold counts the rows left below the last visible one.
            val remaining = (recyclerView.adapter?.itemCount ?: 0) - 1 - position
            // Example: 50 items with the last visible at position 35 leave 14 rows, under 15, so
            // the publications paths request more.
            if (remaining < loadMoreThreshold) {
                when (screen) {
                    OnboardingSection.Interests -> {
                        onboardingFragment.viewModel.run {
                            if (interestsResult.value?.canLoadMore ?: false) {
                                // the next page of interests (loadInterests starts the list over)
                                loadPublications()
                            }
                        }
                    }
                    OnboardingSection.Publications -> {
                        onboardingFragment.viewModel.run {
                            if (publicationsResult.value?.canLoadMore ?: false) {
                                // the next page of recommended publications
                                saveSelectedInterests()
                            }
                        }
                    }
                    OnboardingSection.PublicationsSearch -> {
                        onboardingFragment.viewModel.run {
                            if (publicationsSearchResult.value?.canLoadMore ?: false) {
                                loadMorePublications()
                            }
                        }
                    }
                    OnboardingSection.InterestsSearch -> {
                        onboardingFragment.viewModel.run {
                            if (interestsSearchResult.value?.canLoadMore ?: false) {
                                loadMoreInterests()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Compares by identity with the list mapped from the current step. It is false when no
         * step or no view exists.
         */
        private fun isCurrentRecycler(onboardingFragment: OnboardingFragment, recyclerView: RecyclerView): Boolean {
            return recyclerView == onboardingFragment.getRecyclerView(onboardingFragment.viewModel.currentStep.value)
        }

    }
}

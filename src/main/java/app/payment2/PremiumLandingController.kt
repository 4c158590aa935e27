/*
 * Builds and runs the premium offer dialog as a Conductor controller. onCreateView wires its
 * payment view model by hand from the shared app component, inflates the layout and subscribes
 * observers to the view model's live data. Those observers call back into the public add and bind
 * methods. These methods inflate product rows into a given parent, fill the featured offer and
 * footer, and route clicks back to view model purchase and navigation calls. The viewModel field
 * is assigned only in onCreateView, so every builder depends on that having run first, and
 * onActivityResult checks it explicitly.
 */
package app.payment2

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.purchase.BundleProduct
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.view.URLSpanNoUnderline
import account.XmlNodeToIssueAccessStatusMapper
import app.article2.LinkMovements
import app.articles.BaseController
import app.articles.PointListener
import app.callbacks.IssueOpener
import app.callbacks4.TrialPresenter
import app.di3.AppComponent2
import app.di3.BooksProvider
import app.di3.ContextProviderFactory
import app.di3.ProviderFactory
import app.payment.PaymentActions
import app.payment.PaymentData
import app.payment.PaymentViewModel
import app.payment.ServiceSelectHandler
import app.publication.tasks.TrialEligibilityRepository
import app.ui.DataSourceUtils
import app.ui.UiUtils
import app.view.ViewInflater
import services.ServiceFactory
import injection.AppComponentImpl
import injection.ComponentHolder
import issues.repository.IssuesRepository
import analytics.ScreenTracker
import logging.Logger2
import kotlin.math.max

/**
 *  Modal dialog with the "Go premium" offer.
 */
class PremiumLandingController(args: Bundle?) : BaseController(args), PointListener, ControllerChangeHandler.ControllerChangeListener {
    /**
     * Holds the presenter whose disposables disposePurchase clears. It is null when nothing is
     * pending and reset to null after disposal, so a second disposal does nothing.
     */
    var billingSubscription: TrialPresenter? = null
    var component: IssueOpener? = null
    lateinit var viewModel: PaymentViewModel
    /**
     * Becomes true after the first bindFeaturedProduct pass. Until then that pass runs with the
     * container's layout transition removed, so the first fill appears without animation while
     * later rebinds animate.
     */
    var featuredShown = false

    /** The screen's view: the payment modes rebuild its product list and footer in place. */
    val footerView: View?
        get() = view
    /**
     * This is the only place the lateinit viewModel is assigned, so it must run before any other
     * member touches the view model.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val appComponent = ComponentHolder.Instance.sharedComponent as AppComponentImpl
        // The reader cache, helper source and issues repository are assembled from the component's
        // providers and then handed to the view model along with the other providers.
        val issuesService = BooksProvider.provideReaderCache(
                appComponent.module,
                appComponent.prefsProvider.get(),
                ContextProviderFactory.provideAppContext(appComponent.module),
                appComponent.networkProvider.get(),
                appComponent.repositoryProvider.get()
        )
        val contextSource = ProviderFactory.provideHelper(appComponent.configModule)
        val issuesRepository = IssuesRepository(issuesService, contextSource, XmlNodeToIssueAccessStatusMapper())
        viewModel = PaymentViewModel(
                issuesRepository,
                appComponent.ratingProvider.get(),
                appComponent.modelProvider.get(),
                appComponent.searchProvider.get(),
                TrialEligibilityRepository(appComponent.viewModelProvider.get()),
                appComponent.prefsProvider.get(),
                appComponent.viewProvider.get(),
                appComponent.dataProvider.get()
        )
        // The layout is inflated without attaching it to the container; Conductor attaches the
        // returned view itself.
        val view = inflater.inflate(R.layout.premium_landing, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        // Closing goes through the router's back handling, so the router decides what is removed.
        toolbar.setNavigationOnClickListener { router?.handleBack() }
        requireViewModel().initialize(args, true, true, false, true)
        // Each observer uses this controller as its lifecycle owner. It receives the live data's
        // current value on subscription and later changes while the controller is active.
        requireViewModel().contentTypeLiveData.observe(this, PaymentStateObserver(this))
        requireViewModel().navigationLiveData.observe(this, AccountStateObserver(this))
        requireViewModel().loadingLiveData.observe(this, LoadingStateObserver(this))
        requireViewModel().logoLiveData.observe(this, ProductImageObserver(this))
        // The same observer type serves two streams, told apart by the index passed as its second
        // argument.
        requireViewModel().hasPremium.observe(this, PaymentObserver(this, 0))
        requireViewModel().orderStatus.observe(this, PaymentObserver(this, 1))
        ScreenTracker.track(this)
        return view
    }

    // Updates screen tracking when a controller whose base is this one is pushed or popped.
    override fun onChangeCompleted(to: Controller?, from: Controller?, push: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
        // Nothing is paused or resumed unless tracking was started for this screen.
        if (screenTracked) {
            if (push && to is BaseController && to.asBase() === this) {
                ScreenTracker.setPaused(this, false)
            } else if (!push && from is BaseController && from.asBase() === this) {
                ScreenTracker.setPaused(this, true)
            }
        }
    }

    /**
     * The listener interface requires this method, but only completed changes need handling.
     */
    override fun onChangeStarted(to: Controller?, from: Controller?, push: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
    }

    // On large screens this controller listens to the router's controller changes.
    override fun onAttach(attachedView: View) {
        // The router keeps each listener once, so repeated attaches do not register it twice.
        if (UiUtils.isLargeScreen() && router != null) {
            router!!.addChangeListener(this)
        }
    }

    /**
     * Uses the same condition as onAttach, so the listener added there is removed when the view
     * detaches.
     */
    override fun onDetach(detachedView: View) {
        if (UiUtils.isLargeScreen() && router != null) {
            router!!.removeChangeListener(this)
        }
    }

    /**
     * Width is the fixed dialog_width dimension, and height is the content container plus the
     * toolbar, but never less than the width. Width 600 with container 400 and toolbar 56 gives
     * 600 by 600; with container 700 it gives 600 by 756. Without a view, outSize is left as
     * passed in.
     */
    override fun measureDialogSize(orientation: Int, outSize: Point) {
        val view = this.view ?: return
        val container = view.findViewById<LinearLayout>(R.id.go_premium_container)
        val width = view.resources.getDimensionPixelOffset(R.dimen.dialog_width)
        val containerHeight = container.height
        val headerHeight = view.findViewById<Toolbar>(R.id.toolbar).height
        val height = containerHeight + headerHeight
        outSize.x = width
        outSize.y = max(width, height)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result arriving before onCreateView would find the lateinit field unset, so it is
        // ignored.
        if (!::viewModel.isInitialized) return
        val viewModel = requireViewModel()
        Logger2.log("Payment", "onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=${data?.extras}")
        // Only successful results for the two handled request codes act; any other code or a
        // non-OK result is only logged.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            viewModel.navigateToPremiumConfirmation()
        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            // A created service in the returned intent becomes the current service and has its
            // trial eligibility checked. Otherwise the available items decide: with exactly one,
            // that item is checked directly; with zero or several, a service picker is posted that
            // reports back through ServiceSelectHandler.
            val created = data?.getParcelableExtra<Service>("extra_created_service")
            if (created != null) {
                viewModel.issuesResponse.service = created
                viewModel.checkTrialEligibility(created)
            } else {
                val items = DataSourceUtils.getItems()
                if (items.size == 1) {
                    viewModel.checkTrialEligibility(items[0] as Service)
                } else {
                    viewModel.navigationLiveData.setValue(PaymentActions.ServiceAction(items, ServiceSelectHandler(viewModel)))
                }
            }
        }
    }

    /**
     * Appends a text cell whose button asks the view model to look for paid access. When the
     * configuration flag is off, nothing is added.
     */
    fun addFindAccessButton(parentView: ViewGroup) {
        val configuration = AppComponent2.current().appConfiguration
        if (!configuration.features.findAccessEnabled) {
            return
        }
        val productView = app.feed.viewholder.ViewInflater.inflate(parentView, R.layout.payment_product_text_cell, parentView, false)
        val button = productView.findViewById<TextView>(com.facebook.R.id.button)
        button.setText(R.string.product_find_access)
        button.setOnClickListener { requireViewModel().findPaidAccess() }
        productView.findViewById<View>(R.id.bottom_divider).visibility = View.VISIBLE
        parentView.addView(productView)
    }

    /**
     * Adds one row per store product, in list order. The listener pairing differs between
     * branches. With purchase disabled, the row gets ProductBuyListener and the price gets
     * ProductPurchaseListener, both with index 1. Otherwise the pairing is swapped and the index
     * is 0.
     */
    fun addGoogleProducts(products: List<IapProduct>, parentView: ViewGroup) {
        val many = products.size > 1
        for (product in products) {
            val productView = ViewInflater.inflateView(parentView, R.layout.payment_product_info_google, parentView, false, "from(parentView.context)\n                .inflate(R.layout.payment_product_info_google, parentView, false)")
            val title = productView.findViewById<TextView>(R.id.product_title)
            val description = productView.findViewById<TextView>(R.id.product_description)
            val description2 = productView.findViewById<TextView>(R.id.product_description2)
            val price = productView.findViewById<TextView>(R.id.product_price)
            val image = productView.findViewById<ImageView>(R.id.product_logo)
            if (requireViewModel().isPurchaseDisabled) {
                title.setText(R.string.product_buy_with_play)
                // In the purchase-disabled branch, the product id is shown only when there is more
                // than one product to tell apart.
                if (many) {
                    description.text = product.productId
                    description.visibility = View.VISIBLE
                }
                price.text = product.currencyCode
                price.visibility = View.VISIBLE
                // The safe call on image lets a row whose layout has no logo view pass without
                // failing.
                image?.visibility = View.VISIBLE
                productView.setOnClickListener(ProductBuyListener(this, product, 1))
                price.setOnClickListener(ProductPurchaseListener(this, product, 1))
            } else {
                title.text = product.productId
                description.text = product.billingDetails.description
                description.visibility = View.VISIBLE
                price.text = product.currencyCode
                price.visibility = View.VISIBLE
                image?.visibility = View.GONE
                productView.setOnClickListener(ProductPurchaseListener(this, product, 0))
                price.setOnClickListener(ProductBuyListener(this, product, 0))
            }
            parentView.addView(productView)
        }
    }

    /**
     * Adds a sign-in cell only while the service is locked. Only in that case does it store
     * didFinishLoading as the view model's first-load flag; otherwise the flag is left untouched.
     */
    fun addSignInButton(parentView: ViewGroup, didFinishLoading: Boolean) {
        if (requireViewModel().isServiceLocked) {
            val signProdView = app.feed.viewholder.ViewInflater.inflate(parentView, R.layout.payment_product_text_cell, parentView, false)
            val button = signProdView.findViewById<TextView>(com.facebook.R.id.button)
            requireViewModel().isFirstLoad = didFinishLoading
            button.setText(R.string.sing_in)
            button.setOnClickListener { requireViewModel().navigaeteToSignScreen() }
            parentView.addView(signProdView)
        }
    }

    /**
     * Adds one row per bundle in the issues response, and only when isPurchaseDisabled is true.
     * Both the row and its price start a bundle purchase against the current activity.
     */
    fun addSubscriptionProducts(paymentData: PaymentData, parentView: ViewGroup) {
        if (!requireViewModel().isPurchaseDisabled) return
        for (product in paymentData.getIssuesResponse.bundles) {
            val productView = LayoutInflater.from(parentView.context).inflate(R.layout.payment_product_info_subscription, parentView, false)
            val title = productView.findViewById<TextView>(R.id.product_title)
            val description1 = productView.findViewById<TextView>(R.id.product_description)
            val description2 = productView.findViewById<TextView>(R.id.product_description2)
            val image = productView.findViewById<ImageView>(R.id.product_logo)
            val price = productView.findViewById<TextView>(R.id.product_price)
            title.text = product.title
            price.text = product.price
            price.visibility = View.VISIBLE
            val schedule = requireViewModel().issueSchedule
            // The schedule lines are filled only if the view model has an issue schedule and the
            // bundle asks for it. Otherwise both description views keep their layout state.
            if (schedule != null && product.showSchedule) {
                description1.text = parentView.resources.getString(R.string.go_premium_issue_subscription_details_format, schedule.toString(parentView.context))
                description1.visibility = View.VISIBLE
                // The period line depends on unit and count. A Days unit with count 7 uses the
                // every-days format with 7. Any other unit with count 12 uses the yearly string,
                // and with count 3 uses the month plural with quantity 3.
                description2?.text = when (product.period.unit) {
                    BundleProduct.BillingPeriod.PeriodUnit.Days -> {
                        getFormattedString(R.string.go_premium_issue_subscription_payment_period_every_days, product.period.count)
                    }
                    else -> when (product.period.count) {
                        12 -> {
                            getStringOrNull(R.string.go_premium_issue_subscription_payment_period_year)
                        }
                        else -> {
                            resources!!.getQuantityString(R.plurals.go_premium_issue_subscription_payment_period_every_month, product.period.count, product.period.count)
                        }
                    }
                }
            }
            productView.setOnClickListener {
                // The non-null assertion assumes the controller is attached to an activity when
                // the click arrives.
                requireViewModel().purchaseBundle(activity!!, product)
            }
            price.setOnClickListener {
                requireViewModel().purchaseBundle(activity!!, product)
            }
            parentView.addView(productView)
        }
    }

    /**
     * Fills the featured offer once the view model finds an entitlement product in the payment
     * data. With no product or no view, nothing changes.
     */
    fun bindFeaturedProduct(paymentData: PaymentData) {
        val product = requireViewModel().findEntitlement(paymentData)
        if (product == null) return
        val view = this.view
        if (view != null) {
            var transition: LayoutTransition? = null
            if (!featuredShown) {
                val container = view.findViewById<LinearLayout>(R.id.go_premium_container)
                transition = container.layoutTransition
                container.layoutTransition = null
            }
            // When an entitlement is active, both trial texts are formatted with the product. The
            // second line becomes a green link-styled line that opens the payment screen.
            // Otherwise the no-trial text replaces the first line, and the second line is cleared
            // and hidden.
            val isFreeTrial = requireViewModel().hasActiveEntitlement()
            if (isFreeTrial) {
                val featureText = view.findViewById<TextView>(R.id.go_premium_ad2)
                featureText?.let {
                    it.text = product.formatText(it.resources?.getString(R.string.go_premium_ad2))
                }
                val link = view.findViewById<TextView>(R.id.go_premium_ad2_line2)
                link?.let {
                    var text = it.resources?.getString(R.string.go_premium_ad2_line2)
                    text = product.formatText(text)
                    // The formatted string is parsed as HTML, and its URL spans are replaced by
                    // underline-free ones before being set.
                    val spannable = Html.fromHtml(text) as Spannable
                    URLSpanNoUnderline.removeUnderline(spannable)
                    it.text = spannable
                    it.setLinkTextColor(AppComponent2.current().appContext.resources.getColorStateList(R.color.dravino_main_green))
                    it.setOnClickListener { _ ->
                        requireViewModel().navigateToPaymentScreen()
                    }
                    it.visibility = View.VISIBLE
                }
            } else {
                val featuredView = view.findViewById<TextView>(R.id.go_premium_ad2)
                featuredView.text = resources?.getString(R.string.go_premium_ad2_notrial)
                view.findViewById<TextView>(R.id.go_premium_ad2_line2).text = ""
                view.findViewById<TextView>(R.id.go_premium_ad2_line2).visibility = View.GONE
            }
            bindFooter(view)
            // The same check picks the main button label. When active it uses the free-trial
            // string; otherwise it uses a string resource chosen from the product period and
            // formatted with the price.
            val active = requireViewModel().hasActiveEntitlement()

            val goBtn = view.findViewById<MaterialButton>(R.id.order_btn_ok)
            goBtn.visibility = View.VISIBLE
            goBtn.text = if (active) {
                goBtn.resources?.getString(R.string.go_premium_start_free_trial)
            } else {
                goBtn.resources?.getString(product.period.count(), product.price)
            }

            goBtn.setOnClickListener {
                requireViewModel().selectSubscription()
            }
            val showAll = view.findViewById<MaterialButton>(R.id.see_all_payment_options)
            // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift when
            // it is hidden.
            showAll.visibility = if (requireViewModel().hasNewspaperInfo()) View.VISIBLE else View.INVISIBLE
            showAll.setOnClickListener {
                requireViewModel().navigateToPaymentScreen()
            }
            // The transition variable is non-null only on the first pass, so the original
            // transition is restored then and never touched on later passes.
            featuredShown = true
            if (transition != null) {
                val layout = view.findViewById<LinearLayout>(R.id.go_premium_container)
                layout.layoutTransition = transition
            }
        }
    }

    // Releases the pending purchase when the view is destroyed.
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Disposal follows the base teardown, so no billing work outlives the view.
        disposePurchase()
    }

    /**
     * Sets the legal footer from an HTML string with underline-free links in the main green
     * colour. A restore-purchases line, where the layout has one, is shown only when purchase is
     * not disabled, and tapping it asks the view model to restore.
     */
    fun bindFooter(view: View) {
        val footer = view.findViewById<TextView>(R.id.product_footer)
        val text = Html.fromHtml(AppComponent2.current().appContext.getString(R.string.product_footer)) as Spannable
        URLSpanNoUnderline.removeUnderline(text)
        footer.text = text

        // Without a movement method the link spans would display but not respond to taps.
        footer.movementMethod = LinkMovements.createLinkMovement(view.context)

        val res = AppComponent2.current().appContext.resources
        footer.setLinkTextColor(res.getColorStateList(R.color.dravino_main_green))

        val recoverPurchases = view.findViewById<TextView>(R.id.recover_purchases)
        if (recoverPurchases != null) {
            val isVisible = !requireViewModel().isPurchaseDisabled
            recoverPurchases.visibility = if (isVisible) View.VISIBLE else View.GONE
            recoverPurchases.text = Html.fromHtml(getStringOrNull(R.string.premium_restore_purchases))
            recoverPurchases.setOnClickListener { requireViewModel().restorePurchase() }
        }
    }

    /**
     * Shows the toolbar title with the given string resource and gives the toolbar a fixed
     * translucent background colour.
     */
    fun setToolbarTitle(view: View, titleResId: Int) {
        view.findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.toolbar_title).setText(titleResId)
        view.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(0x54000000)
    }

    /**
     * Safe to call repeatedly: the subscription is cleared after its disposables are disposed.
     */
    fun disposePurchase() {
        if (billingSubscription != null) {
            billingSubscription!!.disposables.dispose()
            billingSubscription = null
        }
    }

    /** Starts the Play purchase of the product against this screen's activity. */
    fun purchaseGoogleProduct(product: IapProduct) {
        // The non-null assertion requires an attached activity; the final false is passed through
        // to the view model unchanged.
        requireViewModel().purchaseIap(activity!!, product, false)
    }

    /**
     * Buys the single issue outside the store: once the account may buy, the checkout opens for
     * the issue with no bundle product, as the options screen's pay-as-you-go row does.
     */
    fun purchaseProduct() {
        val viewModel = requireViewModel()
        if (viewModel.checkAuthorized()) {
            viewModel.navigateToPaymentNoProduct()
        }
    }

    /**
     * Click handler that ignores the tapped view and delegates to purchaseProduct.
     */
    fun onPurchaseProductClicked(view: View) {
        purchaseProduct()
    }

    /**
     * Returns the lateinit field directly, so calling it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun requireViewModel(): PaymentViewModel {
        return viewModel
    }

    /**
     * With a bitmap, shows it and caps the view's layout height at the bitmap's height. A
     * 300-pixel slot holding a 200-pixel image shrinks to 200, while a taller image leaves the
     * height as set. A null bitmap changes nothing, and the card stays as it was.
     */
    fun setFeaturedImage(logoView: ImageView, image: Bitmap?) {
        if (image != null) {
            logoView.setImageBitmap(image)
            if (logoView.layoutParams.height > image.height) {
                logoView.layoutParams.height = image.height
            }
            // The logo view's parent must be a CardView, or this cast throws.
            val cardView = logoView.parent as CardView
            cardView.visibility = View.VISIBLE
        }
    }
}

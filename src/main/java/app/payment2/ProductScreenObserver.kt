/*
 * Reacts to observed values for the payment options screen, with the behaviour fixed by the type
 * given at construction. Type 0 reads each value as a PaymentActions command and sends it to
 * navigation, purchase, issue opening or a dialog. Any other type reads it as a Resource holding
 * PaymentData and rebuilds the product list. That rebuild fills the static single-issue row, then
 * appends one row for each bundle, each store product and each featured plan, wiring their clicks
 * to the controller or to purchaseIap and purchasePlan. It ends by setting up the compare,
 * find-access, footer and sign-in sections. All of this reads the controller's views and
 * issuesResponse, so the controller's view must exist when data arrives.
 */
package app.payment2

import android.app.AlertDialog
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.dialog.DialogClickListener
import app.callbacks.CallbackDispatcher
import app.common.Resource
import app.di3.AppComponent
import accounts.ServiceItemClickListener
import app.links.ClickableLinkMovementMethod
import app.payment.PaymentActions
import app.payment.PaymentData
import app.pricing.IapProductOffer
import app.pricing.ProductOffer
import app.pricing.SubscriptionOffer
import app.tracking.ScreenTracker
import app.ui.UiUtils
import app.ui3.BundleUtils
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.view.URLSpanNoUnderline

class ProductScreenObserver(val controller: PaymentOptionsController, val type: Int) : Observer<Any?> {

    /** A store product's row: its Play purchase against the screen's activity. */
    fun purchaseIap(product: IapProduct) {
        controller.paymentViewModel.purchaseIap(controller.activity, product, false)
    }

    /**
     * A featured plan's row or promo button: a store plan is bought in the Play store; a server
     * subscription goes to its checkout once the account may buy, as selectSubscription does.
     */
    fun purchasePlan(plan: ProductOffer) {
        val viewModel = controller.paymentViewModel
        // A plan that is neither a store offer nor a subscription offer matches no branch and is
        // ignored.
        when (plan) {
            is IapProductOffer -> purchaseIap(plan.iapProduct)
            is SubscriptionOffer -> {
                // The subscription and purchase source are stored on the view model before the
                // authorization check, so navigateToSubscription can read them; if the check
                // fails, they stay set.
                viewModel.subscription = plan.subscription
                viewModel.purchaseSource = 2
                if (viewModel.checkAuthorized()) {
                    viewModel.navigateToSubscription()
                }
            }
        }
    }

    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                // The nullable cast lets a null value through; null matches no branch, so nothing
                // happens, while a value of another type throws ClassCastException.
                val action = t as PaymentActions?
                when (action) {
                    is PaymentActions.SetResult -> {
                        controller.setResultAndFinish(action.resultCode, null)
                    }

                    is PaymentActions.Purchase -> {
                        BundleUtils.startPurchase(action, controller.router)
                    }

                    is PaymentActions.PaymentEvent -> {
                        val paymentData = action.bundle

                        // Each handled event type pushes a different controller with the event's
                        // bundle and request code; any other event type is ignored.
                        when (action.type) {
                            PaymentActions.PaymentEventType.RegisterAccount -> {
                                AppComponent.current().userSettings.pushHomeController(controller.router, paymentData, action.requestCode)
                            }

                            PaymentActions.PaymentEventType.AuthorizeAccount -> {
                                AppComponent.current().userSettings.pushController(controller.router, paymentData, action.requestCode)
                            }

                            PaymentActions.PaymentEventType.Confirmation -> {
                                AppComponent.current().userSettings.pushPreviewController(controller.router, paymentData, action.requestCode)
                            }

                            else -> {
                            }
                        }
                    }

                    is PaymentActions.OpenIssues -> {
                        // Skipped when there is no main activity; this branch and
                        // OpenIssuesNoReset differ only in the boolean passed to
                        // openNewspaperIssues.
                        val activity = controller.getMainActivity()
                        if (activity != null) {
                            BundleUtils.openNewspaperIssues(activity, action.newspaper, true)
                        }
                    }

                    is PaymentActions.OpenIssuesNoReset -> {
                        val activity = controller.getMainActivity()
                        if (activity != null) {
                            BundleUtils.openNewspaperIssues(activity, action.newspaper, false)
                        }
                    }

                    is PaymentActions.OpenIssueState -> {
                        // A CallbackDispatcher wrapping this action is installed as the payment
                        // component's retry callback before the issue is opened through that same
                        // component.
                        val holder = controller.paymentComponent
                        holder.retryCallback = CallbackDispatcher(action)
                        BundleUtils.openIssue(action, holder)
                    }

                    is PaymentActions.ServiceAction -> {
                        // Dialogs are built only while the activity is present, and
                        // requireAttachedActivity is called only after that check.
                        if (!controller.isActivityGone()) {
                            val activity = controller.requireAttachedActivity()
                            val services = action.services

                            val listener = ServiceCallbackLambda(action)

                            // Labels are built from services in list order, and
                            // ServiceItemClickListener receives that same services list together
                            // with the ServiceCallbackLambda.
                            val strings = services
                                .map { it.getDisplayName() }
                                .toTypedArray()

                            AlertDialog.Builder(ContextThemeWrapper(activity, R.style.Theme_Dravino_Info_Dialog_Alert))
                                .setTitle(R.string.authorization_select_service)
                                .setItems(strings, ServiceItemClickListener(listener, services))
                                .create()
                                .show()
                        }
                    }

                    is PaymentActions.NoArgAction -> {
                        if (!controller.isActivityGone()) {
                            val activity = controller.requireAttachedActivity()

                            // Retry runs ActionLambda on the failed action and Cancel runs
                            // RetryLambda on the controller; DialogClickListener gets 0 and 1
                            // respectively.
                            val onClick = ActionLambda(action)
                            val onCancel = RetryLambda(controller)

                            AlertDialog.Builder(activity)
                                .setTitle(R.string.error_dialog_title)
                                .setMessage(R.string.error_contacting_server)
                                .setPositiveButton(R.string.btn_retry, DialogClickListener(onClick, 0))
                                .setNegativeButton(R.string.btn_cancel, DialogClickListener(onCancel, 1))
                                .show()
                        }
                    }
                }
            }

            else -> {
                // Values for this type must be Resources; when their data is null, nothing
                // changes, so the progress bar stays visible.
                val resource = t as Resource<*>
                val paymentData = resource.data as PaymentData?

                if (paymentData != null) {
                    controller.progressBar.visibility = View.GONE
                    controller.productList.visibility = View.VISIBLE

                    val productsView = controller.productsView

                    val context = controller.productsView.context
                    // The `!!` throws if the controller's view is gone when data arrives.
                    val root = controller.view!!

                    controller.productTitle?.text = controller.issuesResponse?.title

                    // Clears rows from an earlier emission, so repeated data does not duplicate
                    // bundle or store rows.
                    productsView.removeAllViews()

                    // The single-issue row is a static view in the layout, so it is refilled but
                    // never re-added.
                    val payAsYouGo =
                        PaymentOptionsController.ProductViewHolder(root.findViewById(R.id.product_pay_as_you_go))

                    payAsYouGo.title.setText(R.string.product_single_issue)
                    // The description is null when there is no issues response or no issue date;
                    // otherwise it is formatted by ScreenTracker.formatDate.
                    payAsYouGo.description.text =
                        controller.issuesResponse?.issueDate?.let { ScreenTracker.formatDate(it) }
                    payAsYouGo.price.text = controller.issuesResponse?.priceText
                    payAsYouGo.price.visibility = View.VISIBLE
                    payAsYouGo.description.visibility = View.VISIBLE

                    // Code 5 takes ActionClickListener's fallback branch, which checks login and
                    // then pushes the document preview.
                    payAsYouGo.itemView.setOnClickListener(ActionClickListener(controller, 5))

                    val bundleProducts = controller.issuesResponse?.bundles
                    if (bundleProducts != null && bundleProducts.isNotEmpty()) {
                        for (product in bundleProducts) {
                            val inflater = LayoutInflater.from(context)
                            // Inflating against productsView without attaching gives the root
                            // LinearLayout params, which the cast below needs.
                            val root = inflater.inflate(R.layout.payment_product_info, controller.productsView, false)
                            val view = PaymentOptionsController.ProductViewHolder(root)

                            val params = view.root.layoutParams as LinearLayout.LayoutParams
                            // The 10 dp top margin is scaled by display density and truncated, so
                            // a density of 1.5 gives 15 px and 2.75 gives 27 px.
                            params.setMargins(0, (10 * UiUtils.density).toInt(), 0, 0)

                            view.title.text = product.title
                            view.price.text = product.price
                            view.price.visibility = View.VISIBLE

                            // Only renewable bundles show the auto-renew description; the others
                            // keep it as inflated.
                            if (product.isRenewable) {
                                view.description.setText(R.string.auto_renewed)
                                view.description.visibility = View.VISIBLE
                            }

                            view.itemView.setOnClickListener(com.appboy.ui.widget.b_2(controller::startBundlePurchase, product))

                            productsView.addView(view.root)
                        }
                    }

                    val iapProducts = controller.issuesResponse?.iapProducts
                    if (iapProducts != null && iapProducts.isNotEmpty()) {
                        for (product in iapProducts) {
                            val inflater = LayoutInflater.from(context)
                            val root = inflater.inflate(R.layout.payment_product_info, controller.productsView, false)
                            val view = PaymentOptionsController.ProductViewHolder(root)

                            val params = view.root.layoutParams as LinearLayout.LayoutParams
                            params.setMargins(0, (10 * UiUtils.density).toInt(), 0, 0)

                            // Store rows show a fixed title, the product id as the description and
                            // the currency code in the price slot.
                            view.title.setText(R.string.product_buy_with_play)
                            view.description.text = product.productId
                            view.price.text = product.currencyCode
                            view.description.visibility = View.VISIBLE
                            view.logo.visibility = View.VISIBLE
                            view.price.visibility = View.VISIBLE
                            view.itemView.setOnClickListener(com.appboy.ui.widget.a_2(this::purchaseIap, product))

                            productsView.addView(view.root)
                        }
                    }

                    // featured plans
                    val featuredProducts = root.findViewById<ViewGroup>(R.id.featured_products)
                    // If the layout has no featured container, no plan rows are built; otherwise
                    // its old rows are removed first, so each emission replaces them.
                    if (featuredProducts != null) {
                        featuredProducts.removeAllViews()

                        for (paymentPlan in paymentData.paymentPlans) {
                            val inflater = LayoutInflater.from(context)
                            // This row is inflated against productsView only to get params, but it
                            // is added to featuredProducts with new full-width params.
                            val root = inflater.inflate(R.layout.payment_product_info, productsView, false)
                            // One listener instance serves both the row and the promo button, so
                            // both lead to purchasePlan for this plan.
                            val listener = com.appboy.ui.widget.a_2(this::purchasePlan, paymentPlan)
                            val view = PaymentOptionsController.ProductViewHolder(root)

                            view.title.text = paymentPlan.name
                            view.description.setText(R.string.product_unlimited_issues)
                            view.price.text = paymentPlan.price
                            view.description.visibility = View.VISIBLE
                            view.price.visibility = View.VISIBLE

                            // For a promo plan, the two promo texts are filled from templates
                            // formatted by the plan, the price is hidden and the subscribe button
                            // is shown instead.
                            if (paymentPlan.isPromoApplicable()) {
                                val description = paymentPlan.formatText(root.resources.getString(R.string.dravino_7day_trial_2018_list_description))

                                val promoDescription = root.findViewById<TextView>(R.id.promo_description)
                                promoDescription.text = description
                                promoDescription.visibility = View.VISIBLE

                                val datePrice = paymentPlan.formatText(root.resources.getString(R.string.dravino_7day_trial_2018_list_description_date_price))

                                val promoDatePrice = root.findViewById<TextView>(R.id.promo_description_date_price)
                                promoDatePrice.text = datePrice
                                promoDatePrice.visibility = View.VISIBLE

                                view.price.visibility = View.GONE
                                val promoSubscribe = root.findViewById<View>(R.id.promo_subscribe)
                                promoSubscribe.visibility = View.VISIBLE
                                promoSubscribe.setOnClickListener(listener)
                            }

                            view.itemView.setOnClickListener(listener)

                            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            // Each plan row gets a 10 dp bottom margin converted by
                            // UiUtils.dpToPx.
                            params.bottomMargin = UiUtils.dpToPx(10)

                            featuredProducts.addView(root, params)
                        }
                    }

                    // compare plans
                    val compare = PaymentOptionsController.ProductViewHolder(root.findViewById(R.id.product_compare_pans))
                    compare.title.setText(R.string.product_compare)
                    // Code 1 pushes the subscription list when a router exists.
                    compare.itemView.setOnClickListener(ActionClickListener(controller, 1))

                    val findAccess = PaymentOptionsController.ProductViewHolder(root.findViewById(R.id.product_find_access))
                    findAccess.logo.visibility = View.VISIBLE
                    findAccess.title.setText(R.string.product_find_access)
                    findAccess.logo.setImageResource(R.drawable.i_hotspot)
                    findAccess.logo.setColorFilter(AppComponent.current().appContext.resources.getColor(R.color.dravino_main_green))
                    // Code 2 opens search and finishes the controller; the row's layout may still
                    // be hidden below.
                    findAccess.itemView.setOnClickListener(ActionClickListener(controller, 2))

                    val footerTitle = root.findViewById<TextView>(R.id.product_footer)
                    // The footer HTML is parsed, link underlines are stripped, and
                    // LinkMovementMethod makes the links tappable.
                    val text = Html.fromHtml(AppComponent.current().appContext.getString(R.string.product_footer)) as Spannable
                    URLSpanNoUnderline.stripUnderlines(text)
                    footerTitle.text = text
                    footerTitle.movementMethod = LinkMovementMethod.getInstance()
                    footerTitle.setLinkTextColor(AppComponent.current().appContext.resources.getColorStateList(R.color.dravino_main_green))

                    // The find-access section is shown only while hotspots are enabled in the app
                    // configuration, even though its click listener is always set.
                    root.findViewById<View>(R.id.product_find_access_layout).visibility =
                        if (AppComponent.current().appConfiguration.hotspots.enabled) View.VISIBLE else View.GONE

                    // The sign-in container follows the controller's isSignInRequired at the time
                    // of this rebuild.
                    root.findViewById<View>(R.id.product_sign_in_container)
                        .visibility = if (controller.isSignInRequired) View.VISIBLE else View.GONE

                    val signIn = root.findViewById<TextView>(R.id.product_sign_in)

                    val signInRequired = Html.fromHtml(AppComponent.current().appContext.getString(R.string.sign_in_now)) as Spannable
                    URLSpanNoUnderline.stripUnderlines(signInRequired)
                    signIn.text = signInRequired
                    // Link taps in the sign-in text go to a PurchaseHandler built with the
                    // controller and 0.
                    signIn.movementMethod = ClickableLinkMovementMethod.create(PurchaseHandler(controller, 0))
                    signIn.setLinkTextColor(AppComponent.current().appContext.resources.getColorStateList(R.color.dravino_main_green))

                    // The screen is tracked once for each non-null data emission, after the whole
                    // list has been rebuilt.
                    ScreenTracker.trackScreen(controller)
                }
            }
        }
    }
}

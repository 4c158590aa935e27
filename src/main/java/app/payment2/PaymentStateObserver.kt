/*
 * Rebuilds the payment footer of a PremiumLandingController whenever a new PaymentContentType
 * arrives, then logs a screen view and an analytics event for that type. onChanged first reads the
 * issue data from the controller's view model, and it does nothing at all when that data or the
 * type is null. Landing, PaymentOptions and SingleIssue each clear the products_view container and
 * refill it through the controller's add* helpers. PaymentOptions and SingleIssue also restyle or
 * hide the promo rows. Any other type skips the layout work but still reaches trackScreen and the
 * analytics block.
 */
package app.payment2

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.china.R
import app.ui.UiUtils.dpToPx
import app.payment.PaymentContentType
import nh.trackScreen
import u6.analyticTrial

/**
 * Keeps no state of its own. Each emission re-reads everything through the controller, so emitting
 * the same type twice rebuilds the footer again from scratch.
 */
class PaymentStateObserver(private val fragment: PremiumLandingController) : Observer<PaymentContentType> {

    /**
     * The parameter is nullable. A null type passes the issue-data check but is then ignored by
     * the let, so it produces no layout change and no analytics.
     */
    override fun onChanged(type: PaymentContentType?) {
        val viewModel = fragment.requireViewModel()

        // Without issue data the whole call returns early, including trackScreen and analytics. A
        // type that arrives before the data is loaded is therefore not acted on by this call.
        val issueData = viewModel.issueResource.d()?.data ?: return

        type?.let { contentType ->
            with(fragment) {
                when (contentType) {
                    PaymentContentType.Landing -> {
                        // A null footerView skips only the container rebuild. bindFeaturedProduct
                        // below still runs.
                        footerView?.run {
                            val productsContainer = findViewById<ViewGroup>(R.id.products_view)
                            // The container is cleared first so that repeated emissions do not
                            // stack duplicate buttons.
                            productsContainer.removeAllViews()
                            // The flag comes from the controller's arguments. It defaults to false
                            // when the key is absent, whereas the other two branches always pass
                            // true.
                            addSignInButton(
                                productsContainer,
                                args.getBoolean("process_after_sign_in", false)
                            )
                        }
                        bindFeaturedProduct(issueData)
                    }

                    PaymentContentType.PaymentOptions -> {
                        // Here the featured product is bound before the footer is changed, which
                        // is the reverse of the Landing order.
                        bindFeaturedProduct(issueData)
                        footerView?.run {
                            val seeAllButton =
                                findViewById<MaterialButton>(R.id.see_all_payment_options)
                            // The see-all button is hidden because this branch already lists every
                            // payment option.
                            seeAllButton.isGone = true

                            setToolbarTitle(this, R.string.select_product)

                            // increase fonts
                            findViewById<TextView>(R.id.go_premium).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                            // The second line of ad2 gets a smaller size than the three main ad
                            // rows below.
                            findViewById<TextView>(R.id.go_premium_ad2_line2).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                            // The casts below assume each TextView sits in a LinearLayout, and
                            // that each icon and container has margin layout params. Moving these
                            // views into another parent type would throw ClassCastException.
                            listOf(
                                findViewById<TextView>(R.id.go_premium_ad1),
                                findViewById<TextView>(R.id.go_premium_ad2),
                                findViewById<TextView>(R.id.go_premium_ad3)
                            ).forEach { textView ->
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                                // ad2 keeps its existing gravity while its second line is visible.
                                // Every other row, and ad2 when that line is gone, is centred
                                // vertically.
                                if (textView == findViewById<TextView>(R.id.go_premium_ad2)
                                    && !findViewById<TextView>(R.id.go_premium_ad2_line2).isGone
                                ) {
                                    // The labelled return only skips the rest of this lambda for
                                    // ad2. It acts as continue, not as a return from onChanged.
                                    return@forEach
                                }
                                (textView.layoutParams as LinearLayout.LayoutParams).gravity =
                                    Gravity.CENTER_VERTICAL
                            }

                            // align icons with text
                            listOf(
                                findViewById<ImageView>(R.id.go_premium_ad1_icon),
                                findViewById<ImageView>(R.id.go_premium_ad2_icon),
                                findViewById<ImageView>(R.id.go_premium_ad3_icon)
                            ).forEach { imageView ->
                                (imageView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                    dpToPx(2)
                            }

                            // space out the rows and the order button
                            listOf(
                                findViewById<View>(R.id.go_premium_ad1_container),
                                findViewById<View>(R.id.go_premium_ad2_container),
                                findViewById<View>(R.id.go_premium_ad3_container),
                                findViewById<View>(R.id.order_btn_ok)
                            ).forEach { view ->
                                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                    dpToPx(16)
                            }

                            (findViewById<TextView>(R.id.go_premium).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                dpToPx(16)

                            val productsContainer = findViewById<ViewGroup>(R.id.products_view)
                            productsContainer.removeAllViews()
                            // A null iapProducts list is treated as empty, so the first branch is
                            // skipped and the price check below decides.
                            val googleProducts = issueData.getIssuesResponse.iapProducts ?: emptyList()
                            // The single product cell is shown only when there are store products
                            // and isPurchaseDisabled() is true. Only the first product is wired
                            // up. With three products, for example, both tap targets buy
                            // googleProducts[0].
                            if (googleProducts.isNotEmpty() && viewModel.isPurchaseDisabled()) {
                                // Inflated with attachToRoot false so that the container's layout
                                // params apply, then added explicitly further down.
                                val googleProductCellView = LayoutInflater
                                    .from(productsContainer.context)
                                    .inflate(
                                        R.layout.payment_product_info_single,
                                        productsContainer,
                                        false
                                    )
                                val productNameTextView =
                                    googleProductCellView.findViewById<TextView>(R.id.product_title)
                                val productDescriptionTextView =
                                    googleProductCellView.findViewById<TextView>(R.id.product_description)
                                val productDescription2TextView =
                                    googleProductCellView.findViewById<TextView>(R.id.product_description2)
                                val productPriceTextView =
                                    googleProductCellView.findViewById<TextView>(R.id.product_price)
                                val productLogo =
                                    googleProductCellView.findViewById<ImageView>(R.id.product_logo)
                                // The description reads "title, formatted date", with the title
                                // and the date taken from the view model's getIssuesResponse()
                                // rather than from issueData.
                                viewModel.run {
                                    val journalName =
                                        getIssuesResponse().title
                                    val date = getIssuesResponse().issueDate
                                    productDescriptionTextView.text =
                                        "$journalName, ${dateFormat.format(date)}"
                                }
                                productDescriptionTextView.isVisible = true

                                productPriceTextView.text = issueData.getIssuesResponse.priceText
                                productPriceTextView.isVisible = true

                                // Both the inner cell group and the price label start the same
                                // purchase, so tapping either buys the first product.
                                googleProductCellView.findViewById<ViewGroup>(R.id.dravino_cell)
                                    .setOnClickListener {
                                        purchaseGoogleProduct(googleProducts[0])
                                    }
                                productPriceTextView.setOnClickListener {
                                    purchaseGoogleProduct(
                                        googleProducts[0]
                                    )
                                }

                                productsContainer.addView(googleProductCellView)
                            } else if (issueData.getIssuesResponse.price > 0 && viewModel.isPurchaseDisabled()) {
                                val googleProductCellView = LayoutInflater
                                    .from(productsContainer.context)
                                    .inflate(
                                        R.layout.payment_product_info_single_onlyoption,
                                        productsContainer,
                                        false
                                    )
                                val productNameTextView =
                                    googleProductCellView.findViewById<TextView>(R.id.product_title)
                                val productDescriptionTextView =
                                    googleProductCellView.findViewById<TextView>(R.id.product_description)
                                val productDescription2TextView =
                                    googleProductCellView.findViewById<TextView>(R.id.product_description2)
                                val productPriceTextView =
                                    googleProductCellView.findViewById<TextView>(R.id.product_price)
                                val productLogo =
                                    googleProductCellView.findViewById<ImageView>(R.id.product_logo)

                                productDescriptionTextView.text = issueData.getIssuesResponse.title
                                productDescriptionTextView.isVisible = true
                                // This layout may lack the second description view, so the date is
                                // written only when findViewById found it.
                                if (productDescription2TextView != null) {
                                    val date = issueData.getIssuesResponse.issueDate
                                    productDescription2TextView.text = viewModel.dateFormat.format(date)
                                }
                                productDescription2TextView?.isVisible = true

                                productPriceTextView.text = issueData.getIssuesResponse.priceText
                                productPriceTextView.isVisible = true

                                // In this branch the whole inflated cell is clickable, not just an
                                // inner group.
                                googleProductCellView.setOnClickListener {
                                    purchaseProduct()
                                }
                                productPriceTextView.setOnClickListener {
                                    purchaseProduct()
                                }

                                productsContainer.addView(googleProductCellView)
                            }
                            // These helpers append after any single cell, and rows appear in the
                            // call order: store products, subscriptions, sign-in, find-access.
                            fragment.addGoogleProducts(googleProducts, productsContainer)
                            fragment.addSubscriptionProducts(issueData, productsContainer)
                            fragment.addSignInButton(productsContainer, true)
                            fragment.addFindAccessButton(productsContainer)
                        }
                    }

                    PaymentContentType.SingleIssue -> {
                        footerView?.run {
                            val premiumContainer =
                                findViewById<LinearLayout>(R.id.go_premium_container)
                            // layout animations stay off while the footer is rebuilt
                            val transeMotion = premiumContainer.layoutTransition
                            // Layout animations on the premium container are turned off while rows
                            // are hidden and added, and then restored from the saved value once
                            // the footer is bound.
                            premiumContainer.layoutTransition = null
                            // The buy-this-issue title is shown when purchase is disabled or there
                            // is at most one store product. For example, with two products and
                            // purchase enabled the title is select_product.
                            setToolbarTitle(
                                this,
                                if (viewModel.isPurchaseDisabled() || issueData.getIssuesResponse.iapProducts.size <= 1) R.string.order_buy_this_issue else R.string.select_product
                            )

                            // The promo heading, all three ad rows and the see-all button are
                            // hidden, leaving only the issue cell and the product rows.
                            findViewById<TextView>(R.id.go_premium).isGone = true
                            findViewById<LinearLayout>(R.id.go_premium_ad1_container).isGone = true
                            findViewById<LinearLayout>(R.id.go_premium_ad2_container).isGone = true
                            findViewById<LinearLayout>(R.id.go_premium_ad3_container).isGone = true
                            findViewById<MaterialButton>(R.id.see_all_payment_options).isGone = true

                            // The issue cell and the price on the order button are filled in only
                            // when isPurchaseDisabled() is true.
                            if (viewModel.isPurchaseDisabled()) {
                                val issueImageContainer: FrameLayout =
                                    findViewById(R.id.issueImageContainer)
                                // An existing first child is reused so that repeated emissions do
                                // not stack cells. A fresh inflate with attachToRoot true returns
                                // the container itself, and the lookups below find the new
                                // children through it either way.
                                val singleIssueCellView: View = if (issueImageContainer.childCount > 0)
                                    issueImageContainer.getChildAt(0)
                                else
                                    LayoutInflater.from(this.context)
                                        .inflate(
                                            R.layout.premium_landing_single_issue_cell,
                                            issueImageContainer,
                                            true
                                        )
                                val titleTextView = singleIssueCellView.findViewById<TextView>(com.appboy.R.id.title)
                                val dateTextView = singleIssueCellView.findViewById<TextView>(R.id.date)
                                val imageContainer =
                                    singleIssueCellView.findViewById<ImageView>(R.id.single_issue_image)
                                titleTextView.text = issueData.getIssuesResponse.title
                                dateTextView.text = viewModel.dateFormat.format(issueData.getIssuesResponse.issueDate)
                                // The image comes from the value read out of the view model's
                                // logoLiveData.
                                setFeaturedImage(imageContainer, viewModel.logoLiveData.d())
                                val purchaseOkButton = findViewById<MaterialButton>(R.id.order_btn_ok)
                                purchaseOkButton.text = issueData.getIssuesResponse.priceText
                                // The order button shows the issue's price text and hands the
                                // click to onPurchaseProductClicked.
                                purchaseOkButton.setOnClickListener { onPurchaseProductClicked(it) }
                                (purchaseOkButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                    dpToPx(16)
                            }

                            // populate available products
                            val productsContainer = findViewById<ViewGroup>(R.id.products_view)
                            productsContainer.removeAllViews()
                            val googleProducts = issueData.getIssuesResponse.iapProducts
                            // Unlike PaymentOptions, this branch adds no single cell before the
                            // helper rows.
                            fragment.addGoogleProducts(googleProducts, productsContainer)
                            fragment.addSubscriptionProducts(issueData, productsContainer)
                            fragment.addSignInButton(productsContainer, true)
                            fragment.addFindAccessButton(productsContainer)

                            // bindFooter runs after the product rows are in place and before
                            // animations are restored.
                            fragment.bindFooter(this)

                            premiumContainer.layoutTransition = transeMotion
                        }
                    }
                    else -> {
                    }

                }
                // Runs for every non-null type once issue data exists, including types with no
                // layout branch and calls where footerView was null.
                fragment.trackScreen()
                // analytics
                viewModel.run {
                    when (contentType) {
                        PaymentContentType.Landing -> {
                            // Landing reports onItemPurchased, built from analyticTrial of the
                            // current entitlement, together with the catalog.
                            analytics.onItemPurchased(
                                analyticTrial(currentEntitlement),
                                catalog
                            )
                        }

                        PaymentContentType.PaymentOptions -> {
                            analytics.onPublicationSelected(catalog)
                        }

                        PaymentContentType.SingleIssue -> {
                            // The product count is re-read from issueResource, with a missing
                            // response counting as zero. With zero products, onItemPurchased is
                            // reported; with two, for example, onPublicationSelected is reported.
                            if ((issueResource.d()?.data?.getIssuesResponse?.iapProducts?.size ?: 0) == 0) {
                                analytics.onItemPurchased(
                                    analyticTrial(issueResource.d()?.data?.getIssuesResponse),
                                    catalog
                                )
                            } else {
                                analytics.onPublicationSelected(catalog)
                            }
                        }


                        else -> {}

                    }
                }
            }
        }
    }
}

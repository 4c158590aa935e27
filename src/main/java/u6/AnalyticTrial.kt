package u6

import app.analytics2.AnalyticsTracker
import app.pricing.ProductOffer
import app.pricing.SubscriptionOffer
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.purchase.BundleProduct
import com.evsanor.dravino.android.iap.IapProduct

// The purchase item that analytics records for a premium offer taken from the landing screen.
fun analyticTrial(offer: ProductOffer?): AnalyticsTracker.PurchaseItem {
    if (offer == null) {
        return AnalyticsTracker.PurchaseItem("", "", AnalyticsTracker.PurchaseType.Unknown, 0.0, "", 1, 0.0, false)
    }
    val subscription = offer is SubscriptionOffer
    return AnalyticsTracker.PurchaseItem(
        offer.productId ?: "",
        offer.name ?: "",
        if (subscription) AnalyticsTracker.PurchaseType.Subscription else AnalyticsTracker.PurchaseType.SingleCopy,
        offer.priceValue,
        offer.currency ?: "",
        1,
        offer.priceValue,
        subscription
    )
}

// The purchase item that analytics records for a single issue bought from its order screen.
fun analyticTrial(issues: GetIssuesResponse?): AnalyticsTracker.PurchaseItem {
    if (issues == null) {
        return AnalyticsTracker.PurchaseItem("", "", AnalyticsTracker.PurchaseType.Unknown, 0.0, "", 1, 0.0, false)
    }
    return AnalyticsTracker.PurchaseItem(
        issues.getProductId() ?: "",
        issues.getProductName() ?: "",
        AnalyticsTracker.PurchaseType.SingleCopy,
        issues.getPrice(),
        issues.properties?.get("price-currency") ?: "",
        1,
        issues.getPrice(),
        false
    )
}

// The purchase item that analytics records for a bundle put in the cart.
fun analyticTrial(bundle: BundleProduct): AnalyticsTracker.PurchaseItem {
    return AnalyticsTracker.PurchaseItem(
        bundle.id.toString(),
        bundle.title ?: "",
        if (bundle.isSubscription) AnalyticsTracker.PurchaseType.Subscription else AnalyticsTracker.PurchaseType.SingleCopy,
        bundle.getPrice(),
        bundle.getCurrency(),
        1,
        bundle.getPrice(),
        bundle.isSubscription
    )
}

// The purchase item that analytics records for a store product put in the cart.
fun analyticTrial(product: IapProduct): AnalyticsTracker.PurchaseItem {
    return AnalyticsTracker.PurchaseItem(
        product.productId ?: "",
        product.title ?: "",
        if (product.subscription) AnalyticsTracker.PurchaseType.Subscription else AnalyticsTracker.PurchaseType.SingleCopy,
        product.price,
        product.currencyCode ?: "",
        1,
        product.price,
        product.subscription
    )
}

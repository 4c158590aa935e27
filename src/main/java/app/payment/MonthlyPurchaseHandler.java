/*
 * Runs after a purchase completes: it logs the current product, starts the premium flow, records
 * the purchase in analytics as a subscription or an issue, and then passes the purchase to the
 * view model's update handling.
 */
package app.payment;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.regex.Pattern;

import logging.Logger2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MonthlyPurchaseHandler extends Lambda<Object> implements Function0<Object> {
    public final Purchase purchase;
    public final PaymentViewModel presenter;
    public final boolean restoreMode;

    public MonthlyPurchaseHandler(PaymentViewModel presenter, boolean restoreMode, Purchase purchase) {
        super(0);
        this.presenter = presenter;
        this.restoreMode = restoreMode;
        this.purchase = purchase;
    }

    @Override
    public Object invoke() {
        Logger2.log("Payment", "item purchased-1: " + presenter.getIssuesResponse().getTitle() + ' ' + presenter.getIssuesResponse().getProductId());

        PaymentViewModel.showPremiumFlow(presenter, restoreMode);
        boolean isMatched = false;
        List<String> arrayList = purchase.getProducts();
        if (!arrayList.isEmpty()) {
            for (String pattern : arrayList) {
                // A product id matches when it is a fixed prefix, then at most one extra dot
                // segment of up to 20 letters or digits, then .1month at the end. The first match
                // settles it, and an empty product list counts as an issue purchase.
                if (Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", pattern)) {
                    isMatched = true;
                    break;
                }
            }
        }
        if (isMatched) {
            presenter.analytics.trackSubscriptionPurchase();
        } else {
            presenter.analytics.trackIssuePurchase();
        }
        PaymentViewModel.onPurchaseUpdated(presenter, purchase);
        return Unit.INSTANCE;
    }
}

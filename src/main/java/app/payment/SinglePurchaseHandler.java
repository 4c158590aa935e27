/*
 * Runs after a single-item purchase: it logs the product, may start the premium flow, records a
 * single purchase in analytics and then passes the purchase to the view model's update handling.
 */
package app.payment;

import com.android.billingclient.api.Purchase;

import logging.Logger2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SinglePurchaseHandler extends Lambda<Object> implements Function0<Object> {
    public final Purchase purchase;
    public final PaymentViewModel presenter;
    public final boolean restoreMode;

    public SinglePurchaseHandler(PaymentViewModel presenter, boolean restoreMode, Purchase purchase) {
        super(0);
        this.presenter = presenter;
        this.restoreMode = restoreMode;
        this.purchase = purchase;
    }

    @Override
    public Object invoke() {
        Logger2.log("Payment", "item purchased-2: " + presenter.getIssuesResponse().getTitle() + ' ' + presenter.getIssuesResponse().getProductId());

        String es = presenter.getIssuesResponse().getPlanId();
        // The premium flow starts only when the product has a plan id; a null or empty plan id
        // skips it.
        boolean enabled = es == null || es.length() == 0;
        if (!enabled) {
            PaymentViewModel.showPremiumFlow(presenter, restoreMode);
        }

        presenter.analytics.trackSinglePurchase();
        PaymentViewModel.onPurchaseUpdated(presenter, purchase);
        return Unit.INSTANCE;
    }
}

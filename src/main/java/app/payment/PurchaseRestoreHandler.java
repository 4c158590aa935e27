/*
 * Runs after a purchase is restored. Unlike the monthly and single handlers, it shows no premium
 * flow and writes no log. It always records a subscription purchase before passing the purchase to
 * the view model's update handling.
 */
package app.payment;

import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PurchaseRestoreHandler extends Lambda<Object> implements Function0<Object> {
    public final Purchase purchase;
    public final PaymentViewModel presenter;

    public PurchaseRestoreHandler(PaymentViewModel presenter, Purchase purchase) {
        super(0);
        this.presenter = presenter;
        this.purchase = purchase;
    }

    @Override
    public Object invoke() {
        presenter.analytics.trackSubscriptionPurchase();
        PaymentViewModel.onPurchaseUpdated(presenter, purchase);
        return Unit.INSTANCE;
    }
}

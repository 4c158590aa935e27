package app.payment;

import androidx.fragment.app.PurchaseFlow;

import app.common.PurchaseConsumer;

import kotlin.jvm.functions.Function2;

/**
 * The bundle order's result on an RxJava 3 stream: handled as PurchaseConsumer handles it (the view
 * told, analytics for a success, the result kept on the flow and passed to completion).
 */
public final class OrderSuccessHandler implements io.reactivex.rxjava3.functions.Consumer {
    public final PurchaseConsumer consumer;

    public OrderSuccessHandler(PurchaseFlow purchaseFlow, double price, String currency, boolean isBundle,
            Function2 completion) {
        this.consumer = new PurchaseConsumer(purchaseFlow, price, currency, isBundle, completion);
    }

    @Override
    public void accept(Object result) throws Throwable {
        consumer.accept(result);
    }
}

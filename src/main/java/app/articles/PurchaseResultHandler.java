/*
 * Kotlin two-argument callback that shows the payment screen's receipt only when the first
 * argument is a successful PurchaseResult. A null result, a failure and the second argument are
 * ignored, and it always returns null.
 */
package app.articles;

import purchase.PurchaseResult;

public final class PurchaseResultHandler implements kotlin.jvm.functions.Function2 {
    public final PaymentConfirmationFragment controller;

    public PurchaseResultHandler(PaymentConfirmationFragment controller) {
        this.controller = controller;
    }

    @Override
    public Object invoke(Object result, Object ignored) {
        PaymentConfirmationFragment controller = this.controller;
        PurchaseResult purchase = (PurchaseResult) result;
        if (purchase != null) {
            if (purchase.isSuccess()) {
                controller.showReceipt();
            }
        }
        return null;
    }
}

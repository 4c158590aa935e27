package app.events;

import purchase.PurchaseResult;

/**
 * Posted on the EventBus after a bundle purchase succeeded.
 */
public final class BundlePurchasedEvent {
    public final PurchaseResult result;

    public BundlePurchasedEvent(PurchaseResult result) {
        this.result = result;
    }
}

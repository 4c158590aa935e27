package ui;

/**
 * The view a bundle purchase reports to (the purchase helper's b): told when the purchase has
 * finished, whatever its result, so it can take down its progress.
 */
public interface PurchaseView {
    void onPurchaseCompleted();
}

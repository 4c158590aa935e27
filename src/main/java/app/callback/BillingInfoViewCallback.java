package app.callback;

import app.billing.BillingInfoFragment;

/**
 * Hands the billing form's submit action (keyboard done) on to the fragment, which validates and sends it.
 */
public class BillingInfoViewCallback implements Runnable {
    public final BillingInfoFragment fragment;

    public BillingInfoViewCallback(BillingInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.submitCreditCard();
    }
}

/*
 * Calls BillingInfoView's static onFocused for the given view whenever the observed field gains
 * focus; losing focus does nothing.
 */
package ui.listeners;

import android.view.View;

import com.evsanor.dravino.android.accounts.payment.view.BillingInfoView;

public class BillingFocusListener implements View.OnFocusChangeListener {
    public final BillingInfoView billingInfoView;

    public BillingFocusListener(BillingInfoView billingInfoView) {
        this.billingInfoView = billingInfoView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            BillingInfoView.onFocused(billingInfoView);
        }
    }
}

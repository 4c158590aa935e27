/*
 * One click listener class serves both billing toolbar controls: type 0 submits the card form, and
 * every other type closes the fragment.
 */
package app.billing;

import android.view.View;

public final class BillingClickListener implements View.OnClickListener {
    public final int type;
    public final BillingInfoFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.submitCreditCard();
                return;
            // Type 1 is the close icon's listener; it finishes without sending anything.
            default:
                this.fragment.finish();
                return;
        }
    }

    public BillingClickListener(BillingInfoFragment billingInfoFragment, int i) {
        this.type = i;
        this.fragment = billingInfoFragment;
    }
}

package app.billing;

import com.evsanor.dravino.android.accounts.payment.view.SubscriptionPlansView;

/**
 * Only holds the fragment; no listener methods are overridden here.
 */
public class SubscriptionPlansListenerAdapter implements SubscriptionPlansView.SubscriptionPlansViewListener {
    public final SubscriptionPlansFragment fragment;

    public SubscriptionPlansListenerAdapter(SubscriptionPlansFragment subscriptionPlansFragment) {
        this.fragment = subscriptionPlansFragment;
    }
}

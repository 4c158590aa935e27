package app.billing;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.dravino.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.dravino.android.registration.Subscription;

/**
 * A plan tapped in the dialog is its result (selected_subscription) for the screen that opened it.
 */
public class SubscriptionPlansListenerAdapter implements SubscriptionPlansView.SubscriptionPlansViewListener {
    public final SubscriptionPlansFragment fragment;

    public SubscriptionPlansListenerAdapter(SubscriptionPlansFragment subscriptionPlansFragment) {
        this.fragment = subscriptionPlansFragment;
    }

    @Override
    public void onSubscriptionSelected(Subscription subscription) {
        fragment.setResultAndFinish(Activity.RESULT_OK, new Intent().putExtra("selected_subscription", subscription));
    }
}

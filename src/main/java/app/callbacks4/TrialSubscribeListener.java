package app.callbacks4;

import android.content.DialogInterface;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import com.evsanor.dravino.android.registration.Subscription;

/**
 * "Yes" on the not-eligible-for-trial dialog: opens the subscription screen for the offered
 * subscription, with the billing fields and service, without the trial.
 */
public final class TrialSubscribeListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final Subscription subscription;
    public final BillingInfoUiData billingInfo;
    public final Service service;

    public TrialSubscribeListener(TrialPresenter presenter, Subscription subscription, BillingInfoUiData billingInfo, Service service) {
        this.presenter = presenter;
        this.subscription = subscription;
        this.billingInfo = billingInfo;
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.router.pushSubscription(presenter.getRouter(), subscription, billingInfo, service, false, -1);
    }
}

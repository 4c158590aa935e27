/*
 * Callback that takes a chosen service and calls checkTrialEligibility for it on the view model,
 * which shows loading and observes that service's subscription status until the view model is
 * cleared.
 */
package app.payment;

import com.evsanor.dravino.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServiceSelectHandler extends Lambda implements Function1 {
    public final PaymentViewModel viewModel;

    public ServiceSelectHandler(PaymentViewModel paymentViewModel) {
        super(1);
        this.viewModel = paymentViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        Service service2 = (Service) obj;
        Intrinsics.checkNotNullParameter(service2, "it");
        this.viewModel.checkTrialEligibility(service2);
        return Unit.INSTANCE;
    }
}

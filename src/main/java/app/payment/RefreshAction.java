/*
 * Zero-argument callback that reruns the view model's loadProducts with the stored reload flag,
 * which is passed on to both PaymentResultConsumer instances.
 */
package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshAction extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;
    public final boolean reload;

    public RefreshAction(PaymentViewModel paymentViewModel, boolean z) {
        super(0);
        this.viewModel = paymentViewModel;
        this.reload = z;
    }

    @Override
    public Object invoke() {
        this.viewModel.loadProducts(this.reload);
        return Unit.INSTANCE;
    }
}

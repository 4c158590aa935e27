/*
 * Receives the outcome of the confirmation request and posts it to the view model's
 * resultLiveData, with one instance for each subscribe callback. Kind 0 takes the success value, a
 * Resource, and passes it on unchanged. Any other kind takes the Throwable and wraps its message
 * in a Resource.Error.
 */
package payment.confirm;

import androidx.lifecycle.q_2;

import app.common.Resource;

import io.reactivex.functions.Consumer;

import nn.Intrinsics;

public final class ConfirmResultConsumer implements Consumer {
    public final int kind;

    public final SollaViaViewModel viewModel;

    public ConfirmResultConsumer(SollaViaViewModel sollaViaViewModel, int kind) {
        this.kind = kind;
        this.viewModel = sollaViaViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                SollaViaViewModel sollaViaViewModel = this.viewModel;
                Resource resource = (Resource) obj;
                Intrinsics.e(sollaViaViewModel, "this$0");
                sollaViaViewModel.resultLiveData.k(resource);
                return;
            default:
                SollaViaViewModel sollaViaViewModel2 = this.viewModel;
                Throwable th2 = (Throwable) obj;
                Intrinsics.e(sollaViaViewModel2, "this$0");
                q_2<Resource<Boolean>> resultLiveData = sollaViaViewModel2.resultLiveData;
                // A null throwable or a null message gives an empty error message, never null.
                String message = "";
                String message2 = th2 == null ? null : th2.getMessage();
                if (message2 != null) {
                    message = message2;
                }
                resultLiveData.k(new Resource.Error<>(message, true, null, false, 12));
                return;
        }
    }
}

/*
 * Checks by polling the server whether a 3-D Secure confirmation for an order or a card update has
 * finished. The caller sets serviceName, orderId and isPurchase, then calls checkConfirmation.
 * That call requests the status on the IO scheduler and retries while it is still pending. It
 * delivers the outcome on the main thread to two ConfirmResultConsumer instances, which post into
 * resultLiveData. The disposables hold the running request, so a new check or onCleared cancels
 * it.
 */
package payment.confirm;

import androidx.lifecycle.q_2;
import androidx.lifecycle.ViewModel;

import app.bookdetails.ResultMapper;
import app.common.Resource;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import app.rx.TypedRetryFunction;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.SollaViaService;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class SollaViaViewModel extends ViewModel {

    public final SollaViaService sollaViaService;

    public boolean isPurchase;

    public String serviceName;

    public String confirmUrl;

    public String orderId;

    public final q_2<Resource<Boolean>> resultLiveData;

    public final io.reactivex.disposables.CompositeDisposable disposables;

    public final int defaultRetryDelay;

    public final int defaultMaxRetryDelay;

    /**
     * These delays are passed to TypedRetryFunction. They start equal to the defaults and are read
     * each time checkConfirmation builds its chain.
     */
    public int retryDelay;

    public int maxRetryDelay;

    public SollaViaViewModel(SollaViaService sollaViaService) {
        Intrinsics.checkNotNullParameter(sollaViaService, "confirm3DSService");
        this.sollaViaService = sollaViaService;
        this.resultLiveData = new q_2<>();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.defaultRetryDelay = 500;
        this.defaultMaxRetryDelay = 1000;
        this.retryDelay = 500;
        this.maxRetryDelay = 1000;
    }

    @Override
    public void onCleared() {
        // Cancels a poll still in progress once the view model is no longer used.
        this.disposables.clear();
    }

    // Polls the pending order or card update, retrying while the 3-D Secure confirmation is still pending
    public final void checkConfirmation() {
        // Clearing first cancels any earlier poll, so only one check runs and a repeated call
        // restarts it.
        this.disposables.clear();
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // If no service matches serviceName, the default service is used.
        Service service = AppComponent2.current().getServiceManager().findService(this.serviceName);
        SollaViaService sollaViaService = this.sollaViaService;
        String orderId = this.orderId;
        boolean isPurchase = this.isPurchase;
        Objects.requireNonNull(sollaViaService);
        // Example: orderId "42" gives "v1/purchase/pending-order/42" for a purchase and
        // "v1/accounts/current/creditcard/updates/42" otherwise.
        String path = isPurchase
                ? Intrinsics.stringPlus("v1/purchase/pending-order/", orderId)
                : Intrinsics.stringPlus("v1/accounts/current/creditcard/updates/", orderId);
        disposables.add(new ServiceRequest2(service == null ? ServiceProvider.getDefaultService() : service, path).execute()
                // Kind 14 of ResultMapper (LOCATION_PAIR) maps the 3-D Secure status to a Resource
                // and throws Pending3DSException while it is pending.
                .map(ResultMapper.LOCATION_PAIR)
                .retryWhen(new TypedRetryFunction(this.retryDelay, this.maxRetryDelay, SollaViaService.Pending3DSException.class, 0, 8))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfirmResultConsumer(this, 0), new ConfirmResultConsumer(this, 1)));
    }
}

package billing;

import com.evsanor.dravino.android.core.Service;

import accounts.TaskRunnable;
import app.callbacks4.TrialPresenter;
import app.di3.AppComponent2;
import io.reactivex.functions.Consumer;
import sollavia.ThreeDsResponse;

/**
 * The reply to a started trial: a pending 3-D Secure check opens its page, as the other purchase
 * flows do; otherwise the trial has begun and its dialog shows.
 */
public final class TrialSuccessConsumer implements Consumer<ThreeDsResponse> {
    public final TrialPresenter presenter;
    public final Service service;

    public TrialSuccessConsumer(TrialPresenter presenter, Service service) {
        this.presenter = presenter;
        this.service = service;
    }

    @Override
    public void accept(ThreeDsResponse response) throws Exception {
        if (response.isPending3ds) {
            AppComponent2.current().getUserSettings().pushHelpController(presenter.getRouter(), response.toBundle());
            return;
        }
        new TaskRunnable(presenter, service).run();
    }
}

/*
 * Consumes Rx results for a TrialPresenter. Kind 0 marks the state as true only for a qualifying
 * service, kind 1 marks it false, and every other kind shows a network error.
 */
package app.callbacks4;

import io.reactivex.functions.Consumer;
import app.events.ServiceResult;

import com.evsanor.dravino.android.core.Service;

import java.util.Objects;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final TrialPresenter owner;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                TrialPresenter presenter = this.owner;
                ServiceResult result = (ServiceResult) obj;
                Objects.requireNonNull(presenter);
                Service service = result.service;
                // A null service, or one that is disabled or has no registered user, leaves the
                // presenter's state unchanged.
                if (service != null && service.enabled && service.isRegisteredUser()) {
                    presenter.updateState(true);
                }
                return;
            }
            case 1:
                this.owner.updateState(false);
                return;
            case 2:
                this.owner.showNetworkError();
                return;
            default:
                this.owner.showNetworkError();
                return;
        }
    }

    public ResultConsumer(TrialPresenter owner, int id) {
        this.kind = id;
        this.owner = owner;
    }
}

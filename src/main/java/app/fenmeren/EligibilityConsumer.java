/*
 * Handles the reply to the trial-eligibility request that FenmeRenPresenter.observeResult starts,
 * with one instance for success (kind 0) and one for error (any other kind). Both paths first
 * check that the service captured at request time is still the presenter's current service, and
 * drop the reply if it is not. Otherwise they build a Resource from the loading copy captured at
 * request time, push it into that service's subject, and pass it to the optional callback.
 */
package app.fenmeren;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.core.Service;

import io.reactivex.functions.Consumer;

import app.common.Resource;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import xm.a_2;

public final class EligibilityConsumer implements Consumer {
    public final int kind;
    public final Service service;
    public final FenmeRenPresenter owner;
    public final Resource.LoadResultEmpty loadingState;
    /**
     * This is the same per-service subject that subjectFor returned when the request started, so
     * the result replaces the loading value it was given then.
     */
    public final a_2 subject;
    public final Function1 callback;

    /**
     * The caller picks kind: 0 for the success consumer, and any other value for the error
     * consumer.
     */
    public EligibilityConsumer(Service service, FenmeRenPresenter owner, Resource.LoadResultEmpty loadingState, a_2 subject, Function1 function1, int kind) {
        this.kind = kind;
        this.service = service;
        this.owner = owner;
        this.loadingState = loadingState;
        this.subject = subject;
        this.callback = function1;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                Service service = this.service;
                FenmeRenPresenter fenmeRenPresenter = owner;
                Resource.LoadResultEmpty loadResultEmpty = loadingState;
                a_2 subject = this.subject;
                Function1 function1 = callback;
                TrialEligibilityResponse response = (TrialEligibilityResponse) obj;
                // Results for a service that is no longer current are ignored
                if (Objects.equals(service, fenmeRenPresenter.currentService())) {
                    Resource result = Resource.success(loadResultEmpty, response, false, 2, null);
                    subject.c(result);
                    // The callback may be null, as when ReloadConsumer triggers the load. In that
                    // case the result only reaches the subject.
                    if (function1 != null) {
                        function1.invoke(result);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                Service service = this.service;
                FenmeRenPresenter fenmeRenPresenter = owner;
                Resource.LoadResultEmpty loadResultEmpty = loadingState;
                a_2 subject = this.subject;
                Function1 function1 = callback;
                Throwable throwable = (Throwable) obj;
                if (Objects.equals(service, fenmeRenPresenter.currentService())) {
                    // The throwable is not put into the error Resource. Observers see only that
                    // loading failed.
                    Resource result = Resource.error(loadResultEmpty, "", true, null, false, 12, null);
                    subject.c(result);
                    if (function1 != null) {
                        function1.invoke(result);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}

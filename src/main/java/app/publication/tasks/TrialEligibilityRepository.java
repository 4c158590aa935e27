package app.publication.tasks;

import java.io.IOException;

import app.common.ServiceRegistry;
import app.service.rx.ServiceResultFunction;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * Asks a service whether the user may still start a free trial
 * (subscriptions/trial/eligibility). The answer is also kept on the service
 * (Service.trialEligibility).
 */
public final class TrialEligibilityRepository {
    public final ServiceRegistry registry;

    public TrialEligibilityRepository(ServiceRegistry registry) {
        this.registry = registry;
    }

    /** The eligibility for the service the user currently works with. */
    public Single<TrialEligibilityResponse> getTrialEligibility() {
        Service service = registry.getPreferred();
        if (service == null) {
            return Single.error(new IOException("No service"));
        }
        return fetchTrialEligibility(service);
    }

    public Single<TrialEligibilityResponse> fetchTrialEligibility(Service service) {
        final Single<TrialEligibilityResponse> request = new ServiceRequest2(service, "subscriptions/trial/eligibility")
                .execute()
                .map(new ServiceResultFunction(service, 7))
                .map(result -> (TrialEligibilityResponse) result);
        return new Single<TrialEligibilityResponse>() {
            @Override
            protected void subscribeActual(SingleObserver<? super TrialEligibilityResponse> observer) {
                request.subscribe(observer);
            }
        };
    }

}

package requests;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.onboarding2.OnboardingStatus;

/**
 * Builds the request that reports an onboarding status to a service.
 */
public final class OnboardingStatusRequests {

    private OnboardingStatusRequests() {
    }

    /**
     * Writes the status value under key into body and returns a request to path on service; the
     * body is attached when the request is sent (JsonRequests.send).
     */
    public static ServiceRequest2 create(OnboardingStatus status, JsonObject body, String key, Service service, String path) {
        body.addProperty(key, status.getValue());
        return new ServiceRequest2(service, path);
    }
}

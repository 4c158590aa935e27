package app.dravino.dispatch;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.google.gson.JsonElement;

import io.reactivex.Single;

/**
 * Static shortcuts for plain requests to a service's JSON API.
 */
public final class ServiceCalls {

    private ServiceCalls() {
    }

    /**
     * GETs path on the service's API; the Single emits the parsed JSON answer.
     */
    public static Single<JsonElement> get(Service service, String path) {
        return new ServiceRequest2(service, path).get();
    }
}

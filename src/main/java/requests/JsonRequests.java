package requests;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import io.reactivex.Single;

/**
 * Sends a JSON body with a service request.
 */
public final class JsonRequests {

    private JsonRequests() {
    }

    /**
     * The returned Single runs the request when subscribed and retries it up to retries times
     * when it fails.
     */
    public static Single<?> send(ServiceRequest2 request, JsonObject body, long retries) {
        request.setBody(body);
        return request.execute().retry(retries);
    }
}

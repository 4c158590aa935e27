package app.publication.tasks;

import android.sax.EndTextElementListener;

/**
 * Reads one element of the get-service-info reply into an AuthResponse: kind 0 the service name,
 * kind 1 the authorizedRequire flag ("1" or "true").
 */
public final class ServiceInfoListener implements EndTextElementListener {
    public final AuthResponse response;
    public final int kind;

    public ServiceInfoListener(AuthResponse response, int kind) {
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        if (kind == 0) {
            response.serviceName = body;
        } else {
            response.authorizedRequire = "1".equals(body) || "true".equalsIgnoreCase(body);
        }
    }
}

package authapi;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.concurrent.Callable;

import app.dravino.dispatch.ServiceProvider;

/**
 * Signs in to the default service with a token of the given type (for example "jwt"). Runs the
 * request on the calling thread and returns the service's answer; a refused token fails the call.
 */
public final class TokenLoginCallable implements Callable<JsonElement> {
    public final LoginRequest.Builder builder;
    public final String type;
    public final String token;

    public TokenLoginCallable(LoginRequest.Builder builder, String type, String token) {
        this.builder = builder;
        this.type = type;
        this.token = token;
    }

    @Override
    public JsonElement call() {
        LoginRequest request = builder.type(type).token(token).build();
        ServiceRequest2 serviceRequest = new ServiceRequest2(ServiceProvider.getDefault(), "v1/accounts/login");
        serviceRequest.setBody(request.toJson());
        return (JsonElement) serviceRequest.execute().blockingGet();
    }
}

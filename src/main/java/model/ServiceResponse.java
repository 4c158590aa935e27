package model;

import com.google.gson.JsonElement;

/**
 * A service's answer as read from the network; ResponseMapper (mode 2) hands on its body.
 */
public final class ServiceResponse {
    public final JsonElement body;

    public ServiceResponse(JsonElement body) {
        this.body = body;
    }
}

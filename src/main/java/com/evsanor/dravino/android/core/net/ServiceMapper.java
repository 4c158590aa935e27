package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Follows a new page set (ServiceRequestFactory.issueRequest's reply) with asking for the link
 * that shares it.
 */
public final class ServiceMapper implements Function<JsonElement, SingleSource<JsonElement>> {
    public final Service service;

    public ServiceMapper(Service service) {
        this.service = service;
    }

    @Override
    public SingleSource<JsonElement> apply(JsonElement pageSet) {
        return ServiceRequestFactory.fromTarget(pageSet.getAsJsonObject().get("id").getAsString(), service);
    }
}

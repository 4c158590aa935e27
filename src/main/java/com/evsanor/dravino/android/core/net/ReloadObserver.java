/*
 * Chains a second request after a new page set. apply reads the id from the page set reply and
 * returns ServiceRequestFactory.updatePageSet for that id, the service and collectionsJson. The
 * result of that call becomes the chain's next value.
 */
package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Follows a new page set (ServiceRequestFactory.pageSetsForIssue's reply) with putting it into the
 * collections that collectionsJson names.
 */
public final class ReloadObserver implements Function<JsonElement, SingleSource<JsonElement>> {
    public final Service service;
    public final JsonObject collectionsJson;

    public ReloadObserver(Service service, JsonObject collectionsJson) {
        this.service = service;
        this.collectionsJson = collectionsJson;
    }

    @Override
    public SingleSource<JsonElement> apply(JsonElement pageSet) {
        // The reply must be an object holding an "id"; otherwise this line throws.
        return ServiceRequestFactory.updatePageSet(pageSet.getAsJsonObject().get("id").getAsString(), service, collectionsJson);
    }
}

package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonObject;

import java.net.URLEncoder;

import app.dravino.dispatch.ServiceProvider;
import io.reactivex.Single;

/**
 * The account linked to a subscription outside the app: the preferred service answers with the
 * place where its subscriptions are managed ({"params": {"url": ...}}).
 */
public final class AccountLinkRequests {

    private AccountLinkRequests() {
    }

    public static Single<JsonObject> load(String externalAccountId) {
        ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(),
                "v1/accounts/external/" + URLEncoder.encode(externalAccountId) + "/link");
        return request.get().map(json -> json.getAsJsonObject());
    }
}

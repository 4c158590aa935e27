package com.evsanor.dravino.android.core.net;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.model.UserInfo;
import com.google.gson.JsonElement;

/**
 * Reads account details of a service from its server, for services whose stored record lacks them
 * (offline services that were added without an e-mail).
 */
public final class ServiceInfoLoader {

    private ServiceInfoLoader() {
    }

    /**
     * The e-mail of the service's account, from its profile (v1/accounts/current/profile, read as
     * UserInfo reads it); null when the profile holds none. Blocks; a failed request throws.
     */
    public static String fetchEmail(Service service) {
        JsonElement profile = new ServiceRequest2(service, "v1/accounts/current/profile").get().blockingGet();
        if (profile == null || !profile.isJsonObject()) {
            return null;
        }
        return new UserInfo(profile.getAsJsonObject(), null, null).email;
    }
}

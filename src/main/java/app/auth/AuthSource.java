package app.auth;

import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.Callable;

/**
 * Signs a user in with name and password, on the authorization's server (kind 0) or on a given
 * service (kind 1), and returns the signed-in service.
 */
public final class AuthSource implements Callable<Service> {
    public final int kind;
    public final DeviceAuthorization auth;
    public final Service service;
    public final String user;
    public final String password;

    public AuthSource(DeviceAuthorization auth, String user, String password, String key) {
        this.kind = 0;
        this.auth = auth;
        this.service = null;
        this.user = user;
        this.password = password;
    }

    public AuthSource(DeviceAuthorization auth, Service service, String user, String password) {
        this.kind = 1;
        this.auth = auth;
        this.service = service;
        this.user = user;
        this.password = password;
    }

    @Override
    public Service call() throws Exception {
        // A service that is not known (kind 1 with no service) is looked up by the server url.
        String url = kind == 1 && service != null ? service.getUrl() : auth.url;
        return auth.authManager.authorize(url, auth.preferences.deviceId, user, password);
    }
}

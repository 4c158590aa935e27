package app.auth;

import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.Callable;

/**
 * Authorizes this device, without a user, on the authorization's server and returns the service.
 */
public final class DeviceAuthSource implements Callable<Service> {
    public final int kind;
    public final DeviceAuthorization auth;

    public DeviceAuthSource(DeviceAuthorization auth, int kind) {
        this.kind = kind;
        this.auth = auth;
    }

    @Override
    public Service call() throws Exception {
        return auth.authManager.authorize(auth.url, auth.preferences.deviceId);
    }
}

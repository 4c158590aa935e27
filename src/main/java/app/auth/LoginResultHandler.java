package app.auth;

import com.evsanor.dravino.android.core.Service;

/**
 * Answers loginWithCredentials: kind 0 takes the signed-in service, kind 1 the error, which is
 * shown with a retry that logs in again with the same values.
 */
public final class LoginResultHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final DeviceAuthorization auth;
    public final String user;
    public final String password;
    public final String key;

    public LoginResultHandler(DeviceAuthorization auth, String user, String password, String key, int kind) {
        this.kind = kind;
        this.auth = auth;
        this.user = user;
        this.password = password;
        this.key = key;
    }

    @Override
    public void accept(Object o) {
        if (kind == 0) {
            Service service = (Service) o;
            auth.service = service;
            auth.stopProgress();
            auth.dispatchResult(true, service);
        } else {
            auth.loading = false;
            auth.showAuthError((Throwable) o, () -> auth.loginWithCredentials(user, password, key));
        }
    }
}

package ui;

import app.auth.DeviceAuthorization;

/**
 * The retry of a failed sign-in on the current service: signs in again with the same name and
 * password.
 */
public final class RetryAction implements io.reactivex.functions.Action {
    public final DeviceAuthorization auth;
    public final String user;
    public final String password;

    public RetryAction(DeviceAuthorization auth, String user, String password) {
        this.auth = auth;
        this.user = user;
        this.password = password;
    }

    @Override
    public void run() {
        auth.authorizeCurrent(user, password, null);
    }
}

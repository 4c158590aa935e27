package app.login;

import app.auth.DeviceAuthorization;

/**
 * Answers a failed sign-in on the current service: the error is shown with a retry that signs in
 * again with the same name and password.
 */
public final class CredentialsCheck implements io.reactivex.functions.Consumer<Throwable> {
    public final DeviceAuthorization auth;
    public final String user;
    public final String password;

    public CredentialsCheck(DeviceAuthorization auth, String user, String password) {
        this.auth = auth;
        this.user = user;
        this.password = password;
    }

    @Override
    public void accept(Throwable error) {
        auth.loading = false;
        auth.showAuthError(error, () -> auth.authorizeCurrent(user, password, null));
    }
}

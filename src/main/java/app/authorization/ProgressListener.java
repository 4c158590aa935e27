/*
 * Passes each progress callback straight to the held screen, with no counting. After two show
 * calls, a single hide still clears the loading state.
 */
package app.authorization;

import app.auth.DeviceAuthorization;

/**
 * Forwards the progress callbacks to AuthorizationController.setAuthorizationLoading for the given screen.
 */
public final class ProgressListener implements DeviceAuthorization.ProgressListener {
    public final AuthorizationController screen;

    public ProgressListener(final AuthorizationController screen) {
        this.screen = screen;
    }

    @Override
    public void showProgress() {
        screen.setAuthorizationLoading(true);
    }

    @Override
    public void hideProgress() {
        screen.setAuthorizationLoading(false);
    }
}

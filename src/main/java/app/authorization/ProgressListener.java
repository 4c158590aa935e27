package app.authorization;

import app.auth.DeviceAuthorization;

/**
 * Forwards the progress callbacks to AuthorizationController.setLoadingState for the given screen.
 */
public final class ProgressListener implements DeviceAuthorization.ProgressListener2 {
    public final AuthorizationController screen;

    public ProgressListener(final AuthorizationController screen) {
        this.screen = screen;
    }

    @Override
    public void showProgress() {
        AuthorizationController.setLoadingState(screen, true);
    }

    @Override
    public void hideProgress() {
        AuthorizationController.setLoadingState(screen, false);
    }
}

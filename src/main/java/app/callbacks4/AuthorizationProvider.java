package app.callbacks4;

/**
 * One way to authorize the user, asked in turn by AuthorizationController.
 */
public interface AuthorizationProvider {
}

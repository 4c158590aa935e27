package externalauth;

/**
 * Set while a token sign-in from an external provider runs, so that screens opened meanwhile can
 * wait for it; cleared once the sign-in has finished, whether it worked or not.
 */
public final class ExternalAuthState {
    public static volatile boolean pending;

    private ExternalAuthState() {
    }
}

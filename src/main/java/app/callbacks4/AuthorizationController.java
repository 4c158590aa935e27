package app.callbacks4;

import java.util.List;

/**
 * Holds the authorization providers in the order AppInitializer gives them: the account one
 * first, the default one last.
 */
public final class AuthorizationController {
    public final List<AuthorizationProvider> providers;

    public AuthorizationController(List<AuthorizationProvider> providers) {
        this.providers = providers;
    }
}

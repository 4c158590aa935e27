// Stand-in for Firebase components' optional provider helpers (renamed): NO_OP is the handler that does nothing with a provider.
package handlers;

import com.google.firebase.inject.Deferred;

public final class DeferredHandlers {
    public static final Deferred.DeferredHandler<Object> NO_OP = provider -> {
    };

    private DeferredHandlers() {
    }
}

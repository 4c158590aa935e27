package app.account;

import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import auth.ExternalAuthProvider;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleFromCallable;

/**
 * Holds the external (social) sign-in providers by id and hands them the sign-in screen's
 * activity and permission results. AppInitializer puts the providers in at start.
 */
public class AuthManager {

    public final Map<String, ExternalAuthProvider> providers = new LinkedHashMap<>();

    /**
     * The providers offered, by id, as they are now.
     */
    public Single<Map<String, ExternalAuthProvider>> fetchProviders() {
        return Single.fromCallable(() -> Collections.unmodifiableMap(new LinkedHashMap<>(providers)));
    }

    /**
     * The provider with the given id; completes empty when there is none.
     */
    public Maybe<ExternalAuthProvider> loginWithProvider(String id) {
        return Maybe.fromCallable(() -> providers.get(id));
    }

    /**
     * The provider with the given id, to run its own sign-in for access held outside the app (an
     * external subscription); fails with NoSuchElementException when no such provider is offered.
     */
    public Single<ExternalAuthProvider> requestAccess(String id) {
        return new SingleFromCallable<>(() -> {
            ExternalAuthProvider provider = providers.get(id);
            if (provider == null) {
                throw new NoSuchElementException("No sign-in provider " + id);
            }
            return provider;
        });
    }

    /**
     * The providers, to receive a permission result.
     */
    public Single<Map<String, ExternalAuthProvider>> permissionEvents() {
        return fetchProviders();
    }

    /**
     * Hands an activity result to every provider.
     */
    public Disposable handleActivityResult(int requestCode, int resultCode, Intent data) {
        return fetchProviders().subscribe(map -> {
            for (ExternalAuthProvider provider : map.values()) {
                provider.onActivityResult(requestCode, resultCode, data);
            }
        });
    }
}

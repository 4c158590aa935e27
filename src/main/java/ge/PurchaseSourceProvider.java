package ge;

import cache.UserProfileCache;

import javax.inject.Provider;

/**
 * Each get() returns a new user profile cache; AppComponentImpl2 keeps one (DoubleCheck) for the
 * issue factory.
 */
public final class PurchaseSourceProvider implements Provider<UserProfileCache> {

    /**
     * The holder class makes the shared factory instance only on first access.
     */
    public static final class SingletonHolder {
        public static final PurchaseSourceProvider INSTANCE = new PurchaseSourceProvider();
    }

    @Override
    public UserProfileCache get() {
        return new UserProfileCache();
    }
}

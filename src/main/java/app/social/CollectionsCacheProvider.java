/*
 * Provider building a new CollectionsCache per get, and so a new service-added subscription each
 * time.
 */
package app.social;

public final class CollectionsCacheProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new CollectionsCache();
    }

    public static final class SingletonHolder {
        public static final CollectionsCacheProvider instance = new CollectionsCacheProvider();
    }
}

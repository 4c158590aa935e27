/*
 * Provider returning a new CollectionsPlaceholder on each get; SingletonHolder keeps one shared
 * provider instance.
 */
package app.social;

public final class CollectionsPlaceholderProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new CollectionsPlaceholder();
    }

    public static final class SingletonHolder {
        public static final CollectionsPlaceholderProvider instance = new CollectionsPlaceholderProvider();
    }
}

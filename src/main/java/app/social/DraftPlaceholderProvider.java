/*
 * Provider returning a new DraftPlaceholder on each get; SingletonHolder keeps one shared
 * provider.
 */
package app.social;

public final class DraftPlaceholderProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new DraftPlaceholder();
    }

    public static final class SingletonHolder {
        public static final DraftPlaceholderProvider instance = new DraftPlaceholderProvider();
    }
}

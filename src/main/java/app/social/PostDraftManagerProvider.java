/*
 * Provider creating a new PostDraftManager on each get; SingletonHolder holds one shared provider.
 */
package app.social;

public final class PostDraftManagerProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new PostDraftManager();
    }

    public static final class SingletonHolder {
        public static final PostDraftManagerProvider instance = new PostDraftManagerProvider();
    }
}

/*
 * Supplies a new StatusViewModel on every get() call; SingletonHolder keeps one shared instance of
 * the provider itself.
 */
package app.account.viewmodel;

public final class StatusViewModelProvider implements javax.inject.Provider {

    public static final class SingletonHolder {
        public static final StatusViewModelProvider INSTANCE = new StatusViewModelProvider();
    }

    @Override
    public Object get() {
        return new StatusViewModel();
    }

}

package providers;

import javax.inject.Provider;

/**
 * Caches the first value its provider gives, for the component that holds it. The provider is
 * asked at most once, even when several threads call get() at the same time.
 */
public final class DoubleCheck<T> implements Provider<T> {
    public static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    public DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    // The value is kept, so the provider and what it holds can go.
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * Wraps a provider, unless it already is a DoubleCheck.
     */
    @SuppressWarnings("unchecked")
    public static <T> Provider<T> provider(Provider<T> delegate) {
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck<>(delegate);
    }
}

package caching;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

/** Dagger's dagger.internal.DoubleCheck under the name the payment graph uses: the wrapped provider is asked once, by the real DoubleCheck. */
public final class CachingProvider<T> implements Provider<T> {

    /** Marks a value not fetched yet, as DoubleCheck's own marker does. */
    public static final Object UNINITIALIZED = new Object();

    private final Lazy<T> delegate;

    public CachingProvider(Provider<T> provider) {
        this.delegate = DoubleCheck.lazy(provider);
    }

    @Override
    public T get() {
        return delegate.get();
    }
}

package rl;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

/** Dagger's dagger.internal.DoubleCheck under the name a renaming tool gave it: the wrapped provider is asked once, by the real DoubleCheck. */
public final class b_2<T> implements Provider<T>, Lazy<T> {

    private final Lazy<T> delegate;

    public b_2(Provider<T> provider) {
        this.delegate = DoubleCheck.lazy(provider);
    }

    @Override
    public T get() {
        return delegate.get();
    }

    /** DoubleCheck.lazy: a provider that already is one is kept as it is. */
    @SuppressWarnings("unchecked")
    public static <T> Lazy<T> a(Provider<T> provider) {
        if (provider instanceof b_2) {
            return (b_2<T>) provider;
        }
        return new b_2<>(provider);
    }
}

package rl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/** Dagger's dagger.internal.MapProviderFactory under the name a renaming tool gave it: a provider of a fixed map of providers, made by its builder. */
public final class c_2<K, V> implements Provider<Map<K, Provider<V>>> {

    private final Map<K, Provider<V>> map;

    private c_2(Map<K, Provider<V>> map) {
        this.map = Collections.unmodifiableMap(map);
    }

    @Override
    public Map<K, Provider<V>> get() {
        return map;
    }

    /** MapProviderFactory.builder(size) */
    public static <K, V> b_2<K, V> a(int size) {
        return new b_2<>(size);
    }

    /** MapProviderFactory.Builder: entries go into {@code a}, and a() builds the factory. */
    public static final class b_2<K, V> {

        public final LinkedHashMap<K, Provider<V>> a;

        b_2(int size) {
            this.a = new LinkedHashMap<>(size < 3 ? size + 1 : (int) (size / 0.75f + 1.0f));
        }

        /** build */
        public c_2<K, V> a() {
            return new c_2<>(new LinkedHashMap<>(a));
        }
    }
}

/*
 * Collects keyed providers in insertion order through MapBuilder; get returns that read-only map
 * of providers, not resolved values.
 */
package providers;

import java.util.Map;

public final class MapProvider<K, V> extends ProviderMap<K, V, javax.inject.Provider<V>> implements javax.inject.Provider {
    public static final class MapBuilder<K, V> extends ProviderMap.Builder<K, V, javax.inject.Provider<V>> {
        public MapBuilder(int i) {
            super(i);
        }

        public MapBuilder<K, V> put(K key, javax.inject.Provider<V> provider) {
            // A repeated key replaces the earlier provider but keeps its first position.
            map.put(key, provider);
            return this;
        }

        public MapProvider<K, V> build() {
            // The built map is a view of this builder's map.
            return new MapProvider<>(map);
        }
    }

    public MapProvider(Map providersMap) {
        super(providersMap);
    }

    public static <K, V> MapBuilder<K, V> builderWithSize(int size) {
        return new MapBuilder<>(size);
    }

    @Override
    public Object get() {
        return this.providers;
    }
}

/*
 * Holds providers in a read-only view; Builder presizes a LinkedHashMap for the expected entry
 * count.
 */
package providers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import javax.inject.Provider;

public abstract class ProviderMap<K, V, V2> implements Provider {
    public final Map<K, Provider<V>> providers;

    public abstract static class Builder<K, V, V2> {
        public final LinkedHashMap<K, Provider<V>> map;

        public Builder(int i) {
            // mapCapacity(4) gives 6, so four entries fit without a rehash.
            this.map = new LinkedHashMap<>(MapsKt.mapCapacity(i));
        }
    }

    public ProviderMap(Map<K, Provider<V>> map) {
        this.providers = Collections.unmodifiableMap(map);
    }
}

package providers;

import java.util.Map;

public final class MapProvider<K, V> extends ProviderMap<K, V, zm.a_2<V>> implements ql.a_2 {
    public static final class MapBuilder<K, V> extends ProviderMap.Builder<K, V, zm.a_2<V>> {
        public MapBuilder(int i) {
            super(i);
        }

        /**
         * The builder's map is wrapped, not copied; adding to the builder afterwards changes the
         * result.
         */
        public MapProvider<K, V> build() {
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

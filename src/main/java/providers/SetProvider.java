/*
 * Merges single-value providers and collection providers into one unmodifiable set, resolving
 * every provider anew on each get.
 */
package providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import kotlin.collections.MapsKt;

import javax.inject.Provider;

public final class SetProvider<T> implements Provider {
    public static final int INITIAL_SIZE;

	static {
		INITIAL_SIZE = 0;
        Objects.requireNonNull(Collections.emptySet(), "instance cannot be null");
	}

    public final List<Provider<T>> singletons;
    public final List<Provider<Collection<T>>> futures;

    public SetProvider(List singletonProviders, List futureProviders) {
        this.singletons = singletonProviders;
        this.futures = futureProviders;
    }

    @Override
    public Object get() {
        int size = this.singletons.size();
        ArrayList parts = new ArrayList<>(this.futures.size());
        int futureCount = this.futures.size();
        int i = 0;
        // Collection providers are resolved first, each exactly once, so their results are kept
        // and their sizes add to the expected total. For example, 2 singletons plus collections of
        // 3 and 1 give 6, and mapCapacity(6) sizes the set at 9.
        for (int index = 0; index < futureCount; index++) {
            Collection<T> collection = this.futures.get(index).get();
            size += collection.size();
            parts.add(collection);
        }
        HashSet set = new HashSet<>(MapsKt.mapCapacity(size));
        int singletonCount = this.singletons.size();
        for (int index = 0; index < singletonCount; index++) {
            T instance = this.singletons.get(index).get();
            // A null from any provider throws NullPointerException, whether it is a single value
            // or a collection element.
            Objects.requireNonNull(instance);
            set.add(instance);
        }
        int partCount = parts.size();
        for (; i < partCount; i++) {
            for (Object instance : (Collection) parts.get(i)) {
                Objects.requireNonNull(instance);
                set.add(instance);
            }
        }
        // Duplicates collapse, so the set can hold fewer items than the counted size. Singletons
        // are added before collection elements, but a HashSet keeps no order.
        return Collections.unmodifiableSet(set);
    }
}

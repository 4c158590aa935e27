/*
 * Caches the first successful value of a Single under a string key, so later Singles run through
 * the same transformer complete with that value without subscribing to their source. getInstance
 * makes one cache per key the first time that key is asked for.
 */
package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class PersistentValueCache<T> implements SingleTransformer<T, T> {

    /**
     * Entries are added but never removed in this class, and the lookup is synchronized. The cast
     * back to the caller's type is unchecked.
     */
    public static final HashMap<String, Object> instances = new HashMap<>();
    public T value;

    public static synchronized <T> PersistentValueCache<T> getInstance(String key) {
        if (!instances.containsKey(key)) {
            instances.put(key, new PersistentValueCache<T>());
        }

        //noinspection unchecked
        return (PersistentValueCache<T>) instances.get(key);
    }

    @Override
    public SingleSource<T> apply(Single<T> single) {
        // The value is read when apply runs, not at subscription. A Single built before the first
        // success still subscribes to its source, and a null value counts as nothing cached.
        T t = value;

        if (t != null) {
            return Single.just(t);
        } else {
            return single.doOnSuccess(new Consumer<T>() {
                @Override
                public void accept(T t) throws Exception {
                    PersistentValueCache.this.value = t;
                }
            });
        }
    }

}

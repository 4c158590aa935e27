package r;

import androidx.collection.LruCache;

/** AndroidX's androidx.collection.LruCache under the name a renaming tool gave it; its calls keep the given letters and are handed on. */
public class f_2<K, V> extends LruCache<K, V> {

    public f_2(int maxSize) {
        super(maxSize);
    }

    /** get */
    public final V b(K key) {
        return get(key);
    }

    /** put */
    public final V c(K key, V value) {
        return put(key, value);
    }

    /** remove */
    public final V d(K key) {
        return remove(key);
    }

    /** trimToSize; -1 empties the cache */
    public final void e(int maxSize) {
        trimToSize(maxSize);
    }
}

package u.f;

import androidx.collection.LruCache;

/** AndroidX's androidx.collection.LruCache under the name an older renaming gave it: a(key) is get, a(key, value) put. */
public class f<K, V> extends LruCache<K, V> {

    public f(int maxSize) {
        super(maxSize);
    }

    /** get */
    public final V a(K key) {
        return get(key);
    }

    /** put */
    public final V a(K key, V value) {
        return put(key, value);
    }
}

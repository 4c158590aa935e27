package r;

import androidx.collection.LongSparseArray;

/** AndroidX's androidx.collection.LongSparseArray under the name a renaming tool gave it; its calls keep the given letters and are handed on. */
public class e_2<E> extends LongSparseArray<E> {

    public e_2(int initialCapacity) {
        super(initialCapacity);
    }

    /** get */
    public final E f(long key) {
        return get(key);
    }

    /** get, with the value for a missing key */
    public final E h(long key, E valueIfKeyNotFound) {
        return get(key, valueIfKeyNotFound);
    }

    /** put */
    public final void j(long key, E value) {
        put(key, value);
    }
}

package androidx.lifecycle;

import androidx.arch.core.util.Function;

/** AndroidX's androidx.lifecycle.Transformations under the name a renaming tool gave it: map, handed on. */
public final class x_2 {

    private x_2() {
    }

    /** map(source, mapFunction) */
    public static <X, Y> LiveData<Y> a(LiveData<X> source, Function<X, Y> mapFunction) {
        return Transformations.map(source, mapFunction);
    }
}

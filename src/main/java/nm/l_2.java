package nm;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/** SingleFlatMap under the name a renaming tool gave it. */
public final class l_2<T, R> extends SingleFlatMap<T, R> {

    public l_2(SingleSource<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        super(source, mapper);
    }
}

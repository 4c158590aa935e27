package nm;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/** SingleResumeNext under the name a renaming tool gave it. */
public final class r_2<T> extends SingleResumeNext<T> {

    public r_2(SingleSource<? extends T> source, Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction) {
        super(source, nextFunction);
    }
}

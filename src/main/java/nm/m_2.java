package nm;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;

/** RxJava's SingleFlatMapCompletable under the name a renaming tool gave it: the source's value is mapped to a completable that is run. */
public final class m_2<T> extends am.b_2 {

    public final SingleSource<T> source;
    public final Function<? super T, ? extends CompletableSource> mapper;

    public m_2(SingleSource<T> source, Function<? super T, ? extends CompletableSource> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        new SingleFlatMapCompletable<>(source, mapper).subscribe(observer);
    }
}

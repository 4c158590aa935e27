package mm;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableDistinctUntilChanged;

/** RxJava's ObservableDistinctUntilChanged under the name a renaming tool gave it: drops an item whose key equals the previous one. */
public final class f_2<T, K> extends am.p_2<T> {

    public final ObservableSource<T> source;
    public final Function<? super T, K> keySelector;
    public final BiPredicate<? super K, ? super K> comparer;

    public f_2(ObservableSource<T> source, Function<? super T, K> keySelector, BiPredicate<? super K, ? super K> comparer) {
        this.source = source;
        this.keySelector = keySelector;
        this.comparer = comparer;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableDistinctUntilChanged<T, K>(source, keySelector, comparer).subscribe(observer);
    }
}

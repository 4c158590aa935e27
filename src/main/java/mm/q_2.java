package mm;

import io.reactivex.Observer;
import io.reactivex.internal.operators.observable.ObservableFromCallable;
import java.util.concurrent.Callable;

/** RxJava's ObservableFromCallable under the name a renaming tool gave it: emits the callable's value. */
public final class q_2<T> extends am.p_2<T> {

    public final Callable<? extends T> callable;

    public q_2(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableFromCallable<T>(callable).subscribe(observer);
    }
}

package mm;

import io.reactivex.Observer;
import io.reactivex.internal.operators.observable.ObservableError;
import java.util.concurrent.Callable;

/** RxJava's ObservableError under the name a renaming tool gave it: fails with the error the callable makes. */
public final class k_2<T> extends am.p_2<T> {

    public final Callable<? extends Throwable> errorSupplier;

    public k_2(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableError<T>(errorSupplier).subscribe(observer);
    }
}

package im;

import io.reactivex.internal.operators.flowable.FlowableError;
import java.util.concurrent.Callable;
import org.reactivestreams.Subscriber;

/** RxJava's FlowableError under the name a renaming tool gave it: fails with the error the callable makes. */
public final class q_2<T> extends am.i_2<T> {

    public final Callable<? extends Throwable> errorSupplier;

    public q_2(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        new FlowableError<T>(errorSupplier).subscribe(observer);
    }
}

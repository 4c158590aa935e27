package am;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * RxJava's io.reactivex.Flowable under the name a renaming tool gave it: a Flowable whose
 * short-named operators hand each call on to the real one.
 */
public abstract class i_2<T> extends Flowable<T> {

    /** bufferSize() */
    public static final int a_5 = Flowable.bufferSize();

    /** The given source as an i_2 (itself when it already is one). */
    @SuppressWarnings("unchecked")
    static <T> i_2<T> of(final Publisher<T> source) {
        if (source instanceof i_2) {
            return (i_2<T>) source;
        }
        return new i_2<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
    }

    /** timer(delay, unit) */
    public static i_2<Long> v(long delay, TimeUnit unit) {
        return of(Flowable.timer(delay, unit));
    }

    /** debounce(timeout, unit) */
    public final i_2<T> f(long timeout, TimeUnit unit) {
        return of(debounce(timeout, unit));
    }

    /** flatMap(mapper) */
    public final <R> i_2<R> j(Function<? super T, ? extends Publisher<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** observeOn(scheduler) */
    public final i_2<T> k(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** observeOn(scheduler) */
    public final i_2<T> m(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** onBackpressureBuffer() */
    public final i_2<T> n() {
        return of(onBackpressureBuffer());
    }

    /** subscribe(onNext) */
    public final Disposable p(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    /** subscribe(onNext, onError) */
    public final Disposable p(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }
}
